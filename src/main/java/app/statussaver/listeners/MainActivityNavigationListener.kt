/*
 * Handles drawer menu picks in MainActivity, closing the drawer first. The picked item then either
 * switches the status type through setStatusType or posts a fresh OneShotBoolean to one of the
 * view model's event LiveData. Observers in the activity turn those events into screens or
 * actions.
 */
package app.statussaver.listeners

import android.view.MenuItem
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import app.livedata.OneShotBoolean
import app.status.util.AppUtils.setStatusType
import love.whatsapp.status.saver.savestatus.MainActivity
import love.whatsapp.status.saver.savestatus.R
import love.whatsapp.status.saver.savestatus.model.StatusType

class MainActivityNavigationListener(val activity: MainActivity) :
    NavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        activity.findViewById<DrawerLayout>(R.id.drawer).closeDrawers()
        val viewModel = activity.mainViewModel
        when (item.itemId) {
            R.id.nav_status -> setStatusType(StatusType.Status)
            R.id.nav_business_status -> setStatusType(StatusType.Business)
            R.id.nav_settings -> viewModel.settingsEvents.value = OneShotBoolean()
            R.id.nav_rate -> viewModel.rateEvents.value = OneShotBoolean()
            R.id.nav_share -> viewModel.shareEvents.value = OneShotBoolean()
            R.id.nav_how_to_use -> viewModel.howToUseEvents.value = OneShotBoolean()
        }
        // Returning true marks the item as selected. Ids not matched above still close the drawer
        // and return true.
        return true
    }
}
