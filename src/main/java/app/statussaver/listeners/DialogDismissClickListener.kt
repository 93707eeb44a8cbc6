/*
 * Shared dialog button handler that dismisses the dialog, whichever button was pressed.
 */
package app.statussaver.listeners

import android.content.DialogInterface

object DialogDismissClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
