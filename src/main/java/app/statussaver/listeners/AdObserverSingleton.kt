/*
 * One shared Observer of OneShotBoolean events whose onChanged only reads the wrapped value.
 */
package app.statussaver.listeners

import androidx.lifecycle.Observer
import app.livedata.OneShotBoolean

object AdObserverSingleton : Observer<OneShotBoolean> {
    override fun onChanged(it: OneShotBoolean) {
        it.value?.let {

        }
    }
}
