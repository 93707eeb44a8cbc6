/*
 * Logs a named Firebase Analytics event whose parameters the caller fills in through a Bundle
 * builder lambda; a null context drops the event silently.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsLogger {
    @JvmOverloads
    fun logEvent(
        context: Context?,
        name: String,
        block: Bundle.() -> Unit = {},
    ) {
        val ctx = context ?: return
        val bundle = Bundle().apply { block(this) }
        FirebaseAnalytics.getInstance(ctx).logEvent(name, bundle)
    }
}
