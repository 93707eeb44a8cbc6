/*
 * Holds app-wide MutableLiveData channels that screens share for the status type, status and saved
 * URI lists, save requests and results, one-shot UI signals, selection mode and menu clicks.
 * Loading statuses reads the files on the IO dispatcher and publishes the list through
 * statusUrisData.
 */
package app.livedata

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.status.preview.SelectionMode
import app.status.util.StatusFiles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import love.whatsapp.status.saver.savestatus.model.StatusType

object LiveDataCenter {
    val statusTypeData = MutableLiveData<StatusType>()
    val statusUrisData = MutableLiveData<List<Uri>>()
    val savedUrisData = MutableLiveData<List<Uri>>()
    val saveStatusData = MutableLiveData<StatusSaveLiveData>()
    val saveResultData = MutableLiveData<StatusSaveBean>()
    val statusDeletedData = MutableLiveData<BooleanLiveData>()
    val feedbackSentData = MutableLiveData<OneShotBoolean>()
    val launchAppData = MutableLiveData<OneShotBoolean>()
    val howToUseData = MutableLiveData<OneShotBoolean>()
    val selectionModeData = MutableLiveData<SelectionMode>()
    val menuItemData = MutableLiveData<ProgressValue>()

    /**
     * Fire-and-forget: the GlobalScope coroutine is tied to no lifecycle, so it keeps running
     * after the caller's screen goes away.
     */
    fun requestLoadStatus() {
        GlobalScope.launch {
            val uris = withContext(Dispatchers.IO) { StatusFiles.listStatuses() }
            // postValue rather than setValue because GlobalScope.launch resumes on
            // Dispatchers.Default, not the main thread; overlapping requests post in whatever
            // order they finish.
            statusUrisData.postValue(uris)
        }
    }
}
