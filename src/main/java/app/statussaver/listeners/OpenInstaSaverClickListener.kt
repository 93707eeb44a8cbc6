package app.statussaver.listeners

import android.view.View
import j.e.a.d.w.v
import love.whatsapp.status.saver.savestatus.MainActivity

/**
 * The list argument is not stored. Each click passes the activity and this fixed string to v.a.
 */
class OpenInstaSaverClickListener(private val  activity: MainActivity, list: List<*>?) :
    View.OnClickListener {

    override fun onClick(view: View) {
        v.a(activity, "instasaver.instagram.video.downloader.photo")
    }
}
