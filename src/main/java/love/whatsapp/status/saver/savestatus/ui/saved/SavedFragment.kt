/*
 * The saved-statuses tab of BaseStatusFragment. StatusFiles lists saved statuses on the IO
 * dispatcher and the result is posted to LiveDataCenter.savedUrisData. That happens on initial
 * load and after each delete event. The savedUrisData observer toggles the empty view, stops the
 * refresh indicator and updates the items. Clicks depend on the global selection mode: Normal
 * opens a preview, while MultiEditingSaved toggles the item's selection.
 */
package love.whatsapp.status.saver.savestatus.ui.saved

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.analytics.FirebaseAnalytics
import app.status.util.AppUtils.showDeleteDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import love.whatsapp.status.saver.savestatus.R
import app.livedata.LiveDataCenter
import app.livedata.OneShotBoolean
import love.whatsapp.status.saver.savestatus.model.StatusBean
import love.whatsapp.status.saver.savestatus.ui.main.BaseStatusFragment
import app.status.preview.PreviewTab
import app.status.preview.SelectionMode
import app.status.util.StatusFiles
import app.status.saved.ConfirmDeleteListener
import app.status.saved.DismissListener

class SavedFragment : BaseStatusFragment() {

    override fun getLayoutRes(): Int {
        return R.layout.fragment_save
    }

    override fun getStatusConfig(): PreviewTab {
        return PreviewTab.Saved;
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDeleteSelected() {
        // Collects the URIs of the selected items. An empty selection shows no dialog.
        val list = (statusAdapter.statuses.filter { it.selected }).map { it.uri }
        if (list.isNotEmpty()) {
            context?.apply {
                showDeleteDialog(this, ConfirmDeleteListener(list), DismissListener);
            }
        }
    }

    override fun onSetupViews() {
        requireView().findViewById<TextView>(R.id.tvHowToUse).setOnClickListener {
            // The companion method ignores its argument and posts a new OneShotBoolean to
            // howToUseData.
            notifyStatusChanged(this)
        }
        // Each delete event, posted once the files are gone, reloads the saved statuses off the
        // main thread.
        LiveDataCenter.statusDeletedData.observe(viewLifecycleOwner) {
            // Events whose payload is null start no reload.
            if (it.value != null) {
                // GlobalScope is not tied to this fragment. postValue hands the list to the main
                // thread, and observers bound to viewLifecycleOwner only receive it while the view
                // exists.
                GlobalScope.launch {
                    withContext(Dispatchers.IO) {
                        val savedStatuses = StatusFiles.listSavedStatuses()
                        LiveDataCenter.savedUrisData.postValue(savedStatuses)
                    }
                }
            }
        }
        LiveDataCenter.savedUrisData.observe(viewLifecycleOwner) {
            // An empty list shows llEmptyView and a non-empty list hides it.
            requireView().findViewById<LinearLayout>(R.id.llEmptyView).visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            // Every delivered list clears the refresh indicator, whatever started the load.
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setRefreshing(false)
            updateItems(it)
        }

    }

    override fun onLoadData() {
        // Follows the same path as the delete-event reload. The result reaches the screen through
        // the savedUrisData observer, not through a return value.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                val savedStatuses = StatusFiles.listSavedStatuses()

                LiveDataCenter.savedUrisData.postValue(savedStatuses)
            }
        }
    }


    companion object {
        fun notifyStatusChanged(savedFragment: SavedFragment) {
            LiveDataCenter.howToUseData.postValue(OneShotBoolean())
        }
    }

    override fun onItemClick(item: StatusBean) {
        // A null mode, or any mode other than the two handled here, leaves the click without
        // effect.
        when (LiveDataCenter.selectionModeData.value) {
            SelectionMode.Normal -> {
                openPreview(item)
                context?.let {
                    val bundle = Bundle()
                    // Adds the current status type name under "Type" before the event is logged.
                    TypeBundleAction(bundle)
                    FirebaseAnalytics.getInstance(it).logEvent("status_click", bundle)
                }
            }
            SelectionMode.MultiEditingSaved -> {
                toggleSelection(item)
            }
            else -> {
            }
        }
    }

    override fun onItemLongClick(item: StatusBean) {
        when (LiveDataCenter.selectionModeData.value) {
            SelectionMode.Normal -> {
                // The mode change is posted, so it applies asynchronously. The long-pressed item
                // is not selected here.
                LiveDataCenter.selectionModeData.postValue(SelectionMode.MultiEditingSaved)
            }
            SelectionMode.MultiEditingSaved -> {
            }
            else -> {
            }
        }
    }
}
