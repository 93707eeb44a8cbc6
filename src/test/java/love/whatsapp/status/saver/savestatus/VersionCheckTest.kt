/*
 * Robolectric tests of the online version check against a LocalServer. SplashActivity starts the
 * check, and the tests wait with idleUntil for its results to appear in the sp_app_version_control
 * preferences. check() runs OnlineVersionTask directly and collects what reaches its callback.
 * Before each test the server is started, VersionConfig.BASE_URL is pointed at it and ANDROID_ID
 * is fixed. After each test, activities are closed before the server stops.
 */
package love.whatsapp.status.saver.savestatus

import android.content.Context
import android.provider.Settings
import app.version.OnlineVersionTask
import app.version.VersionCallback
import app.version.VersionConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class VersionCheckTest {
    private val pkg = "love.whatsapp.status.saver.savestatus"
    /**
     * With port 0 the system picks a free port, and baseUrl() reads back the one that was bound;
     * the key must equal VersionConfig.apiKey, which failuresReachOnError sets back after trying a
     * wrong one.
     */
    private val server = LocalServer(0, "local-dev-key")
    private val app: Context = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("sp_app_version_control", Context.MODE_PRIVATE)

    @Before
    fun startServer() {
        server.start()
        VersionConfig.BASE_URL = server.baseUrl()
        // A fixed ANDROID_ID, which the report sends as app_uuid, as
        // anOlderOnlineVersionIsReportedOncePerLocalVersion checks.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    @After
    fun stopServer() {
        closeActivities()
        server.stop()
    }

    /** Runs the check on this thread; returns what reached the callback. */
    private fun check(packageName: String, localVersion: String): List<String> {
        val seen = mutableListOf<String>()
        OnlineVersionTask(packageName, "googleplay", localVersion, app, "uid", object : VersionCallback {
            override fun onVersion(onlineVersion: String, localVersion: String, newer: Boolean) {
                seen += "$onlineVersion/$localVersion/$newer"
            }

            override fun onError(e: Exception) {
                seen += e.message.orEmpty()
            }

            // Keeps the task's own judgement, so the newer flag in each result is the default
            // comparison.
            override fun isNewer(onlineVersion: String, localVersion: String, defaultJudge: Boolean) = defaultJudge
        }).run()
        return seen
    }

    @Test
    fun splashStoresAnOnlineVersionNotOlderThanTheLocalOne() {
        server.setVersion(pkg, "googleplay", "1.2.0")
        startActivity(SplashActivity::class.java)
        // An online 1.2.0, not older than the local version, is stored under key_online_version.
        assertTrue(idleUntil { prefs.getString("key_online_version", null) == "1.2.0" })
    }

    @Test
    fun anOlderOnlineVersionIsReportedOncePerLocalVersion() {
        server.setVersion(pkg, "googleplay", "0.9.0")
        startActivity(SplashActivity::class.java)
        // With 0.9.0 online, older than the local 1.0.0, the app reports its own version and
        // records it in key_report_success_version instead of storing the online one.
        assertTrue(idleUntil { prefs.getString("key_report_success_version", null) == "1.0.0" })
        val report = server.reports().single()
        assertEquals(listOf(pkg, "googleplay", "1.0.0", "device-1"), listOf(report["app_package_name"],
            report["app_dist_channel"], report["app_version"], report["app_uuid"]))
        assertEquals(null, prefs.getString("key_online_version", null))

        // For a local version that was already reported, the callback gets newer=false.
        assertEquals(listOf("0.9.0/1.0.0/false"), check(pkg, "1.0.0"))
        // A newer local version is reported again; the run before it must have sent nothing.
        check(pkg, "1.0.1")
        assertTrue(idleUntil { prefs.getString("key_report_success_version", null) == "1.0.1" })
        assertEquals(listOf("1.0.0", "1.0.1"), server.reports().map { it["app_version"] })
    }

    @Test
    fun failuresReachOnError() {
        server.setVersion(pkg, "googleplay", "1.2.0")
        VersionConfig.apiKey = "wrong-key"
        // A wrong x-api-key gets HTTP 403, which reaches onError as a message starting with Http
        // 403.
        assertTrue(check(pkg, "1.0.0").single().startsWith("Http 403"))
        VersionConfig.apiKey = "local-dev-key"
        // An unknown package gets code 404 inside an HTTP 200 reply, and the task passes it on as
        // an error message starting with Error.
        assertTrue(check("no.such.app", "1.0.0").single().startsWith("Error "))
        // With the right key and a known package, online 1.2.0 against local 1.0.0 is judged
        // newer.
        assertEquals(listOf("1.2.0/1.0.0/true"), check(pkg, "1.0.0"))
    }
}
