/*
 * Asks the version server for the latest published version of a package on a distribution channel,
 * compares it with the local version and reports the outcome through the VersionCallback. run()
 * blocks its thread on the HTTP call, and every callback fires on that thread. Each failure path
 * calls onError and returns without calling onVersion. When the local build is ahead, it may queue
 * a ReportChannelTask, checking a preference that task writes so a version already accepted is not
 * reported again.
 */
package app.version

import android.content.Context
import org.json.JSONObject
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody

/**
 * 检测版本号是否更新
 */
internal class OnlineVersionTask(
    private val packageName: String,
    private val channel: String,
    private val localVersion: String,
    private val context: Context,
    private val uid: String,
    private val listener: VersionCallback
) :
    Runnable {

    override fun run() {
        var call: Call
        val r = Request.Builder()
            .url(VersionConfig.BASE_URL + "appsOnlineVersions")

        val jsonParam = JSONObject()
        jsonParam.put("app_package_name", packageName)
        jsonParam.put("app_dist_channel", channel)

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParam.toString())
        try {
            // A null apiKey sends an empty header value rather than omitting the header.
            r.addHeader(VersionConfig.HEADER_API, VersionConfig.apiKey.orEmpty())
            r.method("POST", body)
            call = VersionConfig.httpClient
                .newCall(r.build())
        } catch (e: Exception) {
            listener.onError(e)
            return
        }

        try {
            val response = call.execute()
            if (!response.isSuccessful) {
                response.close()
                listener.onError(Exception("Http " + response.code() + ": " + response.message()))
                return
            }

            // A missing body becomes an empty string, which JSONObject rejects with a
            // JSONException that the outer catch turns into onError.
            val string = response.body()?.string() ?: ""
            val json = JSONObject(string)
            val code = json.optInt("code", -1)
            if (code != 200) {
                listener.onError(Exception("Error " + response.code() + ": " + response.message()))
                return
            }

            val data = json.optJSONObject("data")
            val onlineVersion = data?.optString("version")
            if (onlineVersion.isNullOrEmpty()) {
                listener.onError(Exception("Online version is empty"))
                return
            }

            // Equal versions count as newer: online "1.2.0" against local "1.2" compares to 0, so
            // newer is true.
            val newer = VersionComparator.compareVersions(onlineVersion, localVersion) >= 0
            if (newer) {
                context.getSharedPreferences("sp_app_version_control", Context.MODE_PRIVATE)
                    .edit().putString("key_online_version", onlineVersion).apply()
            } else {
                val reportSuccessVersion = context.getSharedPreferences("sp_app_version_control", Context.MODE_PRIVATE)
                    .getString("key_report_success_version", "") ?: ""
                // Report only if no report has succeeded yet or the accepted one is older than
                // local, e.g. stored "1.3" with local "1.4".
                if (reportSuccessVersion.isEmpty() || VersionComparator.compareVersions(reportSuccessVersion, localVersion) < 0) {
                    VersionConfig.executor.execute(ReportChannelTask(context, channel, packageName, localVersion, uid))
                }
            }
            listener.onVersion(onlineVersion, localVersion, newer)
        } catch (e: Exception) {
            listener.onError(e)
        }

    }
}
