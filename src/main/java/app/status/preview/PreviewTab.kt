/*
 * Pairs each preview tab with its title string and menu resource.
 */
package app.status.preview

import love.whatsapp.status.saver.savestatus.R

enum class PreviewTab(val titleRes: Int, val menuRes: Int) {

    Status(R.string.status, R.menu.status_preview),
    Saved(R.string.saved, R.menu.saved_preview)
}
