/*
 * Two constants, each pairing a package name with the string resource id held in no_app_prompt.
 */
package love.whatsapp.status.saver.savestatus.model

import androidx.annotation.Keep

import love.whatsapp.status.saver.savestatus.R

@Keep
enum class StatusType(val pkg: String, val no_app_prompt: Int) {
    /**
     * Declaration order fixes each constant's ordinal and its place in values().
     */
    Status("com.whatsapp", R.string.whatsapp_not_found), Business(
        "com.whatsapp.w4b", R.string.whatsapp_business_not_found
    )
}
