/*
 * Runnable that asks StatusFragment to show its guide for the owner's fragment.
 */
package app.status.refresh

import love.whatsapp.status.saver.savestatus.ui.status.StatusFragment

class RefreshRunnable(val owner: StatusFragment.Refresh) : Runnable {
    override fun run() {
        StatusFragment.showGuide(owner.fragment)
    }
}
