/*
 * Shows StatusBean entries as thumbnails in a RecyclerView. Each bind loads the image with Glide,
 * stores the bean in the row's tag and attaches fresh listeners that read that tag back and call
 * the onItemClick or onItemLongClick lambda. Count and positions come straight from statuses, so
 * changes to it need a notify call.
 */
package app.status.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.status.util.StatusFiles
import com.bumptech.glide.Glide
import love.whatsapp.status.saver.savestatus.R
import love.whatsapp.status.saver.savestatus.model.StatusBean

class StatusAdapter(
    val statuses: MutableList<StatusBean>,
    val onItemClick: (StatusBean) -> Unit,
    val onItemLongClick: (StatusBean) -> Unit
) : RecyclerView.Adapter<StatusViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatusViewHolder {
        // With a null root, the item layout's own width and height attributes are not applied.
        val view = View.inflate(parent.context, R.layout.status_list_item, null)
        return StatusViewHolder(view)
    }

    override fun onBindViewHolder(holder: StatusViewHolder, position: Int) {
        val statusBean = statuses[position]

        // Load thumbnail
        Glide.with(holder.itemView)
            .load(statusBean.uri)
            .centerCrop()
            .into(holder.thumbnail)

        // Set data tag
        val itemView = holder.itemView
        // Both listeners read this tag, so it must be reset on every bind as holders are recycled.
        itemView.tag = statusBean

        // Set video icon visibility
        val path = statusBean.uri.path!!
        // The !! above throws if the Uri has no path.
        val extension = StatusFiles.getExtension(path)
        val isVideo = StatusFiles.isVideoExtension(extension)

        // Both states are set because a recycled holder keeps the previous item's visibility.
        holder.playIcon.visibility = if (isVideo) View.VISIBLE else View.GONE

        // Set selection tag
        holder.selectTag.visibility = if (statusBean.selected) View.VISIBLE else View.GONE

        itemView.setOnClickListener(ItemClickListener(this))
        itemView.setOnLongClickListener(ItemLongClickListener(this))
    }

    override fun getItemCount(): Int {
        return statuses.size
    }
}
