/*
 * Checks the status tab of MainActivity: listing order, video markers, the guide, opening a
 * preview, the empty view and pull to refresh. open resets statusUrisData to an empty list before
 * starting the activity. It then returns the activity together with its single StatusFragment.
 * Re-publishing the same uris simulates another load, which shows whether the guide stacks or
 * comes back.
 */
package love.whatsapp.status.saver.savestatus

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.livedata.LiveDataCenter
import app.status.util.AppUtils.markGuideShown
import java.time.Duration
import love.whatsapp.status.saver.savestatus.ui.main.Guide2Fragment
import love.whatsapp.status.saver.savestatus.ui.status.StatusFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StatusTabTest {
    @After
    fun close() = closeActivities()

    private fun open(): Pair<MainActivity, StatusFragment> {
        LiveDataCenter.statusUrisData.value = emptyList()
        val activity = startActivity(MainActivity::class.java).get()
        return activity to activity.supportFragmentManager.fragments.filterIsInstance<StatusFragment>().single()
    }

    @Test
    fun listsNewestFirstMarksVideosShowsTheGuideOnceAndATapOpensThePreview() {
        // The second argument sets the order, with a lower value listed first: 100, then 200, then
        // 300. That gives new.mp4, mid.png, old.jpg.
        writeStatus("old.jpg", 300)
        writeStatus("new.mp4", 100)
        writeStatus("mid.png", 200)
        val (activity, fragment) = open()
        val grid = fragment.requireView().findViewById<RecyclerView>(R.id.rvStatus)
        // childCount counts the rows laid out in the grid, so reaching 3 means all three statuses
        // are bound.
        assertTrue(idleUntil { grid.childCount == 3 })
        val uris = fragment.statusAdapter.statuses.map { it.uri }
        assertEquals(listOf("new.mp4", "mid.png", "old.jpg"), uris.map { it.lastPathSegment })
        val rows = (0..2).map { grid.findViewHolderForAdapterPosition(it)!!.itemView }
        // Only the mp4 row shows the play marker.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), rows.map { it.findViewById<View>(R.id.ivPlay).visibility })
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.llEmptyView).visibility)

        // The app loads again on each resume and folder event: a second load must not stack a second guide.
        LiveDataCenter.statusUrisData.value = uris
        val fm = activity.supportFragmentManager
        // Idling 600 ms lets any delayed work after the reload run, and exactly one guide must
        // remain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(1, fm.fragments.count { it is Guide2Fragment })
        // Tapping mid.png removes the guide and starts PreviewActivity with that uri as current,
        // the whole list and the status preview menu. These are the same extras PreviewTest builds
        // by hand.
        rows[1].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, fm.fragments.count { it is Guide2Fragment })
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PreviewActivity::class.java.name, intent.component!!.className)
        assertEquals(uris[1], intent.getParcelableExtra<Uri>("preview_uris"))
        assertEquals(uris, intent.getParcelableArrayListExtra<Uri>("preview_media_uri_list"))
        assertEquals(R.menu.status_preview, intent.getIntExtra("action_menu_res", 0))

        // Once dismissed, the guide does not come back on the next load.
        LiveDataCenter.statusUrisData.value = uris
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(0, fm.fragments.count { it is Guide2Fragment })
    }

    @Test
    fun emptyViewOpensTheAppOrSaysItIsMissingAndPullToRefreshReloads() {
        // Called before open, so that it takes effect before the activity starts.
        markGuideShown(2)
        val (activity, fragment) = open()
        val view = fragment.requireView()
        val emptyView = view.findViewById<View>(R.id.llEmptyView)
        // No status file was written, so the list stays empty and the empty view appears.
        assertTrue(idleUntil { emptyView.visibility == View.VISIBLE })

        // With no launcher activity in the messaging package, the tap shows the not-found toast
        // and starts nothing. Once a launcher ResolveInfo is registered, the same tap starts that
        // activity.
        view.findViewById<View>(R.id.tvOpenApp).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.whatsapp_not_found), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.whatsapp")
        shadowOf(activity.packageManager).addResolveInfoForIntent(launcher, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.whatsapp"; name = "com.whatsapp.Home" }
        })
        view.findViewById<View>(R.id.tvOpenApp).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("com.whatsapp.Home", shadowOf(activity).nextStartedActivity.component!!.className)

        writeStatus("late.jpg")
        val refresh = view.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        // SwipeRefreshLayout keeps its listener in the private mListener field. Calling onRefresh
        // on it directly stands in for a pull gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(idleUntil { fragment.statusAdapter.statuses.size == 1 })
        assertEquals("late.jpg", fragment.statusAdapter.statuses[0].uri.lastPathSegment)
        assertEquals(View.GONE, emptyView.visibility)
        // Leaving before the spinner's delay ends: the delayed hide finds no view and does nothing.
        closeActivities()
        // Idling 5 s after the close runs any delayed callbacks left behind, and none of them may
        // throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
    }
}
