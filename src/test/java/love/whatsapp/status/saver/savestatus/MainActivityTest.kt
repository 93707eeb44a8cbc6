package love.whatsapp.status.saver.savestatus

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.status.util.StatusFiles
import com.google.android.material.tabs.TabLayout
import java.io.File
import love.whatsapp.status.saver.savestatus.model.StatusType
import love.whatsapp.status.saver.savestatus.ui.status.StatusFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun idleUntil(condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun opensWithStatusAndSavedTabsAndListsAStatusImage() {
        val dir = File(StatusFiles.getStatusDirectory(StatusType.Status)!!).apply { mkdirs() }
        File(dir, "photo.jpg").writeBytes(byteArrayOf(1, 2, 3))

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("STATUS", "SAVED"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<StatusFragment>().single()
        val grid = fragment.requireView().findViewById<RecyclerView>(R.id.rvStatus)
        idleUntil { grid.adapter!!.itemCount > 0 }
        assertEquals(listOf("photo.jpg"), fragment.statusAdapter.statuses.map { it.uri.lastPathSegment })
        assertEquals(1, grid.childCount)
    }
}
