/*
 * Syncs MainActivity with the current StatusType. Business and Status each set the matching action
 * bar title, check that navigation item and uncheck the other. Null is allowed by the cast and,
 * like any unmatched value, changes nothing.
 */
package app.statussaver.listeners

import androidx.lifecycle.Observer
import com.google.android.material.navigation.NavigationView
import love.whatsapp.status.saver.savestatus.MainActivity
import love.whatsapp.status.saver.savestatus.R
import love.whatsapp.status.saver.savestatus.model.StatusType

class MainActivityStatusTypeObserver<T>(private val activity: MainActivity) : Observer<T> {

    override fun onChanged(it: T?) {
        // A non-null value that is not a StatusType throws ClassCastException here.
        val type = it as StatusType?
        when (type) {
            StatusType.Business -> {
                val name = activity.getString(R.string.business_status)
                MainActivity.setActionBarTitle(activity, name)
                // Both items are set explicitly, so the checked state comes out right whichever
                // item was checked before.
                MainActivity.setItemChecked(activity,
                    activity.findViewById<NavigationView>(R.id.navView).menu.findItem(R.id.nav_status),
                    false)
                MainActivity.setItemChecked(activity,
                    activity.findViewById<NavigationView>(R.id.navView).menu.findItem(R.id.nav_business_status),
                    true)
            }
            StatusType.Status -> {
                val name = activity.getString(R.string.status_saver)
                MainActivity.setActionBarTitle(activity, name)
                MainActivity.setItemChecked(activity, activity.findViewById<NavigationView>(R.id.navView).menu.findItem(R.id.nav_status),
                    true)
                MainActivity.setItemChecked(activity,
                    activity.findViewById<NavigationView>(R.id.navView).menu.findItem(R.id.nav_business_status),
                    false)
            }
            else -> {
            }
        }
    }
}
