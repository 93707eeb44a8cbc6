/*
 * On every broadcast it receives, posts to NetConnectStateObserver whether the given manager's
 * active network is connected, and posts false when there is no active network.
 */
package app.livedata

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import love.whatsapp.status.saver.savestatus.live.NetConnectStateObserver

class ConnectivityReceiver(private val manager: ConnectivityManager) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val info = manager.activeNetworkInfo
        NetConnectStateObserver.postValue(info?.isConnected ?: false)
    }
}
