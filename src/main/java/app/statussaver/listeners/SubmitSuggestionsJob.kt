package app.statussaver.listeners

import app.status.util.FeedbackUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import love.whatsapp.status.saver.savestatus.model.FeedbackBean

/**
 * Returns once the upload is launched. The upload is not tied to the caller's scope, so its
 * failures never reach the caller.
 */
suspend fun submitSuggestions(feedback: FeedbackBean) {
    withContext(Dispatchers.IO) {
        // The upload runs on its own and is not awaited.
        GlobalScope.launch {
            // GlobalScope.launch gets no dispatcher here, so this runs on Dispatchers.Default, not
            // the IO context above.
            FeedbackUtil.uploadFeedback(feedback)
        }
    }
}
