/*
 * Opens an ad's url in the given MainActivity when the view is clicked. Of the constructor
 * arguments, only adConfig and activity are kept.
 */
package app.statussaver.listeners

import android.view.View
import android.view.ViewGroup
import app.status.util.AppUtils.openUrl
import love.whatsapp.status.saver.savestatus.MainActivity
import love.whatsapp.status.saver.savestatus.model.AdConfigBean

class AdViewClickListener(Group: ViewGroup, private val adConfig:AdConfigBean, view:View, private val activity: MainActivity, list:List<*>) :
    View.OnClickListener {

    override fun onClick(view: View) {
        openUrl(activity, adConfig.url)
    }
}
