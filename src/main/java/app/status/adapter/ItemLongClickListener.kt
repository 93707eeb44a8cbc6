/*
 * Hands a long-pressed row's StatusBean tag to the adapter's onItemLongClick.
 */
package app.status.adapter

import android.view.View
import love.whatsapp.status.saver.savestatus.model.StatusBean

// Long Click Listener
class ItemLongClickListener(private val adapter: StatusAdapter) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        val tag = view.tag
        if (tag is StatusBean) {
            adapter.onItemLongClick(tag)
        }
        // Returning true consumes the long press, so no click follows, whether or not a StatusBean
        // was found.
        return true
    }
}
