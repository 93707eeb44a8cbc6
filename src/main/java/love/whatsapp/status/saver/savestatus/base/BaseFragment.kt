package love.whatsapp.status.saver.savestatus.base

import androidx.fragment.app.Fragment

open class BaseFragment: Fragment() {
    /**
     * Runs onFragmentStarted after the superclass z() has returned.
     */
    override fun z() {
        super.z()
        onFragmentStarted()
    }

    open fun onFragmentStarted() {}
}
