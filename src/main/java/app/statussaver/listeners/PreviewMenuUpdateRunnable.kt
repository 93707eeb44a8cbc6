/*
 * Shows either the save action or the saved flag in the PreviewActivity menu, depending on whether
 * the current uri's saved copy exists on disk.
 */
package app.statussaver.listeners

import app.status.util.StatusFiles
import love.whatsapp.status.saver.savestatus.PreviewActivity
import love.whatsapp.status.saver.savestatus.R
import java.io.File

class PreviewMenuUpdateRunnable(val activity: PreviewActivity) : Runnable {

    override fun run() {
        val currentUri = activity.currentUri
        if (currentUri != null) {
            val saved = StatusFiles.getSavedPath(currentUri)
            var tf = false
            if (saved != null) {
                tf = File(saved).exists()
            }

            val mi = activity.menu?.findItem(R.id.action_save)
            // Nothing changes until the menu exists and holds action_save. A missing saved path
            // counts as not saved.
            if (mi != null) {
                activity.menu?.findItem(R.id.action_saved_flag)?.setVisible(tf)
                mi.setVisible(!tf)
            }
        }
    }
}
