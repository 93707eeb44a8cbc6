package love.whatsapp.status.saver.savestatus.live

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import app.status.util.AppUtils.connectivityManager

import app.livedata.ConnectivityReceiver
import app.livedata.NetworkStateCallback

/**
 * A network connect state observer, implemented as a singleton.
 */
object NetConnectStateObserver : MutableLiveData<Boolean>() {
    var networkReceiver: BroadcastReceiver? = null
    var networkCallback: ConnectivityManager.NetworkCallback? = null

    override fun observe(owner: LifecycleOwner, observer: Observer<in Boolean>) {
        super.observe(owner, observer)

        // super.observe has already added the observer by the time this throws.
        if (owner !is Context) {
            throw IllegalArgumentException("owner must be a sub class of context");
        }

        val connectivityManager: ConnectivityManager = connectivityManager(owner)

        // For devices with api >= android Q
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Each observe call overwrites this field. The destroy handler unregisters the one
            // this owner registered, kept below.
            networkCallback = NetworkStateCallback()
            connectivityManager.registerDefaultNetworkCallback(networkCallback!!)
        } else {
            // For devices with api < androidQ
            networkReceiver = ConnectivityReceiver(connectivityManager)
            // The receiver is registered on the owner context, so it has to be unregistered on
            // that same owner.
            owner.registerReceiver(networkReceiver,
                IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        }
        val ownCallback = networkCallback
        val ownReceiver = networkReceiver

        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // This checks the current state rather than the event. The listener removes itself
                // first, so cleanup runs once per owner.
                if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    owner.lifecycle.removeObserver(this)

                    // After the owner is destroyed
                    // you need to stop listening to the network too
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ownCallback?.apply {
                            connectivityManager(owner).unregisterNetworkCallback(this)
                        }
                    } else {
                        ownReceiver?.apply {
                            owner.unregisterReceiver(this)
                        }
                    }
                }
            }
        })
    }
}
