/*
 * Shows a dialog built from fragment_guide that back press and outside taps cannot close; only
 * tapping tvGotIt dismisses it. onViewCreated wires that click through findView, which looks a
 * view up by id once and memoizes it in viewCache. onDestroyView empties the cache so that a
 * recreated view never gets references from the old one.
 */
package love.whatsapp.status.saver.savestatus.ui.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import love.whatsapp.status.saver.savestatus.R

class GuideFragment: DialogFragment() {

    // Views looked up by id, kept until the view is destroyed
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        return inflater.inflate(R.layout.fragment_guide, group, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // Set on both the fragment and its dialog, so neither path lets the user cancel.
        isCancelable = false
        dialog?.setCancelable(false)
        findView<TextView>(R.id.tvGotIt).setOnClickListener {
            dismiss()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> findView(id: Int): T {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var found = cache[id]
        // A cached null is treated like a miss, so absent ids are searched again on every call.
        if (found == null) {
            val root = view
            if (root != null) {
                found = root.findViewById(id)
                cache[id] = found
            }
        }
        return found as T
    }
}
