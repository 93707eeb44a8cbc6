/*
 * Single shared dialog button handler that just dismisses the dialog.
 */
package app.status.saved

import android.content.DialogInterface

object DismissListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
