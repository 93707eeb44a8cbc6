/*
 * Covers the path from process start to MainActivity. App.onCreate seeds the type from prefs,
 * registers observers and posts the enabled notices. The splash counts starts, starts
 * DirObserverService, and shows a dialog whose buttons open the store or close. The storage
 * permission result either finishes the splash or opens MainActivity with both lists loaded.
 */
package love.whatsapp.status.saver.savestatus

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import app.livedata.LiveDataCenter
import app.livedata.SavedStatusObserver
import app.livedata.StatusSaveBean
import app.livedata.StatusSaveLiveData
import app.livedata.StatusTypeObserver
import app.observer.StatusFileWatcher
import app.prefs.PrefsStore
import app.status.util.StatusFiles
import app.version.VersionConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import love.whatsapp.status.saver.savestatus.base.DirObserverService
import love.whatsapp.status.saver.savestatus.model.StatusType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    /**
     * The application Robolectric built, cast to App so that onCreate can be called a second time.
     */
    private val app = RuntimeEnvironment.getApplication() as App

    @Before
    fun setUp() {
        // The splash's version check must reach no outside host: nothing listens on port 1.
        VersionConfig.BASE_URL = "http://127.0.0.1:1/"
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    @After
    fun close() = closeActivities()

    private fun splash() = startActivity(SplashActivity::class.java).get()

    @Test
    fun appStartSetsConfigDefaultsSeedsTheTypeRegistersObserversAndPostsEnabledNotices() {
        val notices = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The automatic onCreate posted nothing, because the preferences were not set yet.
        assertEquals(0, notices.size())
        // The remote config defaults are already in place from that first onCreate.
        assertEquals("{\"rate_star_filter\":4,\"show_rate_freq\":3,\"skip_first\":true,\"from\":2}",
            FirebaseRemoteConfig.getInstance().getString("rate_star_config"))

        // Removing the observers first means the manual onCreate below is what registers them.
        // Otherwise the waits could pass on the first registration.
        LiveDataCenter.statusTypeData.removeObserver(StatusTypeObserver)
        LiveDataCenter.saveStatusData.removeObserver(SavedStatusObserver)
        clearStalePosts()
        // Keeps the current event so the wait below can detect a new one by identity.
        val fileEvent = StatusFileWatcher.fileChangedData.value
        PrefsStore.setString("status_type", StatusType.Business.name)
        PrefsStore.setBoolean("notification_new_status", true)
        PrefsStore.setBoolean("status_auto_save", true)
        // Calling onCreate by hand reruns start-up with the preferences set above.
        app.onCreate()

        assertEquals(StatusType.Business, LiveDataCenter.statusTypeData.value)
        assertNotNull(notices.getNotification(2184))
        assertNotNull(notices.getNotification(2457))
        // StatusTypeObserver watches the folder of the seeded type; SavedStatusObserver saves.
        assertTrue(idleUntil { StatusFileWatcher.fileChangedData.value !== fileEvent })
        val status = writeStatus("a.jpg", type = StatusType.Business)
        // Only an observer registered again can act on this post, since both observers were
        // removed before onCreate.
        LiveDataCenter.saveStatusData.value = StatusSaveLiveData(StatusSaveBean(listOf(Uri.fromFile(status))))
        assertTrue(idleUntil { File(StatusFiles.getSavedDirectory(StatusType.Business), "a.jpg").exists() })
    }

    @Test
    fun splashCountsStartsStartsTheServiceAndItsSignatureDialogClosesOrOpensTheStore() {
        val first = splash()
        assertEquals(DirObserverService::class.java.name, shadowOf(first).nextStartedService.component!!.className)
        // The positive button opens the store page through a market URI, and the splash stays
        // open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the posted click handling before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Uri.parse("market://details?id=love.whatsapp.status.saver.savestatus"),
            shadowOf(first).nextStartedActivity.data)
        assertFalse(first.isFinishing)

        val second = splash()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(second.isFinishing)
        // Two splash launches in this test leave start_up_times at 2.
        assertEquals(2, app.getSharedPreferences("app_prefs_store", Context.MODE_PRIVATE).getInt("start_up_times", 0))
    }

    @Test
    fun grantedStorageOpensMainWithListsLoadedAndDeniedClosesTheSplash() {
        val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val denied = splash()
        // 0 is PERMISSION_GRANTED, so only the read permission is denied here, and that alone
        // finishes the splash without starting anything.
        denied.onRequestPermissionsResult(1000, permissions, intArrayOf(PackageManager.PERMISSION_DENIED, 0))
        assertTrue(denied.isFinishing)
        assertNull(shadowOf(denied).nextStartedActivity)

        val granted = splash()
        writeStatus("b.jpg")
        // Clearing both lists makes the wait below prove that they were reloaded after the grant.
        LiveDataCenter.statusUrisData.value = null
        LiveDataCenter.savedUrisData.value = null
        granted.onRequestPermissionsResult(1000, permissions, intArrayOf(0, 0))
        assertEquals(MainActivity::class.java.name, shadowOf(granted).nextStartedActivity.component!!.className)
        assertTrue(granted.isFinishing)
        // The status list must hold exactly b.jpg, while any non-null value counts for the saved
        // list.
        assertTrue(idleUntil {
            LiveDataCenter.statusUrisData.value?.map { it.lastPathSegment } == listOf("b.jpg") &&
                LiveDataCenter.savedUrisData.value != null
        })
    }
}
