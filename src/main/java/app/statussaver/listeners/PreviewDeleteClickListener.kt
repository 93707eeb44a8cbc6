/*
 * Confirms a delete in PreviewActivity. The file at uri is deleted, and the pager list drops that
 * entry and moves to a neighbour. If it was the last entry, the activity finishes instead. Either
 * way, statusDeletedData is then set so other screens can react.
 */
package app.statussaver.listeners

import android.content.DialogInterface
import android.net.Uri
import androidx.viewpager2.widget.ViewPager2
import app.livedata.BooleanLiveData
import app.livedata.LiveDataCenter
import app.status.util.StatusFiles
import app.status.util.AppUtils.asList
import love.whatsapp.status.saver.savestatus.PreviewActivity
import love.whatsapp.status.saver.savestatus.R

class PreviewDeleteClickListener(
    private val activity: PreviewActivity,
    private val uri: Uri,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val saved = asList(uri)
        StatusFiles.deleteStatuses(saved)
        val uris = activity.uriList
        if (uris != null) {
            val currentIndex = uris.indexOf(uri)
            var moveTo = -1
            if (uris.size > 1) {
                val maxPosition = uris.size - 1
                // Moves forward when possible, otherwise back. With 4 items, index 1 goes to 2 and
                // index 3 goes to 2.
                if (currentIndex in 0 until maxPosition) {
                    moveTo = currentIndex + 1
                } else if (currentIndex in 1..maxPosition) {
                    moveTo = currentIndex - 1
                }
                // The target uri is read before removeAt, because removing an entry shifts later
                // indices down by one.
                activity.currentUri = uris[moveTo]
                uris.removeAt(currentIndex)
                activity.findViewById<ViewPager2>(R.id.vpPreviewPager).adapter
                    ?.notifyDataSetChanged()
            } else {
                uris.removeAt(currentIndex)
                activity.finish()
            }
        }
        LiveDataCenter.statusDeletedData.value = BooleanLiveData()
    }
}
