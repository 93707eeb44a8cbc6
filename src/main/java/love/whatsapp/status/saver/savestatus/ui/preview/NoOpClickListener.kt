/*
 * A shared, stateless click listener whose onClick ignores the view.
 */
package love.whatsapp.status.saver.savestatus.ui.preview

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {
    }
}
