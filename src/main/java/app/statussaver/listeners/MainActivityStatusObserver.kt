/*
 * Forwards each emitted SelectionMode to MainActivity.onModeChanged. A value of another type
 * throws ClassCastException on the cast.
 */
package app.statussaver.listeners

import androidx.lifecycle.Observer
import app.status.preview.SelectionMode
import love.whatsapp.status.saver.savestatus.MainActivity

class MainActivityStatusObserver<T>(private val activity: MainActivity) : Observer<T> {

    override fun onChanged(it: T?) {
        val mode = it as SelectionMode
        MainActivity.onModeChanged(activity, mode)
    }
}
