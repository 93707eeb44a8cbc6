/*
 * Keeps the MainActivity action bar title in line with network state. When offline it shows the
 * not-connected text, and when online it shows the title for the current status type. The observed
 * value is cast to Boolean, so this observer must be fed Boolean values; any other type throws
 * ClassCastException.
 */
package app.statussaver.listeners

import android.util.Log
import androidx.lifecycle.Observer
import app.status.util.AppUtils.currentStatusType
import love.whatsapp.status.saver.savestatus.MainActivity
import love.whatsapp.status.saver.savestatus.R
import love.whatsapp.status.saver.savestatus.model.StatusType

class MainActivityNetworkObserver<T>(private val activity: MainActivity) : Observer<T> {

    override fun onChanged(it: T) {
        val connected = it as Boolean
        Log.d("networkMonitor", "setupObservers net-state: $connected")
        if (connected) {
            // Any result of currentStatusType() other than Status gets the business title.
            // Reconnecting restores the title set while offline.
            val title = if (currentStatusType() == StatusType.Status) 
                activity.getString(R.string.status_saver) else activity.getString(R.string.business_status)
            MainActivity.setActionBarTitle(activity, title)
        } else {
            val text = activity.getString(R.string.not_connected)
            MainActivity.setActionBarTitle(activity, text)
        }
    }
}
