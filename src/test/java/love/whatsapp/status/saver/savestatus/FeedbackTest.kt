/*
 * Checks feedback submission against the in-process LocalServer. A direct send must arrive as
 * exactly one form response carrying the text, contact, star count, version and package. A send
 * made while the server is down must be kept in PrefsStore under user_feedback, and then sent and
 * cleared when MainActivity next starts. Each test stops its server in finally, and activities are
 * closed after every test.
 */
package love.whatsapp.status.saver.savestatus

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import app.prefs.PrefsStore
import app.status.util.FeedbackUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    @After
    fun close() = closeActivities()

    /**
     * Starts first so baseUrl is known, then points FeedbackUtil.formUrl at the new server.
     */
    private fun startedServer() = LocalServer(0, "local-dev-key").apply {
        start()
        FeedbackUtil.formUrl = baseUrl() + "formResponse"
    }

    /** Types the feedback and presses Submit, which needs text to be enabled. */
    private fun submit(text: String) {
        // STARS is 5 here, and it reappears in the form as the string 5.
        val intent = Intent(RuntimeEnvironment.getApplication(), FeedbackActivity::class.java).putExtra("STARS", 5)
        val activity = startActivity(FeedbackActivity::class.java, intent).get()
        val content = activity.findViewById<EditText>(R.id.etFeedbackContent)
        val submit = activity.findViewById<TextView>(R.id.btnSubmit)
        // Toggling the text checks that Submit follows the content in both directions, not only
        // once.
        assertFalse(submit.isEnabled)
        content.setText(text)
        assertTrue(submit.isEnabled)
        content.setText("")
        assertFalse(submit.isEnabled)
        content.setText(text)
        activity.findViewById<EditText>(R.id.etContact).setText("me@example.com")
        // performClick returns true only when a click listener ran.
        assertTrue(submit.performClick())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun submitReachesTheForm() {
        val server = startedServer()
        try {
            submit("Nice app")
            assertTrue(idleUntil { server.formResponses().isNotEmpty() })
            val form = server.formResponses().single()
            // The five fields are compared as one list, so a failure shows every mismatch
            // together.
            assertEquals(listOf("Nice app", "me@example.com", "5", "1.0.0", "love.whatsapp.status.saver.savestatus"),
                listOf("entry.1870863101", "entry.675474846", "entry.963381535", "entry.1001397669", "entry.1641605667").map { form[it] })
        } finally {
            server.stop()
        }
    }

    @Test
    fun feedbackTheServerMissedIsKeptAndSentAtTheNextMainStart() {
        // Starting and then stopping a server leaves formUrl pointing where nothing listens, so
        // this submit cannot be delivered.
        startedServer().stop()
        submit("Kept for later")
        assertTrue(idleUntil { PrefsStore.getString("user_feedback", null) != null })

        val server = startedServer()
        try {
            startActivity(MainActivity::class.java)
            assertTrue(idleUntil { PrefsStore.getString("user_feedback", null) == null })
            assertEquals("Kept for later", server.formResponses().single()["entry.1870863101"])
        } finally {
            server.stop()
        }
    }
}
