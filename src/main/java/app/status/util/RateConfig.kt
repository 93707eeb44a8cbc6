/*
 * Holds the rate-prompt settings and replaces them once with values parsed from a Firebase Remote
 * Config JSON string.
 */
package app.status.util

import android.text.TextUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.json.JSONObject

// Defaults, replaced by loadConfig() from the "rate_star_config" remote config JSON
object RateConfig {
    var rateStarFilter = 5
    var showRateFreq = 3
    var skipFirst = true
    var loaded = false
    var source = 2
    fun loadConfig() {
        if (!loaded) {
            val configStr = FirebaseRemoteConfig.getInstance().getString("rate_star_config")
            // An empty value returns before loaded is set, so a later call tries again.
            if (TextUtils.isEmpty(configStr)) return
            try {
                val json = JSONObject(configStr)
                // optInt yields 0 for a missing key, replacing the default of 5.
                rateStarFilter = json.optInt("rate_star_filter")
                showRateFreq = json.optInt("show_rate_freq")
                skipFirst = json.optBoolean("skip_first")
                json.optInt("rate_text_index", 0)
                source = json.optInt("from", 2)
            } catch (ignore: Exception) {
            }
            // Set even when parsing threw, so bad JSON is not retried and any fields read before
            // the error are kept.
            loaded = true
        }
    }
}
