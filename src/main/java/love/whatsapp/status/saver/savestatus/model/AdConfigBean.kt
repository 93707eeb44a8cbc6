/*
 * Holds three strings (name, icon and url); @Keep keeps it through code shrinking.
 */
package love.whatsapp.status.saver.savestatus.model

import androidx.annotation.Keep

@Keep
data class AdConfigBean(
    val name:String,
    val icon:String,
    val url:String
)
