package love.whatsapp.status.saver.savestatus.base

import androidx.fragment.app.Fragment

open class BaseFragment: Fragment() {
    /**
     * Runs onFragmentStarted after the superclass onStart() has returned.
     */
    override fun onStart() {
        super.onStart()
        onFragmentStarted()
    }

    open fun onFragmentStarted() {}
}
