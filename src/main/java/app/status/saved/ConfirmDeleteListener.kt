package app.status.saved

import android.content.DialogInterface
import android.net.Uri
import app.livedata.BooleanLiveData
import app.livedata.LiveDataCenter
import app.status.util.StatusFiles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConfirmDeleteListener(private val statuses: List<Uri>) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Deletion runs in the background on the IO dispatcher, and the value below is posted
        // once the files are removed, so the saved list reloads without them.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                StatusFiles.deleteStatuses(statuses)
            }

            LiveDataCenter.statusDeletedData.postValue(BooleanLiveData())
        }
    }
}
