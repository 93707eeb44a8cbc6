/*
 * Drives PreviewActivity under Robolectric with intents built by open, and checks paging, the
 * toolbar title and menu, saving, sharing, reposting and deleting. Each test starts the activity
 * with a current file plus the full list and idles the main looper so pages and fragments settle.
 * It then taps menu items through the activity shadow and reads the results back from the pager,
 * the menu, started intents, toasts and the files on disk. The @After hook closes the activities
 * after each test, and the first test also relies on that close to release its video player.
 */
package love.whatsapp.status.saver.savestatus

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.net.Uri
import android.os.Looper
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.livedata.LiveDataCenter
import app.livedata.StatusSaveBean
import app.status.util.StatusFiles
import com.google.android.exoplayer2.SimpleExoPlayer
import app.status.util.AppUtils.markGuideShown
import java.io.File
import java.time.Duration
import love.whatsapp.status.saver.savestatus.model.StatusType
import love.whatsapp.status.saver.savestatus.ui.preview.Guide3Fragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PreviewTest {
    @After
    fun close() = closeActivities()

    /**
     * Builds the intent from the three extras PreviewActivity reads: the page to show first, the
     * toolbar menu resource and the full uri list. menuRes defaults to the status preview menu,
     * and the delete test passes the saved preview menu instead. For example, open(files[1],
     * files) lands the pager on index 1.
     */
    private fun open(current: File, files: List<File>, menuRes: Int = R.menu.status_preview): PreviewActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PreviewActivity::class.java)
            .putExtra("preview_uris", Uri.fromFile(current))
            .putExtra("action_menu_res", menuRes)
            .putParcelableArrayListExtra("preview_media_uri_list", ArrayList(files.map { Uri.fromFile(it) }))
        // Idling the main looper after start lets posted work, such as binding pager pages, run
        // before any assertion reads the views.
        return startActivity(PreviewActivity::class.java, intent).get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * Counts the Guide3Fragment instances that are currently added. The tests expect 1 on a first
     * open and 0 once the guide is dismissed or was already shown.
     */
    private fun PreviewActivity.guides() = supportFragmentManager.fragments.count { it is Guide3Fragment }

    @Test
    fun pagesWithTitlesSavesWithTheSavedFlagShowsTheGuideOnceAndUpCloses() {
        // Index 0 is the video and index 1 is the image, so opening at files[1] starts on the
        // image.
        val files = listOf(writeStatus("clip.mp4", 10), writeStatus("photo.jpg", 20))
        // An auto-save of a folder without statuses leaves an empty result behind.
        LiveDataCenter.saveResultData.value = StatusSaveBean(emptyList(), success = true)
        val activity = open(files[1], files)
        val pager = activity.findViewById<ViewPager2>(R.id.vpPreviewPager)
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        // Packs the pager index, the toolbar title and the visibility of the save and saved-flag
        // items into one string, so each step is a single assertion. "1 Images save=true
        // saved=false" means page 1, the image title, save offered and not yet saved.
        fun state() = "${pager.currentItem} ${activity.supportActionBar!!.title} save=" +
            "${menu.findItem(R.id.action_save).isVisible} saved=${menu.findItem(R.id.action_saved_flag).isVisible}"
        assertEquals("1 Images save=true saved=false", state())
        // A first open shows exactly one guide.
        assertEquals(1, activity.guides())
        // The video beside the page shown is bound ahead, and waits to play until it is shown.
        val pages = pager.getChildAt(0) as RecyclerView
        // A ViewPager2's first child is its internal RecyclerView. Position 0 is already bound
        // even though it is not the current page, so its player exists.
        val video = (pages.findViewHolderForAdapterPosition(0) as PreviewActivity.PreviewHolder).playerView!!.player!!
        assertFalse(video.playWhenReady)

        // The saved flag may only appear after background work, so idleUntil polls for it instead
        // of a single idle.
        shadowOf(activity).clickMenuItem(R.id.action_save)
        assertTrue(idleUntil { menu.findItem(R.id.action_saved_flag).isVisible })
        assertEquals("1 Images save=false saved=true", state())
        assertTrue(File(StatusFiles.getSavedDirectory(StatusType.Status), "photo.jpg").exists())
        // Saving also removes the guide fragment, dropping the count from 1 to 0.
        assertEquals(0, activity.guides())

        // Paging to the video resets the menu to unsaved for that file and starts playback on the
        // player bound earlier.
        pager.currentItem = 0
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("0 Videos save=true saved=false", state())
        assertTrue(video.playWhenReady)

        // A second activity on the same files adds no guide, because the first run already showed
        // it.
        val again = open(files[0], files)
        assertEquals(0, again.guides())
        // android.R.id.home is the Up button, and tapping it finishes the activity.
        shadowOf(again).clickMenuItem(android.R.id.home)
        assertTrue(again.isFinishing)
        closeActivities()
        // Reads the private mediaPlayer field of the player by reflection, then checks through
        // ShadowMediaPlayer that closing the activities moved it to END.
        val media = SimpleExoPlayer::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(media.get(video) as MediaPlayer).state)
    }

    @Test
    fun sharesAndRepostsToTheMessagingAppOrSaysItIsMissing() {
        markGuideShown(4)
        forgetFileProviderRoots()
        val file = writeStatus("photo.jpg")
        val activity = open(file, listOf(file, writeStatus("clip.mp4")))
        // The application shadow records every activity start. nextStartedActivity pops those
        // starts in order and returns null when none remain.
        val started = shadowOf(RuntimeEnvironment.getApplication())
        // Share ignores taps within 1.1 s of the last one, the first counted from boot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // After the 2 s idle the first tap is outside the 1.1 s window and starts a share. The
        // second tap comes at the same instant, so it is dropped, which is why no second start
        // follows.
        shadowOf(activity).clickMenuItem(R.id.action_share)
        shadowOf(activity).clickMenuItem(R.id.action_share)
        // Share starts a chooser, and its EXTRA_INTENT is the ACTION_SEND intent. The stream in it
        // is a content uri, not the file uri passed to open.
        val send = started.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertNull(started.nextStartedActivity)
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("content", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)

        // With checkActivities(true), startActivity throws for any intent that no activity
        // resolves, so a repost cannot silently start nothing. Before the package exists, the
        // activity must report the missing app with a toast.
        started.checkActivities(true)
        shadowOf(activity).clickMenuItem(R.id.action_repost)
        assertEquals(activity.getString(R.string.whatsapp_not_found), ShadowToast.getTextOfLatestToast())
        // Registers a share activity in the messaging app's package with a filter for image/jpeg
        // and any video, so repost now resolves.
        val app = ComponentName("com.whatsapp", "com.whatsapp.Share")
        shadowOf(activity.packageManager).addActivityIfNotPresent(app)
        shadowOf(activity.packageManager).addIntentFilterForActivity(app,
            IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("image/jpeg"); addDataType("video/*") })
        shadowOf(activity).clickMenuItem(R.id.action_repost)
        val repost = started.nextStartedActivity
        assertEquals(Intent.ACTION_SEND, repost.action)
        assertEquals("com.whatsapp", repost.`package`)
        assertEquals(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM), repost.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertEquals("image/jpeg", repost.type)
        activity.findViewById<ViewPager2>(R.id.vpPreviewPager).currentItem = 1
        shadowOf(activity).clickMenuItem(R.id.action_repost)
        assertEquals("video/*", started.nextStartedActivity.type)
    }

    @Test
    fun deleteAfterConfirmMovesToTheNeighbourAndClosesOnTheLast() {
        markGuideShown(4)
        // Writes the files straight into the saved directory, which is what the saved_preview menu
        // with its delete action works on.
        val dir = File(StatusFiles.getSavedDirectory(StatusType.Status)!!).apply { mkdirs() }
        val files = listOf("x.jpg", "y.jpg", "z.jpg").map { File(dir, it).apply { writeBytes(byteArrayOf(1)) } }
        val activity = open(files[1], files, R.menu.saved_preview)
        val pager = activity.findViewById<ViewPager2>(R.id.vpPreviewPager)
        // Presses the dialog's positive button and idles. It then reports the current file name,
        // the pager item count and which of x, y and z still exist.
        fun confirm(): String {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return "${activity.currentUri!!.lastPathSegment} ${pager.adapter!!.itemCount} " + files.map { it.exists() }
        }
        fun delete() = shadowOf(activity).clickMenuItem(R.id.action_delete).let { confirm() }
        // The first delete tap only opens the dialog, and y.jpg stays until it is confirmed.
        shadowOf(activity).clickMenuItem(R.id.action_delete)
        assertTrue(files[1].exists())
        // Deleting y at index 1 moves to its right neighbour z and leaves 2 pages. Deleting z, now
        // the last, falls back to x. Deleting the only page left empties the pager and finishes
        // the activity.
        assertEquals("z.jpg 2 [true, false, true]", confirm())
        assertEquals("x.jpg 1 [true, false, false]", delete())
        assertFalse(activity.isFinishing)
        assertEquals("x.jpg 0 [false, false, false]", delete())
        assertTrue(activity.isFinishing)
    }
}
