/*
 * Runs as a started service that subscribes a refresh observer to file-change data and begins
 * watching the directory for the current status type.
 */
package love.whatsapp.status.saver.savestatus.base

import android.app.Service
import android.content.Intent
import android.os.IBinder

import app.status.util.AppUtils.currentStatusType

import app.observer.StatusFileWatcher
import app.status.observer.StatusRefreshObserver

class DirObserverService: Service() {
    override fun onCreate() {
        super.onCreate()
        StatusFileWatcher.fileChangedData.observeForever(StatusRefreshObserver)
        StatusFileWatcher.watch(currentStatusType())
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and the watch again.
        return START_STICKY
    }
}
