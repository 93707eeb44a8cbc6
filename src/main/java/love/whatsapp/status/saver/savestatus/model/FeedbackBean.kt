/*
 * Mutable feedback record. toFromMaps copies its seven fields into a new string-keyed HashMap
 * under fixed entry keys.
 */
package love.whatsapp.status.saver.savestatus.model

import androidx.annotation.Keep

@Keep
data class FeedbackBean(
    var email: String,
    var feedback: String,
    var stars: Int,
    var appVersion: String,
    var phone: String,
    var locale: String,
    var pkg: String
) {
    /**
     * Each call builds a fresh map, so later edits to this record never reach a map already
     * returned.
     */
    fun toFromMaps() = hashMapOf<String, String>().apply {
        put("entry.675474846", email)
        put("entry.1870863101", feedback)
        // The Int is turned into text, so stars = 4 is stored as "4".
        put("entry.963381535", "$stars")
        put("entry.1001397669", appVersion)
        put("entry.190780136", phone)
        put("entry.325081672", locale)
        put("entry.1641605667", pkg)
    }
}
