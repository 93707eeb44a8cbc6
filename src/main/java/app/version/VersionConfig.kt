package app.version

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import okhttp3.OkHttpClient

object VersionConfig {

    // The system property "version_base_url" points the version API elsewhere, e.g. at a local server.
    var BASE_URL: String = System.getProperty("version_base_url", "https://version-api.example/default/")
    const val HEADER_API = "x-api-key"
    /**
     * Read when each request is built, so a change affects later requests only.
     */
    var apiKey: String? = ""
    var httpClient : OkHttpClient = OkHttpClient()
    /**
     * Both version tasks share this pool, which creates threads on demand.
     */
    val executor : ExecutorService = Executors.newCachedThreadPool()

}
