/*
 * Every file event reloads the status list, but only CREATE events reach the preference checks, so
 * deletes and other events never save or notify. Auto save lists all current statuses on an IO
 * coroutine and posts them as one save request. The notification is posted only while App.instance
 * is set.
 */
package app.status.observer

import android.os.FileObserver
import androidx.lifecycle.Observer
import app.livedata.FileEventValue
import app.livedata.LiveDataCenter
import app.livedata.StatusSaveBean
import app.livedata.StatusSaveLiveData
import app.prefs.PrefsStore
import app.status.util.StatusFiles
import app.status.util.AppUtils.showNotification
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import love.whatsapp.status.saver.savestatus.App
import love.whatsapp.status.saver.savestatus.R

/**
 * Reloads the status list on each file event. A new file is also saved when auto save is on, and
 * notified when new status notifications are on.
 */
object StatusRefreshObserver : Observer<FileEventValue> {
    override fun onChanged(data: FileEventValue?) {
        val event = data?.value ?: return
        LiveDataCenter.requestLoadStatus()
        if (event == FileObserver.CREATE) {
            // Both preferences count as off when they have never been set.
            if (PrefsStore.getBoolean("status_auto_save", false)) {
                // Saving skips files already saved.
                GlobalScope.launch(Dispatchers.IO) {
                    LiveDataCenter.saveStatusData.postValue(StatusSaveLiveData(StatusSaveBean(StatusFiles.listStatuses())))
                }
            }
            if (PrefsStore.getBoolean("notification_new_status", false)) {
                // A fixed type is passed, and showNotification also uses it as the notification
                // id. Repeated new files therefore update one notification instead of stacking new
                // ones.
                App.instance?.let { showNotification(it, it.getString(R.string.notified_new_statuses), "", 1638, true) }
            }
        }
    }
}
