/*
 * Runs one scenario against DirObserverService. With auto save and notifications on, a new status
 * is copied into the saved folder and a notification is posted. With both off, new and deleted
 * files still refresh statusUrisData, but nothing is saved or notified.
 */
package love.whatsapp.status.saver.savestatus

import android.app.NotificationManager
import android.net.Uri
import app.livedata.LiveDataCenter
import app.prefs.PrefsStore
import app.status.util.StatusFiles
import java.io.File
import love.whatsapp.status.saver.savestatus.base.DirObserverService
import love.whatsapp.status.saver.savestatus.model.StatusType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FolderWatchTest {
    @Test
    fun newFilesAreSavedAndNotifiedOnlyWhenSwitchedOnAndNewOrDeletedFilesReloadTheList() {
        clearStalePosts()
        // The status folder must exist before the service is created, so that there is a folder to
        // watch.
        File(StatusFiles.getStatusDirectory(StatusType.Status)!!).mkdirs()
        val saved = File(StatusFiles.getSavedDirectory(StatusType.Status)!!)
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(NotificationManager::class.java)
        val notifications = shadowOf(manager)
        // Only create is called, and no start command is sent.
        Robolectric.buildService(DirObserverService::class.java).create()

        PrefsStore.setBoolean("status_auto_save", true)
        PrefsStore.setBoolean("notification_new_status", true)
        val first = writeStatus("first.jpg")
        // The saved copy and the notification are both waited for because they come from separate
        // work, with the save running on an IO coroutine.
        assertTrue(idleUntil { saved.list()?.size == 1 && notifications.getNotification(1638) != null })
        assertEquals(app.getString(R.string.notified_new_statuses), shadowOf(notifications.getNotification(1638)).contentTitle)

        PrefsStore.setBoolean("status_auto_save", false)
        PrefsStore.setBoolean("notification_new_status", false)
        // Clearing earlier notifications lets the final null check prove that nothing new was
        // posted.
        manager.cancelAll()
        val second = writeStatus("second.jpg")
        assertTrue(idleUntil { LiveDataCenter.statusUrisData.value?.toSet() == setOf(first, second).map { Uri.fromFile(it) }.toSet() })
        first.delete()
        assertTrue(idleUntil { LiveDataCenter.statusUrisData.value == listOf(Uri.fromFile(second)) })
        // The saved folder still holds only first.jpg. Deleting the status left its saved copy in
        // place.
        assertEquals(listOf("first.jpg"), saved.list()!!.toList())
        assertNull(notifications.getNotification(1638))
    }
}
