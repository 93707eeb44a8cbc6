/*
 * Callable from any coroutine. The listing runs on the IO dispatcher, and postValue hands the list
 * to the main thread.
 */
package app.livedata

import app.status.util.StatusFiles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Lists the saved statuses on the IO dispatcher and posts them to savedUrisData.
 */
suspend fun requestSavedStatuses() {
    withContext(Dispatchers.IO) {
        LiveDataCenter.savedUrisData.postValue(StatusFiles.listSavedStatuses())
    }
}
