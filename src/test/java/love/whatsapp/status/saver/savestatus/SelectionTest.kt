/*
 * Exercises multi-selection on the status and saved tabs of MainActivity. A long-press enters a
 * selection mode published through LiveDataCenter.selectionModeData. The toolbar menu, the title
 * and each adapter item's selected flag all follow that mode, and state checks all three at once.
 * Toolbar actions go through onOptionsItemSelected so the activity's own dispatch runs, followed
 * by a main looper idle.
 */
package love.whatsapp.status.saver.savestatus

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.livedata.LiveDataCenter
import app.status.preview.SelectionMode
import app.status.util.StatusFiles
import com.google.android.material.tabs.TabLayout
import app.status.util.AppUtils.markGuideShown
import java.io.File
import love.whatsapp.status.saver.savestatus.model.StatusType
import love.whatsapp.status.saver.savestatus.ui.guide.GuideFragment
import love.whatsapp.status.saver.savestatus.ui.main.BaseStatusFragment
import love.whatsapp.status.saver.savestatus.ui.saved.SavedFragment
import love.whatsapp.status.saver.savestatus.ui.status.StatusFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SelectionTest {
    private lateinit var activity: MainActivity

    @Before
    fun noGuides() {
        markGuideShown(1)
        markGuideShown(2)
    }

    @After
    fun close() = closeActivities()

    /**
     * Starts MainActivity and returns its single fragment of type T. single() throws if there are
     * none or several, so each tab fragment must be present exactly once.
     */
    private inline fun <reified T : BaseStatusFragment> open(): T {
        activity = startActivity(MainActivity::class.java).get()
        return activity.supportFragmentManager.fragments.filterIsInstance<T>().single()
    }

    /**
     * Returns the row view at a position. The !! fails if that position has not been laid out yet.
     */
    private fun row(fragment: BaseStatusFragment, position: Int) =
        fragment.requireView().findViewById<RecyclerView>(R.id.rvStatus).findViewHolderForAdapterPosition(position)!!.itemView

    private fun pick(id: Int) {
        activity.onOptionsItemSelected(activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(id))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Besides building the string, it asserts that the visible toolbar items are exactly the
     * mode's visibleMenuIds in menu order, so every call also checks the menu. "MultiEditingStatus
     * 1 selected [true, false]" reads as mode, title, then selected flags.
     */
    private fun state(fragment: BaseStatusFragment): String {
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        val shown = (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.map { it.itemId }
        assertEquals(LiveDataCenter.selectionModeData.value!!.visibleMenuIds, shown)
        return "${LiveDataCenter.selectionModeData.value} ${activity.supportActionBar!!.title} " +
            fragment.statusAdapter.statuses.map { it.selected }
    }

    @Test
    fun longPressSelectsThenSelectAllSaveShareAndBackWork() {
        forgetFileProviderRoots()
        // b.jpg has the lower number and lists first, so row 0 is b.jpg and row 1 is a.jpg. The
        // save below depends on this order.
        writeStatus("a.jpg", 20)
        writeStatus("b.jpg", 10)
        val fragment = open<StatusFragment>()
        val saved = activity.supportFragmentManager.fragments.filterIsInstance<SavedFragment>().single()
        assertTrue(idleUntil { fragment.statusAdapter.statuses.size == 2 })
        assertTrue(row(fragment, 0).performLongClick())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("MultiEditingStatus 1 selected [true, false]", state(fragment))
        // Select all toggles: with any row unselected it selects every row, and with all selected
        // it clears them while staying in MultiEditingStatus with 0 selected.
        pick(R.id.action_select_all)
        assertEquals("MultiEditingStatus 2 selected [true, true]", state(fragment))
        pick(R.id.action_select_all)
        assertEquals("MultiEditingStatus 0 selected [false, false]", state(fragment))
        // While in the mode with nothing selected, a tap selects one row, and select all then
        // fills in the rest.
        row(fragment, 1).performClick()
        pick(R.id.action_select_all)
        assertEquals("MultiEditingStatus 2 selected [true, true]", state(fragment))

        // Sharing a selection sends one ACTION_SEND_MULTIPLE intent with both uris inside a
        // chooser, and then leaves selection mode.
        pick(R.id.action_share)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        assertEquals(2, send.getParcelableArrayListExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.size)
        assertEquals("Normal Status Saver [false, false]", state(fragment))

        // Long-pressing row 1 selects a.jpg alone. The badge is hidden first, so its later
        // visibility shows that the save turned it on.
        row(fragment, 1).performLongClick()
        MainActivity.setSavedBadgeVisible(activity, false)
        pick(R.id.action_save)
        val savedDir = StatusFiles.getSavedDirectory(StatusType.Status)
        // The saved tab picks up the new file through its own reload, hence the polling.
        assertTrue(idleUntil { saved.statusAdapter.statuses.size == 1 })
        assertEquals(listOf("a.jpg"), File(savedDir!!).list()!!.toList())
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.status_saved_to_gallery) })
        val tab = activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!
        assertEquals(View.VISIBLE, tab.customView!!.findViewById<View>(R.id.badge).visibility)
        assertEquals("Normal Status Saver [false, false]", state(fragment))

        // Back while selecting leaves the mode and clears the flags rather than closing the
        // activity.
        row(fragment, 0).performLongClick()
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Normal Status Saver [false, false]", state(fragment))
    }

    @Test
    fun savedTabDeletesAfterConfirmAndItsEmptyViewLinksTheGuide() {
        // The files are written directly into the saved directory, so the saved tab has two items
        // without any save step.
        val dir = File(StatusFiles.getSavedDirectory(StatusType.Status)!!).apply { mkdirs() }
        val files = listOf("x.jpg", "y.mp4").map { File(dir, it).apply { writeBytes(byteArrayOf(1)) } }
        val fragment = open<SavedFragment>()
        // Index 1 of the tab pager is the saved tab.
        activity.findViewById<ViewPager>(R.id.tabPager).currentItem = 1
        val emptyView = fragment.requireView().findViewById<View>(R.id.llEmptyView)
        assertTrue(idleUntil { fragment.statusAdapter.statuses.size == 2 })
        assertEquals(View.GONE, emptyView.visibility)

        row(fragment, 0).performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        pick(R.id.action_select_all)
        assertEquals("MultiEditingSaved 2 selected [true, true]", state(fragment))
        // Delete only asks for confirmation, and both files exist until the positive button is
        // pressed.
        pick(R.id.action_delete)
        assertTrue(files.all { it.exists() })
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After the delete the list is empty, the empty view shows and the mode returns to Normal.
        assertTrue(idleUntil { fragment.statusAdapter.statuses.isEmpty() })
        assertFalse(files.any { it.exists() })
        assertEquals(View.VISIBLE, emptyView.visibility)
        assertEquals("Normal Status Saver []", state(fragment))

        // The empty view's how-to link adds a GuideFragment.
        fragment.requireView().findViewById<View>(R.id.tvHowToUse).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is GuideFragment })
    }
}
