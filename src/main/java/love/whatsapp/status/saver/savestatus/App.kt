package love.whatsapp.status.saver.savestatus

import android.app.Activity
import android.app.Application
import android.util.Log
import app.analytics.AnalyticsLogger
import app.livedata.LiveDataCenter
import app.livedata.RequestSavedStatusCoroutine
import app.livedata.SavedStatusObserver
import app.livedata.StatusTypeObserver
import app.prefs.NoOpTaskListener
import app.prefs.PrefsStore
import app.status.observer.AppLifecycleTracker
import f.a.h0
import i.v.t
import j.e.a.c.m.d0
import j.e.a.c.m.s_2
import j.e.a.d.w.v
import j.e.b.q.f_2
import j.e.b.q.i_2
import java.io.IOException
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserException

class App : Application(), AppLifecycleTracker.Listener {
    public override fun onCreate() {
        super.onCreate()
        // This is set first, so every later step in onCreate can already use App.instance.
        instance = this
        val currentTimeMillis = System.currentTimeMillis()
        val remoteConfig = j.e.b.q.g.b()
        val settingsBuilder = i_2.b()
        settingsBuilder.a_5 = false
        val fetchInterval = 3600
        settingsBuilder.a(fetchInterval.toLong())
        val settings = i_2(settingsBuilder, null)
        t.a(remoteConfig.c_3, f_2(remoteConfig, settings))
        val context = remoteConfig.a
        val hashMap = HashMap<String, String>()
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
                // The loop follows XmlPullParser event codes: 1 END_DOCUMENT, 2 START_TAG, 3
                // END_TAG, 4 TEXT.
                while (eventType != 1) {
                    if (eventType == 2) {
                        tag = xml.name
                    } else if (eventType == 3) {
                        // A pair is kept only if both key and value were seen. Both are reset
                        // regardless, so a partial entry never leaks into the next.
                        if (xml.name == "entry") {
                            if (key == null || value == null) {
                                Log.w(
                                    "FirebaseRemoteConfig",
                                    "An entry in the defaults XML has an invalid key and/or value tag."
                                )
                            } else {
                                hashMap.put(key, value)
                            }
                            value = null
                            key = null
                        }
                        // The tag is cleared at every end tag, so text between elements is not
                        // taken as a key or value.
                        tag = null
                    } else {
                        if (eventType == 4) {
                            if (tag != null) {
                                // TEXT goes to key or value by its enclosing tag. Text under any
                                // other tag only logs a warning.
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
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        } catch (e: IOException) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        }
        try {
            val defaultsBuilder = j.e.b.q.o.f_2.a()
            // Default values from the XML are applied as one JSON object.
            defaultsBuilder.a = JSONObject(hashMap)
            remoteConfig.f.a(defaultsBuilder.a()).a(j.e.b.q.a.a)
        } catch (e: JSONException) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
            t.d(null)
        }
        val task = remoteConfig.a() as d0<Boolean>
        task.b.a(s_2(j.e.a.c.m.i_2.a, NoOpTaskListener))
        task.f()
        LiveDataCenter.statusTypeData.a(v.a())
        LiveDataCenter.statusTypeData.a(StatusTypeObserver)
        LiveDataCenter.saveStatusData.a(SavedStatusObserver)
        // Both notices default to off and appear only when the user enabled the matching
        // preference.
        if (PrefsStore.getBoolean2("notification_new_status", false)) {
            showNewStatusNotice()
        }
        if (PrefsStore.getBoolean2("status_auto_save", false)) {
            showAutoSaveNotice()
        }
        // setApp runs before registration, so the tracker already holds this App when the first
        // activity callback fires.
        AppLifecycleTracker.setApp(this)
        registerActivityLifecycleCallbacks(AppLifecycleTracker.Callbacks())
    }

    override fun onActivityPaused(activity: Activity) {
    }

    /**
     * Every resume requests saved statuses again and reloads the status list.
     */
    override fun onActivityResumed(activity: Activity) {
        v.a(h0.e, null, null, RequestSavedStatusCoroutine(null), 3, null)
        LiveDataCenter.requestLoadStatus()
    }

    fun showAutoSaveNotice() {
        v.a(this, getString(R.string.save_new_status_automatically), "", 2457, false)
        AnalyticsLogger.logEvent(this, "saveNotify_per_show")
    }

    fun showNewStatusNotice() {
        v.a(this, getString(R.string.notified_new_statuses), "", 2184, false)
        AnalyticsLogger.logEvent(this, "newNotify_per_show")
    }

    companion object {
        var instance: App? = null
            private set
    }
}
