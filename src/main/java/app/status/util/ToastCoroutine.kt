package app.status.util

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import love.whatsapp.status.saver.savestatus.App

/**
 * Callable from any dispatcher because the toast is shown on Main; the default context throws if
 * App.instance is unset.
 */
suspend fun toast(resId: Int, context: Context = App.instance!!) {
    withContext(Dispatchers.Main) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT)
            .show()
    }
}
