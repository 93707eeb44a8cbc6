/*
 * A null type does nothing. Otherwise the watcher moves to the new type's folder before the status
 * reload is requested. The saved-list reload runs in its own coroutine, so onChanged returns
 * without waiting for it.
 */
package app.livedata

import androidx.lifecycle.Observer
import app.observer.StatusFileWatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import love.whatsapp.status.saver.savestatus.model.StatusType

/**
 * On each status type, watches its folder and reloads both the status and the saved lists.
 */
object StatusTypeObserver : Observer<StatusType> {
    override fun onChanged(type: StatusType?) {
        type ?: return
        StatusFileWatcher.watch(type)
        LiveDataCenter.requestLoadStatus()
        GlobalScope.launch { requestSavedStatuses() }
    }
}
