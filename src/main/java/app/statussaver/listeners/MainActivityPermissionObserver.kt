/*
 * Whatever value arrives, shows the saved badge on the MainActivity tab.
 */
package app.statussaver.listeners

import androidx.lifecycle.Observer
import love.whatsapp.status.saver.savestatus.MainActivity

class MainActivityPermissionObserver<T>(val activity: MainActivity) : Observer<T> {

    override fun onChanged(it: T?) {
        MainActivity.setSavedBadgeVisible(activity, true)
    }
}
