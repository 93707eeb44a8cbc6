/*
 * Shows the list of status items and reacts to clicks on them. Whenever
 * LiveDataCenter.statusUrisData changes, the observer switches the empty-state view, stops the
 * refresh spinner, passes the URIs to updateItems and may schedule the on-screen guide. A click
 * either opens the preview (Normal mode) or toggles selection (MultiEditingStatus), and a long
 * click switches from Normal into MultiEditingStatus. The guide is a Guide2Fragment that
 * MainActivity holds in guide2Fragment: showGuide sets it, onItemClick removes it and calls
 * markGuideShown(2).
 */
package love.whatsapp.status.saver.savestatus.ui.status

import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.analytics.FirebaseAnalytics
import app.status.util.AppUtils.markGuideShown
import app.status.util.AppUtils.shouldShowGuide
import love.whatsapp.status.saver.savestatus.MainActivity
import love.whatsapp.status.saver.savestatus.R
import app.analytics.AnalyticsLogger
import app.livedata.LiveDataCenter
import app.livedata.OneShotBoolean
import love.whatsapp.status.saver.savestatus.model.StatusBean
import app.status.preview.PreviewTab
import app.status.preview.SelectionMode
import love.whatsapp.status.saver.savestatus.ui.main.BaseStatusFragment
import love.whatsapp.status.saver.savestatus.ui.main.Guide2Fragment

class StatusFragment : BaseStatusFragment() {

    override fun getStatusConfig(): PreviewTab = PreviewTab.Status

    override fun getLayoutRes(): Int {
        return R.layout.fragment_status
    }

    override fun onSetupViews() {
        requireView().findViewById<TextView>(R.id.tvOpenApp).setOnClickListener(OpenAppClickListener)
        LiveDataCenter.statusUrisData.observe(viewLifecycleOwner, object : Observer<List<Uri>> {
            override fun onChanged(ll: List<Uri>?) {
                ll!!
                if (ll.isEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.llEmptyView).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvEmptyGuideStep1).text =
                        String.format("- %s", getString(R.string.open_whatsapp))
                    requireView().findViewById<TextView>(R.id.tvEmptyGuideStep2).text =
                        String.format("- %s", getString(R.string.watch_desired_status))
                    requireView().findViewById<TextView>(R.id.tvEmptyGuideStep3).text =
                        String.format("- %s", getString(R.string.come_back_to_app))
                    // With no items left there is nothing to select, so multi-select falls back to
                    // Normal; postValue delivers the change on a later main-thread pass.
                    if (LiveDataCenter.selectionModeData.value == SelectionMode.MultiEditingStatus) {
                        LiveDataCenter.selectionModeData.postValue(SelectionMode.Normal)
                    }
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llEmptyView).visibility = View.GONE
                }
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setRefreshing(false)
                updateItems(ll)

                if (ll.isNotEmpty() && shouldShowGuide(2)) {
                    // showGuide measures the first row, so it runs after updateItems has had time
                    // to lay the rows out; if no row is attached yet, it just returns.
                    Handler().postDelayed({ showGuide(this@StatusFragment) }, 600)
                }
            }
        })
    }

    override fun onLoadData() {
        LiveDataCenter.requestLoadStatus()
    }

    /**
     * Builds a Bundle extension that stores the current status type's name, or null when unset,
     * under "Type"; onItemClick applies it to the analytics bundle.
     */
    private fun getStatusType(): Bundle.() -> Unit {
        return {
            putString("Type", LiveDataCenter.statusTypeData.value?.name)
        }
    }

    override fun onItemClick(item: StatusBean) {
        if (activity is MainActivity) {
            val activeity = activity as MainActivity

            // Any item click while the guide is showing counts as following it: the overlay is
            // removed at once with commitNow and guide 2 is marked as shown.
            val guideFragment = activeity.guide2Fragment
            if (guideFragment != null) {
                val activity = guideFragment.activity
                AnalyticsLogger.logEvent(activity, "guide_step1_click")
                activity!!.supportFragmentManager
                    .beginTransaction().remove(guideFragment).commitNow()
            }
            activeity.guide2Fragment = null
            markGuideShown(2)
        }

        // Only Normal mode opens the preview; in MultiEditingStatus the click toggles selection,
        // and other modes ignore it.
        if (LiveDataCenter.selectionModeData.value == SelectionMode.Normal) {
            openPreview(item)
            val context = context
            val block = getStatusType()
            if (context != null) {
                val bundle = Bundle()
                bundle.block()
                FirebaseAnalytics.getInstance(context).logEvent("status_click", bundle)
            }
        } else {
            if (LiveDataCenter.selectionModeData.value == SelectionMode.MultiEditingStatus) {
                toggleSelection(item)
            }
        }
    }

    override fun onItemLongClick(item: StatusBean) {
        if (LiveDataCenter.selectionModeData.value == SelectionMode.Normal) {
            // Set synchronously, so the next click in this handler chain already sees
            // MultiEditingStatus.
            LiveDataCenter.selectionModeData.value = SelectionMode.MultiEditingStatus
            AnalyticsLogger.logEvent(context, "mutiSelect_click")
        }
    }

    class Refresh(val fragment: StatusFragment)

    companion object {
        fun showGuide(fragment: StatusFragment) {
            val activity = fragment.activity ?: return

            val recyclerView = activity.findViewById<RecyclerView>(R.id.rvStatus)
            // An empty or not yet laid-out list has no child 0, so no guide is shown.
            val child = recyclerView.getChildAt(0) ?: return

            val rect = Rect()
            child.getLocalVisibleRect(rect)

            val location = intArrayOf(0, 0)
            child.getLocationOnScreen(location)

            // getLocalVisibleRect gives the visible part in the row's own coordinates; shifting by
            // the screen location makes it absolute, e.g. a visible (0,0,1080,300) for a row at
            // (0,400) becomes (0,400,1080,700).
            rect.offset(location[0], location[1])

            // Each load may have scheduled the guide: only the first shows it, and none once it
            // was dismissed.
            if (activity is MainActivity && activity.guide2Fragment == null && shouldShowGuide(2)) {
                val activeity = activity as MainActivity
                val fragment = Guide2Fragment()
                val args = Bundle()
                // The guide receives the first row's on-screen area under "visible_area".
                args.putParcelable("visible_area", rect)
                fragment.arguments = args
                activeity.guide2Fragment = fragment
                activeity.supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, fragment, "fragment-guide2").commit()

                AnalyticsLogger.logEvent(activeity, "guide_step1_show")
            }
        }
    }
}

object OpenAppClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // A fresh OneShotBoolean on each click lets observers treat every tap as a new launch
        // event.
        LiveDataCenter.launchAppData.value = OneShotBoolean()
    }
}
