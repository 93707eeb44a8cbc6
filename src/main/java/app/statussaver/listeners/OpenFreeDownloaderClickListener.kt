package app.statussaver.listeners

import android.view.View
import app.status.util.AppUtils.openStorePage
import love.whatsapp.status.saver.savestatus.MainActivity

/**
 * The list argument is not stored. Each click passes the activity and this fixed string to openStorePage.
 */
class OpenFreeDownloaderClickListener(private val activity: MainActivity, list: List<*>?) :
    View.OnClickListener {

    override fun onClick(view: View) {
        openStorePage(activity, "free.video.downloader.converter.music")
    }
}
