/*
 * Checks the two switches of SettingsActivity, auto-save and new-status notification. Each click
 * is read back from PrefsStore and from the ids of the active notifications. Turning one switch on
 * turns the other off and swaps the posted notice. A restarted activity must show the stored
 * state, and turning the last switch off clears both prefs and all notices.
 */
package love.whatsapp.status.saver.savestatus

import android.app.NotificationManager
import android.content.Context
import androidx.appcompat.widget.SwitchCompat
import app.prefs.PrefsStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @After
    fun close() = closeActivities()

    @Test
    fun switchesPersistExcludeEachOtherAndPostOrCancelTheirNotices() {
        val app = RuntimeEnvironment.getApplication()
        // Ids of the currently active notifications. In these assertions 2457 goes with auto-save
        // and 2184 goes with the notification switch.
        val notices = { shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .activeNotifications.map { it.id } }
        // Reads both prefs with false as the default, in the order [auto-save, notification].
        val prefs = { listOf(PrefsStore.getBoolean("status_auto_save", false), PrefsStore.getBoolean("notification_new_status", false)) }
        var activity = startActivity(SettingsActivity::class.java).get()
        val save = activity.findViewById<SwitchCompat>(R.id.switchSave)
        val notify = activity.findViewById<SwitchCompat>(R.id.switchNotification)

        save.performClick()
        assertEquals(listOf(true, false), prefs())
        assertEquals(listOf(2457), notices())

        // Turning notification on turns auto-save off, both in prefs and on the switch, and
        // replaces 2457 with 2184.
        notify.performClick()
        assertEquals(listOf(false, true), prefs())
        assertEquals(false, save.isChecked)
        assertEquals(listOf(2184), notices())

        save.performClick()
        assertEquals(listOf(true, false), prefs())
        assertEquals(false, notify.isChecked)
        assertEquals(listOf(2457), notices())

        // A fresh activity must show the persisted values. Turning its auto-save off leaves both
        // prefs false and no notification active.
        activity = startActivity(SettingsActivity::class.java).get()
        assertEquals(true, activity.findViewById<SwitchCompat>(R.id.switchSave).isChecked)
        assertEquals(false, activity.findViewById<SwitchCompat>(R.id.switchNotification).isChecked)
        activity.findViewById<SwitchCompat>(R.id.switchSave).performClick()
        assertEquals(listOf(false, false), prefs())
        assertEquals(emptyList<Int>(), notices())
    }
}
