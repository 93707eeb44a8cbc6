package app.status.saved

import android.content.DialogInterface
import app.livedata.BooleanLiveData
import app.livedata.LiveDataCenter
import app.status.util.StatusFiles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import love.whatsapp.status.saver.savestatus.model.StatusBean

class ConfirmDeleteListener(private val statuses: List<StatusBean>) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Deletion runs in the background on the IO dispatcher, so the value below is set before
        // the files are removed.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                StatusFiles.deleteStatuses(statuses)
            }
        }

        LiveDataCenter.networkConnectedData.value = BooleanLiveData()
    }
}
