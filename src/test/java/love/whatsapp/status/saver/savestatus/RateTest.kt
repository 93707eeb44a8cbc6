/*
 * Checks when MainActivity shows the rating fragment tagged "rate" and where a star rating leads.
 * start sets RateConfig directly before the activity exists. Each check then pushes a new saved
 * list into LiveDataCenter.savedUrisData, idles the main looper and looks the fragment up by its
 * tag. The last-shown time lives in the app_prefs_store preferences, and lastShownDaysAgo rewrites
 * it to move the frequency window.
 */
package love.whatsapp.status.saver.savestatus

import android.content.Context
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import app.livedata.LiveDataCenter
import app.status.util.RateConfig
import app.status.util.AppUtils.storeUrl
import java.util.concurrent.TimeUnit
import love.whatsapp.status.saver.savestatus.ui.rate.RateFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RateTest {
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        // Set before startActivity so that the activity sees these values from its first saved
        // emission.
        RateConfig.apply { loaded = true; source = 2; showRateFreq = 3; skipFirst = true; rateStarFilter = 4 }
        LiveDataCenter.savedUrisData.value = emptyList()
        activity = startActivity(MainActivity::class.java).get()
    }

    @After
    fun close() = closeActivities()

    /**
     * Idles first so the fragment transaction has run; the result is null whenever no prompt is
     * showing.
     */
    private fun rate(): RateFragment? {
        shadowOf(activity.mainLooper).idle()
        return activity.supportFragmentManager.findFragmentByTag("rate") as RateFragment?
    }

    /**
     * Every call publishes a new list, even one with the same count as before, so each call is a
     * fresh emission.
     */
    private fun shownAfterSaved(count: Int): Boolean {
        LiveDataCenter.savedUrisData.value = List(count) { Uri.parse("file:///saved/$it.jpg") }
        return rate() != null
    }

    /**
     * Backdates key_last_show_time_in_millis by the given number of days, using apply so the write
     * is in memory before the next check.
     */
    private fun lastShownDaysAgo(days: Long) = activity.getSharedPreferences("app_prefs_store", Context.MODE_PRIVATE).edit()
        .putLong("key_last_show_time_in_millis", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)).apply()

    /**
     * Closing through ivClose must remove the fragment, which is checked right away.
     */
    private fun closeRate() {
        rate()!!.requireView().findViewById<View>(R.id.ivClose).performClick()
        assertEquals(null, rate())
    }

    @Test
    fun promptFollowsSavedCountSkipFirstFrequencyAndSource() {
        // The observed sequence is that counts 1 and then 2 give no prompt and a second emission
        // of 2 does. After a close, the next emission is blocked until the last-shown time is
        // moved 4 days back.
        assertEquals(false, shownAfterSaved(1))
        assertEquals(false, shownAfterSaved(2))
        assertEquals(true, shownAfterSaved(2))
        closeRate()
        assertEquals(false, shownAfterSaved(2))
        lastShownDaysAgo(4)
        assertEquals(true, shownAfterSaved(2))
        closeRate()

        // With the window open again, source 1 suppresses the prompt, and so does a showRateFreq
        // of 0.
        lastShownDaysAgo(4)
        RateConfig.source = 1
        assertEquals(false, shownAfterSaved(2))
        RateConfig.source = 2
        RateConfig.showRateFreq = 0
        assertEquals(false, shownAfterSaved(2))
    }

    /**
     * Opens the prompt directly and presses the star at position count. On ACTION_DOWN, stars 1 to
     * count show star_fill, so count 4 gives [true, true, true, true, false]. ACTION_UP then
     * closes the prompt.
     */
    private fun touchStar(count: Int) {
        MainActivity.showRate(activity)
        val stars = listOf(R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4, R.id.iv5).map { rate()!!.requireView().findViewById<ImageView>(it) }
        val star = stars[count - 1]
        star.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        assertEquals(List(5) { it < count }, stars.map { shadowOf(it.drawable).createdFromResId == R.mipmap.star_fill })
        star.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertEquals(null, rate())
    }

    @Test
    fun highStarsOpenStorePageAndLowStarsOpenFeedback() {
        // With rateStarFilter at 4, 4 stars open the store page for the app id, and 3 stars open
        // FeedbackActivity with STARS set to 3.
        touchStar(4)
        assertEquals(storeUrl("love.whatsapp.status.saver.savestatus"), shadowOf(activity).nextStartedActivity.dataString)
        touchStar(3)
        val feedback = shadowOf(activity).nextStartedActivity
        assertEquals(FeedbackActivity::class.java.name, feedback.component!!.className)
        assertEquals(3, feedback.getIntExtra("STARS", 0))
    }
}
