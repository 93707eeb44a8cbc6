/*
 * Normal shows the go-to-app and how-to-use items. The two multi-edit modes both show select-all
 * and share, and they differ only in save versus delete.
 */
package app.status.preview

import love.whatsapp.status.saver.savestatus.R

/**
 * Each mode lists the items of R.menu.main it shows; MainActivity hides the rest.
 */
enum class SelectionMode(val visibleMenuIds: List<Int>) {
    Normal(listOf(R.id.action_goto_whatsapp, R.id.action_how_to_use)),
    MultiEditingStatus(listOf(R.id.action_select_all, R.id.action_save, R.id.action_share)),
    MultiEditingSaved(listOf(R.id.action_select_all, R.id.action_share, R.id.action_delete)),
}
