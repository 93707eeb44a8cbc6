/*
 * Application entry point that sets up Firebase Remote Config with defaults read from an XML
 * resource, wires LiveDataCenter observers for the app's lifetime, shows the notifications the
 * user has enabled and hooks activity lifecycle tracking. The defaults XML is walked by hand with
 * a pull parser: the name of the last open tag decides whether text is a key or a value, and each
 * closing entry tag commits the pair. Resumed activities, reported through
 * AppLifecycleTracker.Listener, trigger a refresh of saved and loaded statuses.
 */
package love.whatsapp.status.saver.savestatus

import android.app.Activity
import android.app.Application
import android.util.Log
import app.analytics.AnalyticsLogger
import app.livedata.LiveDataCenter
import app.livedata.requestSavedStatuses
import app.livedata.SavedStatusObserver
import app.livedata.StatusTypeObserver
import app.prefs.NoOpTaskListener
import app.prefs.PrefsStore
import app.status.observer.AppLifecycleTracker
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import app.status.util.AppUtils.currentStatusType
import app.status.util.AppUtils.showNotification
import java.io.IOException
import java.util.HashMap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class App : Application(), AppLifecycleTracker.Listener {
    public override fun onCreate() {
        super.onCreate()
        // Set first so code reached later in onCreate can use App.instance; it stays null until
        // then.
        instance = this
        val currentTimeMillis = System.currentTimeMillis()
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
        val fetchInterval = 3600
        // Remote values are fetched at most once per 3600 seconds, one hour.
        settingsBuilder.setMinimumFetchIntervalInSeconds(fetchInterval.toLong())
        val settings = settingsBuilder.build()
        remoteConfig.setConfigSettingsAsync(settings)
        val context = this
        val hashMap = HashMap<String, Any>()
        try {
            val resources = context.resources
            if (resources == null) {
                Log.e(
                    "FirebaseRemoteConfig",
                    "Could not find the resources of the current context while trying to set defaults from an XML."
                )
            } else {
                val xml = resources.getXml(R.xml.firebase_remote_config_defaults)
                var tag: String? = null
                var key: String? = null
                var value: String? = null
                var eventType = xml.eventType
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tag = xml.name
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (xml.name == "entry") {
                            if (key == null || value == null) {
                                Log.w(
                                    "FirebaseRemoteConfig",
                                    "An entry in the defaults XML has an invalid key and/or value tag."
                                )
                            } else {
                                // A later entry with the same key overwrites this one in the map.
                                hashMap.put(key, value)
                            }
                            // Reset after every entry so a missing key or value cannot be filled
                            // from the previous entry.
                            value = null
                            key = null
                        }
                        // Clearing the tag at each end tag makes text between elements, such as
                        // whitespace after a closing key tag, fail the null check and be ignored.
                        tag = null
                    } else {
                        if (eventType == XmlPullParser.TEXT) {
                            if (tag != null) {
                                val c = when (tag) {
                                    "key" -> 0
                                    "value" -> 1
                                    else -> -1
                                }
                                if (c != 0) {
                                    if (c != 1) {
                                        Log.w(
                                            "FirebaseRemoteConfig",
                                            "Encountered an unexpected tag while parsing the defaults XML."
                                        )
                                    } else {
                                        value = xml.text
                                    }
                                } else {
                                    key = xml.text
                                }
                            }
                        }
                    }
                    eventType = xml.next()
                }
            }
        } catch (e: XmlPullParserException) {
            // Parse errors are only logged; entries collected before the error still go into the
            // defaults below.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        } catch (e: IOException) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        }
        // Default values from the XML are applied as one map.
        remoteConfig.setDefaultsAsync(hashMap)
        // The no-op listener ignores the fetch result, so the defaults stay in effect until a
        // fetch succeeds.
        remoteConfig.fetchAndActivate().addOnCompleteListener(NoOpTaskListener)
        // Set before observeForever so StatusTypeObserver gets the current status type as soon as
        // it registers; neither forever observer is removed.
        LiveDataCenter.statusTypeData.value = currentStatusType()
        LiveDataCenter.statusTypeData.observeForever(StatusTypeObserver)
        LiveDataCenter.saveStatusData.observeForever(SavedStatusObserver)
        // Each preference defaults to false, so no notification appears until the user enables it.
        if (PrefsStore.getBoolean("notification_new_status", false)) {
            showNewStatusNotice()
        }
        if (PrefsStore.getBoolean("status_auto_save", false)) {
            showAutoSaveNotice()
        }
        AppLifecycleTracker.setApp(this)
        registerActivityLifecycleCallbacks(AppLifecycleTracker.Callbacks())
    }

    override fun onActivityPaused(activity: Activity) {
    }

    /**
     * Saved statuses are requested on a GlobalScope coroutine on Dispatchers.Default, while
     * requestLoadStatus runs on the calling thread.
     */
    override fun onActivityResumed(activity: Activity) {
        GlobalScope.launch { requestSavedStatuses() }
        LiveDataCenter.requestLoadStatus()
    }

    fun showAutoSaveNotice() {
        showNotification(this, getString(R.string.save_new_status_automatically), "", 2457, false)
        AnalyticsLogger.logEvent(this, "saveNotify_per_show")
    }

    fun showNewStatusNotice() {
        showNotification(this, getString(R.string.notified_new_statuses), "", 2184, false)
        AnalyticsLogger.logEvent(this, "newNotify_per_show")
    }

    companion object {
        @JvmField
        var instance: App? = null
    }
}
