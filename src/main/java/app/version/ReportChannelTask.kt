/*
 * Reports the app's package, channel, local version and uid to the version server as one JSON
 * POST. On acceptance it records the local version in the preference that OnlineVersionTask reads
 * before queuing another report. Nothing reaches a caller: every failure is only logged, and the
 * stored version stays unchanged.
 */
package app.version

import android.content.Context
import android.util.Log
import org.json.JSONObject
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody

internal class ReportChannelTask(private val context: Context, private val channel: String,
                                 private val packageName: String, private val localVersion: String, private val uid: String) : Runnable {

    override fun run() {
        val r = Request.Builder()
                .url(VersionConfig.BASE_URL + "reportAppChannelVersion")

        val jsonParam = JSONObject()
        jsonParam.put("app_package_name", packageName)
        jsonParam.put("app_dist_channel", channel)
        jsonParam.put("app_version", localVersion)
        jsonParam.put("app_uuid", uid)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParam.toString())
        var call: Call
        try {
            r.addHeader(VersionConfig.HEADER_API, VersionConfig.apiKey.orEmpty())
            r.method("POST", body)
            call = VersionConfig.httpClient
                    .newCall(r.build())
        } catch (e: Exception) {
            Log.e("VersionController::", "ReportAppChannelVersionTask", e)
            return
        }

        try {
            val response = call.execute()
            if (response.isSuccessful) {
                val string = response.body()?.string() ?: ""
                val json = JSONObject(string)
                val code = json.optInt("code", -1)
                // Both an HTTP 2xx status and a JSON code of 200 are needed before the version is
                // marked as reported; otherwise OnlineVersionTask may queue the report again.
                if (code == 200) {
                    context.getSharedPreferences("sp_app_version_control", Context.MODE_PRIVATE)
                            .edit().putString("key_report_success_version", localVersion).apply()
                }
            }
            // Closes the response whether or not the body was read.
            response.close()
        } catch (e: Exception) {
            Log.e("VersionController::", "ReportAppChannelVersionTask", e)
        }
    }
}
