/*
 * Keeps at most one FileObserver on the directory for the selected status type and forwards its
 * create and delete events as FileEventValue on fileChangedData. Each watch call replaces the
 * observer only when the directory differs, drops it when no directory is known, and always posts
 * a 0 event so listeners reload.
 */
package app.observer

import android.os.FileObserver
import androidx.lifecycle.MutableLiveData
import app.livedata.FileEventValue
import app.status.util.StatusFiles
import java.io.File
import love.whatsapp.status.saver.savestatus.model.StatusType

object StatusFileWatcher {
    private var observer: StatusPathObserver? = null
    val fileChangedData = MutableLiveData<FileEventValue>()

    fun watch(type: StatusType) {
        val directory = StatusFiles.getStatusDirectory(type).orEmpty()
        if (directory.isEmpty()) {
            observer?.stopWatching()
            observer = null
        } else if (File(directory).exists()) {
            val current = observer
            // Reusing an observer already on this path avoids restarting the watch when the same
            // type is selected again.
            if (current == null || current.path != directory) {
                observer?.stopWatching()
                observer = StatusPathObserver(directory, fileChangedData).also { it.startWatching() }
            }
        }
        // Posted even when the directory is empty or missing, so listeners refresh after every
        // watch call.
        fileChangedData.postValue(FileEventValue(0))
    }

    private class StatusPathObserver(
        val path: String,
        private val liveData: MutableLiveData<FileEventValue>,
    ) : FileObserver(path) {
        override fun onEvent(event: Int, path: String?) {
            if (event == CREATE || event == DELETE) {
                liveData.postValue(FileEventValue(event))
            }
        }
    }
}
