/*
 * On tap, hides the rate view at once without animation, then logs a view_rate_close analytics
 * event using the fragment's context.
 */
package app.status.rate

import android.view.View
import app.analytics.AnalyticsLogger
import love.whatsapp.status.saver.savestatus.ui.rate.RateFragment

class RateCloseListener(private val fragment: RateFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.setRateVisible(visible = false, animate = false)

        AnalyticsLogger.logEvent(fragment.requireContext(), "view_rate_close")
    }
}
