/*
 * Looks up the thumbnail, play icon and selection overlay once per inflated row, so
 * StatusAdapter's binding avoids repeated findViewById calls.
 */
package app.status.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import love.whatsapp.status.saver.savestatus.R

class StatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val thumbnail: ImageView = itemView.findViewById(R.id.ivStatusPic)
    val playIcon: ImageView = itemView.findViewById(R.id.ivPlay)
    val selectTag: FrameLayout = itemView.findViewById(R.id.flSelectTag)
}
