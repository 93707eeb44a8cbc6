/*
 * Opens MainActivity over one written status image and checks the two tab titles. It then checks
 * that the single StatusFragment's adapter and grid show exactly that file.
 */
package love.whatsapp.status.saver.savestatus

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import love.whatsapp.status.saver.savestatus.ui.status.StatusFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @After
    fun close() = closeActivities()

    @Test
    fun opensWithStatusAndSavedTabsAndListsAStatusImage() {
        writeStatus("photo.jpg")

        val activity = startActivity(MainActivity::class.java).get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("STATUS", "SAVED"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<StatusFragment>().single()
        val grid = fragment.requireView().findViewById<RecyclerView>(R.id.rvStatus)
        // The wait itself is not asserted. The assertions after it fail instead if loading never
        // finished.
        idleUntil { grid.adapter!!.itemCount > 0 }
        assertEquals(listOf("photo.jpg"), fragment.statusAdapter.statuses.map { it.uri.lastPathSegment })
        // childCount counts the views laid out, so this also checks that the item was bound to a
        // view.
        assertEquals(1, grid.childCount)
    }
}
