/*
 * Inflates the third guide page and wires two taps. The shield view swallows clicks without
 * acting. The demo image asks the host PreviewActivity to save the current status and then logs an
 * analytics event.
 */
package love.whatsapp.status.saver.savestatus.ui.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import love.whatsapp.status.saver.savestatus.PreviewActivity
import love.whatsapp.status.saver.savestatus.R
import app.analytics.AnalyticsLogger
import love.whatsapp.status.saver.savestatus.base.BaseFragment

class Guide3Fragment : BaseFragment() {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_guide3, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // the shield consumes clicks without doing anything
        requireView().findViewById<View>(R.id.vClickShield).setOnClickListener(NoOpClickListener);
        requireView().findViewById<ImageView>(R.id.ivSaveDemo).setOnClickListener {
            (activity as? PreviewActivity)?.apply {
                saveCurrentStatus()
                AnalyticsLogger.logEvent(this, "guide_step2_click")
            }
        }

    }

}
