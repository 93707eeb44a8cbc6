/*
 * Click listener that runs the action on the view given at construction, not the clicked one.
 */
package app.status.util

import android.view.View

class ActionClickListener(val view: View, val action: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        action.invoke(view)
    }

}
