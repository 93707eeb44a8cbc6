/*
 * Shows the rating prompt for the observer's activity unless that activity is finishing.
 */
package app.statussaver.listeners

import love.whatsapp.status.saver.savestatus.MainActivity

class MainActivityRefreshRunnable(private val owner: MainActivityRatingPromptObserver<*>) :
    Runnable {

    override fun run() {
        if (!owner.activity.isFinishing) {
            MainActivity.showRate(owner.activity)
        }
    }
}
