package app.statussaver.listeners

import android.view.View
import j.e.a.d.w.v
import love.whatsapp.status.saver.savestatus.MainActivity

/**
 * The list argument is not stored. Each click passes the activity and this fixed string to v.a.
 */
class OpenFreeDownloaderClickListener(private val activity: MainActivity, list: List<*>?) :
    View.OnClickListener {

    override fun onClick(view: View) {
        v.a(activity, "free.video.downloader.converter.music")
    }
}
