/*
 * Pairs a Uri with a selected flag; both fields stay reassignable.
 */
package love.whatsapp.status.saver.savestatus.model

import android.net.Uri

import androidx.annotation.Keep

@Keep
data class StatusBean(
    var uri: Uri, var selected: Boolean
)
