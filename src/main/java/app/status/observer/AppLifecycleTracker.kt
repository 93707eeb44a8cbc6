/*
 * Relays only the pause and resume events from Android's activity callbacks to a single
 * process-wide Listener. A Callbacks instance must be registered with the Application, and setApp
 * must be called. These two steps can happen in either order, because events that arrive while no
 * listener is set are dropped. A later setApp replaces the earlier listener.
 */
package app.status.observer

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Forwards activity pauses and resumes to the app set by setApp.
 */
object AppLifecycleTracker {
    interface Listener {
        fun onActivityPaused(activity: Activity)
        fun onActivityResumed(activity: Activity)
    }

    private var listener: Listener? = null

    fun setApp(app: Listener) {
        listener = app
    }

    /**
     * Holds no state of its own, so every instance forwards to the same shared listener.
     */
    class Callbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
            listener?.onActivityPaused(activity)
        }

        override fun onActivityResumed(activity: Activity) {
            listener?.onActivityResumed(activity)
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
