/*
 * Passes a clicked row's StatusBean, read from the view tag set during binding, to the adapter's
 * onItemClick; any other tag is ignored.
 */
package app.status.adapter

import android.view.View
import love.whatsapp.status.saver.savestatus.model.StatusBean

// Click Listener
class ItemClickListener(private val adapter: StatusAdapter) : View.OnClickListener {

    override fun onClick(view: View) {
        val tag = view.tag
        if (tag is StatusBean) {
            adapter.onItemClick(tag)
        }
    }
}
