/*
 * Drives one full launch inside a single test. It starts the splash from the launcher intent, then
 * prints any dialog it shows, runs the first service it starts, and opens MainActivity, printing
 * visible text and list sizes along the way. The server address is set before anything reads
 * VersionConfig.BASE_URL or FeedbackUtil.formUrl. The server is stopped in finally, so a failed
 * step leaves no listener behind.
 */
package love.whatsapp.status.saver.savestatus

import android.Manifest
import android.app.Activity
import android.app.Service
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.status.util.FeedbackUtil
import app.version.VersionConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.LocalServer

/**
 * Starts the app as Android would, with Robolectric as its host, and prints what each screen shows.
 * The local server from stubs/ runs in-process and the settings point the version API and the
 * feedback form at it. Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val server = LocalServer(0, "local-dev-key")
        // The version the server announces comes from the online_version system property, with a
        // default of 1.0.0, so a run can choose it with -D.
        server.setVersion(app.packageName, "googleplay", System.getProperty("online_version", "1.0.0"))
        server.start()
        VersionConfig.BASE_URL = server.baseUrl()
        FeedbackUtil.formUrl = server.baseUrl() + "formResponse"
        try {
            // The Application named in the manifest is already created; the device has an id, as Android gives.
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
            // The launcher activity is looked up from the package rather than named, so the test
            // starts whichever activity the app launches with.
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
            show(splash)
            // Only the most recent dialog is printed, and only its message view.
            ShadowDialog.getLatestDialog()?.let { println("Dialog: " + it.findViewById<TextView>(android.R.id.message)?.text) }
            // Robolectric only records startService calls, so the recorded service is built and
            // given one start command by hand.
            shadowOf(app).nextStartedService?.let {
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildService(Class.forName(it.component!!.className) as Class<Service>, it).create().startCommand(0, 1)
            }
            val versions = app.getSharedPreferences("sp_app_version_control", 0)
            // Waits until the version check has written either of these preference keys. The
            // result is not asserted.
            idleUntil { versions.contains("key_online_version") || versions.contains("key_report_success_version") }

            // Behind the signature check: storage granted, MainActivity as the check would open it.
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // The condition is never true, so this only lets pending work run, and its result is
            // ignored.
            idleUntil { false }
            show(main)
            println("Version check: stored online version " + versions.getString("key_online_version", "none") + ", channel reports " + server.reports())
        } finally {
            server.stop()
        }
    }

    /**
     * Walks shown views depth first, so a hidden parent hides its whole subtree. Each level
     * indents two more spaces, empty texts are skipped, and a list prints its adapter count, or 0
     * without an adapter.
     */
    private fun show(activity: Activity) {
        println("== " + activity.javaClass.simpleName)
        fun walk(view: View, depth: Int) {
            if (!view.isShown) return
            when (view) {
                is TextView -> if (view.text.isNotEmpty()) println("  ".repeat(depth) + view.text)
                is RecyclerView -> println("  ".repeat(depth) + "list of ${view.adapter?.itemCount ?: 0} items")
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), depth + 1)
        }
        walk(activity.window.decorView, 0)
    }
}
