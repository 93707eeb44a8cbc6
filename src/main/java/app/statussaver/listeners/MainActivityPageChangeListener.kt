/*
 * Tracks which preview tab the MainActivity pager shows. Each selection updates
 * activity.currentTab and logs an analytics event, and choosing the Saved tab also hides the saved
 * badge. When the tab actually changes, any active selection mode is reset to Normal through
 * LiveDataCenter.
 */
package app.statussaver.listeners

import androidx.viewpager.widget.ViewPager
import app.analytics.AnalyticsLogger
import app.livedata.LiveDataCenter
import app.status.preview.PreviewTab
import app.status.preview.SelectionMode
import love.whatsapp.status.saver.savestatus.MainActivity

class MainActivityPageChangeListener(private val activity: MainActivity) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(
        position: Int, positionOffset: Float, positionOffsetPixels: Int,
    ) {
    }

    override fun onPageSelected(position: Int) {
        val previous = activity.currentTab
        // The pager position indexes PreviewTab.values(), so page order must match enum order. A
        // position past the last constant throws.
        val sp = PreviewTab.values()[position]
        when (sp) {
            PreviewTab.Status -> {
                activity.currentTab = PreviewTab.Status
                AnalyticsLogger.logEvent(activity, "go_view_status")
            }
            PreviewTab.Saved -> {
                activity.currentTab = PreviewTab.Saved
                MainActivity.setSavedBadgeVisible(activity, false)
                AnalyticsLogger.logEvent(activity, "go_view_saved")
            }
        }
        if (previous != activity.currentTab) {
            val currentModel = LiveDataCenter.selectionModeData.value
            if (currentModel != SelectionMode.Normal) {
                LiveDataCenter.selectionModeData.postValue(SelectionMode.Normal)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
