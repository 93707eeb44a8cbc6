/*
 * Status URIs to save, a prompt flag and a mutable success result.
 */
package app.livedata

import android.net.Uri

data class StatusSaveBean(
    val statusUri: List<Uri>,
    val prompt: Boolean = false,
    var success: Boolean = false,
)
