/*
 * A view callback for SplashActivity that requests storage permission whenever it is invoked.
 */
package app.statussaver.listeners

import android.view.View
import love.whatsapp.status.saver.savestatus.SplashActivity

class SplashAdLambda(val activity: SplashActivity) : (View) -> Unit {

    override fun invoke(it: View) {
        activity.requestStoragePermission()
    }
}
