/*
 * Posts true to NetConnectStateObserver when a network becomes available and false when one is
 * lost, once registered with ConnectivityManager.
 */
package app.livedata

import android.net.ConnectivityManager
import android.net.Network
import love.whatsapp.status.saver.savestatus.live.NetConnectStateObserver

class NetworkStateCallback : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        NetConnectStateObserver.postValue(true)
    }

    override fun onLost(network: Network) {
        NetConnectStateObserver.postValue(false)
    }
}
