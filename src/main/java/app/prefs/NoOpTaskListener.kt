/*
 * Completion listener for a Boolean Task that ignores the result.
 */
package app.prefs

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

object NoOpTaskListener : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {}
}
