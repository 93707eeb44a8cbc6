/*
 * Each emitted value, of any kind, opens SettingsActivity from MainActivity and logs a
 * go_view_setting analytics event.
 */
package app.statussaver.listeners

import android.content.Intent
import androidx.lifecycle.Observer
import app.analytics.AnalyticsLogger
import love.whatsapp.status.saver.savestatus.MainActivity
import love.whatsapp.status.saver.savestatus.SettingsActivity

class MainActivitySettingsObserver<T>(private val activity: MainActivity) : Observer<T> {

    override fun onChanged(it: T?) {
        val i = Intent(activity, SettingsActivity::class.java)
        activity.startActivity(i)
        AnalyticsLogger.logEvent(activity, "go_view_setting")
    }

}
