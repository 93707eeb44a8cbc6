/*
 * Reads and writes String, Boolean and Int values in one private SharedPreferences file, resolved
 * from the application context on every call. Writes use apply, so they return before the value
 * reaches disk.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import love.whatsapp.status.saver.savestatus.App

object PrefsStore {
    /**
     * Needs App.instance to be non-null, or the !! throws NullPointerException.
     */
    private fun prefs(context: Context = App.instance!!.applicationContext): SharedPreferences =
        context.getSharedPreferences("app_prefs_store", Context.MODE_PRIVATE)

    fun setString(key: String, value: String?) {
        prefs().edit().putString(key, value).apply()
    }

    fun setBoolean(key: String, value: Boolean) {
        prefs().edit().putBoolean(key, value).apply()
    }

    /**
     * Returns defaultValue when the key is absent; a key stored under a different type makes
     * SharedPreferences throw ClassCastException.
     */
    fun getString(key: String, defaultValue: String?): String? =
        prefs().getString(key, defaultValue)

    fun setInt(key: String, value: Int) {
        prefs().edit().putInt(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        prefs().getBoolean(key, defaultValue)

    fun getInt(key: String, defaultValue: Int): Int =
        prefs().getInt(key, defaultValue)
}
