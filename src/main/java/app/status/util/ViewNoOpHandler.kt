package app.status.util

import android.view.View

/**
 * A View callback that does nothing, usable wherever a (View) -> Unit action is needed.
 */
object ViewNoOpHandler : (View) -> Unit {
    override fun invoke(p1: View) {}
}
