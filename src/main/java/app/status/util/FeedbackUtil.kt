/*
 * Sends a feedback record as a URL-encoded form POST to formUrl on a background coroutine and
 * keeps a copy if sending fails. uploadFeedback returns at once. The network call runs on
 * Dispatchers.IO inside GlobalScope, so it is not tied to any screen's lifecycle. A successful
 * response clears the "user_feedback" entry in the "app_prefs_store" preferences. A failed
 * response or an exception instead stores the feedback as JSON under that key through PrefsStore.
 */
package app.status.util

import android.content.Context
import app.prefs.PrefsStore
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import love.whatsapp.status.saver.savestatus.App
import love.whatsapp.status.saver.savestatus.model.FeedbackBean
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

object FeedbackUtil {
    // The system property "feedback_form_url" points the form elsewhere, e.g. at a local server.
    var formUrl: String = System.getProperty("feedback_form_url", "https://docs.google.com/forms/u/0/d/e/YOUR_FORM_ID/formResponse")

    fun uploadFeedback(feedback: FeedbackBean) {
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                val fromMaps: Map<String, String> = feedback.toFromMaps()
                val client = OkHttpClient()
                val formBody = FormBody.Builder()
                // Each entry of the map from toFromMaps becomes one form field, so the map's keys
                // must be the form's field names.
                for ((key, value) in fromMaps) {
                    formBody.add(key, value)
                }
                val builder = Request.Builder()
                        .url(formUrl)
                        .addHeader("Content-Type", "application/x-www-form-urlencoded")
                        .post(formBody.build())
                        .build()
                // Stays false when newCall or execute throws, so network errors lead to the
                // keep-for-later branch, the same as a non-2xx status.
                var isSuccessful = false
                try {
                    val call = client.newCall(
                        builder
                    )
                    // execute blocks until the server answers, which is acceptable only because
                    // this runs on the IO dispatcher.
                    val response = call.execute()
                    // 返回提交响应结果，可以根据这个判断上传是否成功
                    isSuccessful = response.isSuccessful
                    // The body is never read; closing the response releases its connection.
                    response.close()
                } catch (ignore: Exception) {
                }
                if (isSuccessful) {
                    //上传成功
                    App.instance!!.applicationContext.getSharedPreferences("app_prefs_store", Context.MODE_PRIVATE)
                            .edit()
                            .remove("user_feedback")
                            .apply()
                } else {
                    if (feedback != null) {
                        val gson = Gson()
                        // The whole bean is serialized so a later attempt can rebuild the same
                        // FeedbackBean from the stored JSON.
                        val json = gson.toJson(feedback, FeedbackBean::class.java)
                        PrefsStore.setString("user_feedback", json)
                    } else {
                        App.instance!!.applicationContext.getSharedPreferences("app_prefs_store", Context.MODE_PRIVATE)
                                .edit()
                                .remove("user_feedback")
                                .apply()
                    }
                }
            }
        }
    }
}
