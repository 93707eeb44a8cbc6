/*
 * Exercises the main screen. It covers the drawer switching the status type, the header links
 * (built-in and remote-configured), the saved-tab badge, first-run and on-demand guides, analytics
 * events from notification intents, the offline title, and the settings, rate, share and go-to-app
 * actions. The shared values NetConnectStateObserver and savedUrisData are reset before each test
 * and activities are closed after it, since all tests share one process.
 */
package love.whatsapp.status.saver.savestatus

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import app.livedata.LiveDataCenter
import app.livedata.StatusSaveBean
import app.livedata.StatusSaveLiveData
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.status.util.AppUtils.currentStatusType
import app.status.util.AppUtils.setStatusType
import app.status.util.AppUtils.storeUrl
import love.whatsapp.status.saver.savestatus.live.NetConnectStateObserver
import love.whatsapp.status.saver.savestatus.model.StatusType
import love.whatsapp.status.saver.savestatus.ui.guide.GuideFragment
import love.whatsapp.status.saver.savestatus.ui.rate.RateFragment
import love.whatsapp.status.saver.savestatus.ui.status.StatusFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Before
    fun resetShared() {
        // Every test starts online, because the connection test changes this shared value.
        NetConnectStateObserver.value = true
        LiveDataCenter.savedUrisData.value = emptyList()
    }

    @After
    fun close() = closeActivities()

    private fun start(intent: Intent? = null) = startActivity(MainActivity::class.java, intent)

    /**
     * Opens the drawer without animation, then fires the item the way a tap would, so the
     * activity's navigation handling runs at once.
     */
    private fun nav(activity: MainActivity, id: Int) {
        val navView = activity.findViewById<NavigationView>(R.id.navView)
        activity.findViewById<DrawerLayout>(R.id.drawer).openDrawer(GravityCompat.START, false)
        navView.menu.performIdentifierAction(id, 0)
    }

    private fun guides(activity: MainActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<GuideFragment>().size

    /**
     * Takes the second word of each analytics log message, which these tests use as the event
     * name.
     */
    private fun events() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg.split(" ")[1] }

    @Test
    fun drawerSwitchesStatusTypeWithFolderTitleAndCheckedItem() {
        writeStatus("s.jpg")
        writeStatus("b.jpg", type = StatusType.Business)
        // Setting the type before starting makes the activity open on Business.
        setStatusType(StatusType.Business)
        val activity = start().get()
        val menu = activity.findViewById<NavigationView>(R.id.navView).menu
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<StatusFragment>().single()
        val names = { fragment.statusAdapter.statuses.map { it.uri.lastPathSegment } }
        // Waits until only the Business folder's file is listed.
        assertTrue(idleUntil { names() == listOf("b.jpg") })
        assertEquals("Business Status", activity.supportActionBar!!.title)
        assertTrue(menu.findItem(R.id.nav_business_status).isChecked)

        // Switching through the drawer must update the persisted type, the title and the checked
        // item together.
        nav(activity, R.id.nav_status)
        assertTrue(idleUntil { names() == listOf("s.jpg") })
        assertEquals(StatusType.Status, currentStatusType())
        assertEquals("Status Saver", activity.supportActionBar!!.title)
        assertTrue(menu.findItem(R.id.nav_status).isChecked && !menu.findItem(R.id.nav_business_status).isChecked)
    }

    @Test
    fun drawerHeaderLinksOpenDefaultStorePagesOrConfiguredUrls() {
        var activity = start().get()
        var header = activity.findViewById<NavigationView>(R.id.navView).getHeaderView(0)
        // With no remote app_ad value, the header links fall back to built-in store pages.
        header.findViewById<View>(R.id.llAdContainer1).performClick()
        assertEquals(storeUrl("instasaver.instagram.video.downloader.photo"), shadowOf(activity).nextStartedActivity.dataString)
        header.findViewById<View>(R.id.llAdContainer2).performClick()
        assertEquals(storeUrl("free.video.downloader.converter.music"), shadowOf(activity).nextStartedActivity.dataString)

        // Two configured entries replace both defaults. A new activity is started so that its
        // header is built from them.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("app_ad" to
            """[{"name":"One","icon":"","url":"http://127.0.0.1/1"},{"name":"Two","icon":"","url":"http://127.0.0.1/2"}]"""))
        activity = start().get()
        header = activity.findViewById<NavigationView>(R.id.navView).getHeaderView(0)
        assertEquals("One", header.findViewById<TextView>(R.id.tvAd1).text.toString())
        assertEquals("Two", header.findViewById<TextView>(R.id.tvAd2).text.toString())
        header.findViewById<View>(R.id.llAdContainer1).performClick()
        assertEquals("http://127.0.0.1/1", shadowOf(activity).nextStartedActivity.dataString)
        header.findViewById<View>(R.id.llAdContainer2).performClick()
        assertEquals("http://127.0.0.1/2", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun savedBadgeShowsAfterASaveRequestAndHidesOnTheSavedPage() {
        val activity = start().get()
        val pager = activity.findViewById<ViewPager>(R.id.tabPager)
        val badge = { activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.customView?.findViewById<View>(R.id.badge)?.visibility }
        // Visiting the saved page and coming back starts the check from a hidden badge.
        pager.currentItem = 1
        pager.currentItem = 0
        assertTrue(badge() != View.VISIBLE)
        // Any save request, even an empty one, shows the badge. Assigning value on the main thread
        // notifies observers at once, so no idling is needed.
        LiveDataCenter.saveStatusData.value = StatusSaveLiveData(StatusSaveBean(emptyList()))
        assertEquals(View.VISIBLE, badge())
        pager.currentItem = 1
        assertEquals(View.GONE, badge())
    }

    @Test
    fun guideShowsOnFirstRunOnlyAndAgainFromHowToUse() {
        val first = start()
        var activity = first.get()
        // Idling lets pending fragment transactions finish before the guides are counted.
        shadowOf(activity.mainLooper).idle()
        assertEquals(1, guides(activity))
        activity.supportFragmentManager.fragments.filterIsInstance<GuideFragment>().single()
            .requireView().findViewById<View>(R.id.tvGotIt).performClick()
        shadowOf(activity.mainLooper).idle()
        assertEquals(0, guides(activity))
        // Closing the first activity makes the next start a fresh launch with the guide already
        // marked as shown.
        first.close()

        activity = start().get()
        shadowOf(activity.mainLooper).idle()
        assertEquals(0, guides(activity))
        nav(activity, R.id.nav_how_to_use)
        shadowOf(activity.mainLooper).idle()
        // The drawer item and the menu item each add another guide, so they stack to two.
        assertEquals(1, guides(activity))
        shadowOf(activity).clickMenuItem(R.id.action_how_to_use)
        shadowOf(activity.mainLooper).idle()
        assertEquals(2, guides(activity))
    }

    @Test
    fun notificationIntentsAreLoggedByType() {
        // Builds the same extras that showNotification puts on its tap intent.
        val notified = { type: Int -> Intent().putExtra("come_from", "notification").putExtra("type", type) }
        val controller = start(notified(2457))
        controller.newIntent(notified(1638))
        controller.newIntent(notified(2184))
        // The filtered events must be exactly these three, once each and in this order, so the
        // intent without come_from adds none of them.
        controller.newIntent(Intent().putExtra("type", 1638))
        val clicks = listOf("saveNotify_per_click", "newNotify_click", "newNotify_per_click")
        assertEquals(clicks, events().filter { it in clicks })
    }

    @Test
    fun lostConnectionShowsNotConnectedTitleUntilBack() {
        val activity = start().get()
        // Assigning the shared value updates the title at once.
        NetConnectStateObserver.value = false
        assertEquals("Not connected", activity.supportActionBar!!.title)
        NetConnectStateObserver.value = true
        assertEquals("Status Saver", activity.supportActionBar!!.title)
        // A second screen observes as well: each one's destroy unregisters its own callback.
        start()
        val connectivity = shadowOf(activity.getSystemService(ConnectivityManager::class.java))
        assertEquals(2, connectivity.networkCallbacks.size)
        closeActivities()
        assertEquals(0, connectivity.networkCallbacks.size)
    }

    @Test
    fun drawerOpensSettingsRateAndShareChooser() {
        val activity = start().get()
        nav(activity, R.id.nav_settings)
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        nav(activity, R.id.nav_rate)
        // Rate adds a RateFragment tagged rate once pending work has run.
        shadowOf(activity.mainLooper).idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("rate") is RateFragment)

        nav(activity, R.id.nav_share)
        // Share goes through a chooser that wraps a plain text send. The text contains the app's
        // store URL with a user_share referrer.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(
            storeUrl("love.whatsapp.status.saver.savestatus") + "&referrer=utm_source%3Duser_share"))
    }

    @Test
    fun goToAppLaunchesItOrToastsWhenMissing() {
        val activity = start().get()
        // No app is registered for the launch yet, so a toast appears and no activity starts.
        shadowOf(activity).clickMenuItem(R.id.action_goto_whatsapp)
        shadowOf(activity.mainLooper).idle()
        assertEquals(activity.getString(R.string.whatsapp_not_found), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        // Registering a launcher activity for the package lets the same action start it.
        val launcher = ComponentName("com.whatsapp", "com.whatsapp.Main")
        val pm = shadowOf(activity.packageManager)
        pm.addActivityIfNotPresent(launcher)
        pm.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        shadowOf(activity).clickMenuItem(R.id.action_goto_whatsapp)
        shadowOf(activity.mainLooper).idle()
        assertEquals(launcher, shadowOf(activity).nextStartedActivity.component)
    }
}
