/*
 * Receives each save request from LiveData and skips a null request or a null value. The save runs
 * on the IO dispatcher and sets bean.success before the bean is posted to saveResultData, so
 * result observers always see the outcome. Only after that is the saved list reloaded.
 */
package app.livedata

import androidx.lifecycle.Observer
import app.status.util.StatusFiles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Saves each request once, off the main thread, then posts the result and reloads the saved list.
 */
object SavedStatusObserver : Observer<StatusSaveLiveData> {
    override fun onChanged(data: StatusSaveLiveData?) {
        val bean = data?.value ?: return
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                bean.success = StatusFiles.saveStatuses(bean)
            }
            LiveDataCenter.saveResultData.postValue(bean)
            requestSavedStatuses()
        }
    }
}
