package app.version

interface VersionCallback {
    /**

    @param onlineVersion 在线最新版本号
    @param localVersion  本地版本号
    @param newer         如果为 true，表示在线版本号不低于本地版本号，否则表示在线版本低于本地版本
     */
    fun onVersion(onlineVersion: String, localVersion: String, newer: Boolean)

    /**
     * Receives request-building, HTTP, body-code, parsing and empty-version failures from
     * OnlineVersionTask.
     */
    fun onError(e: Exception)

    fun isNewer(onlineVersion: String, localVersion: String, defaultJudge: Boolean): Boolean
}
