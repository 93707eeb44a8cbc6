/*
 * When an observed list has more than one item, decides whether to show the rating prompt and, if
 * so, posts it to the UI thread through MainActivityRefreshRunnable. The prompt needs
 * RateConfig.source equal to 2 and a positive showRateFreq. With skipFirst set, the first
 * qualifying call only records the skip.
 */
package app.statussaver.listeners

import android.content.Context
import androidx.lifecycle.Observer
import app.prefs.PrefsStore
import app.status.util.RateConfig
import love.whatsapp.status.saver.savestatus.App
import love.whatsapp.status.saver.savestatus.MainActivity
import java.util.concurrent.TimeUnit

class MainActivityRatingPromptObserver<T>(val activity: MainActivity) : Observer<T> {

    override fun onChanged(it: T?) {
        val items = it as List<*>
        // Lists of zero or one items never trigger the prompt.
        if (items.size > 1) {
            RateConfig.loadConfig()
            val ready = 2 == RateConfig.source && RateConfig.showRateFreq > 0
            val show = if (ready) {
                if (RateConfig.skipFirst) {
                    val skipped = PrefsStore
                        .getBoolean("key_first_skipped", false)
                    if (skipped) {
                        val sharedPreferences = App.instance!!.applicationContext
                            .getSharedPreferences("app_prefs_store", Context.MODE_PRIVATE)
                        val lastShowtime = sharedPreferences.getLong("key_last_show_time_in_millis", 0L)
                        // Shows the prompt only when more than showRateFreq days have passed since
                        // the stored last show time. With no stored time the value defaults to 0,
                        // so a freq of 3 passes at once.
                        System.currentTimeMillis() - lastShowtime > TimeUnit.DAYS.toMillis(
                            RateConfig.showRateFreq.toLong()
                        )
                    } else {
                        PrefsStore.setBoolean("key_first_skipped", true)
                        false
                    }
                } else {
                    val sharedPreferences = App.instance!!.applicationContext
                        .getSharedPreferences("app_prefs_store", Context.MODE_PRIVATE)
                    val lastShowtime = sharedPreferences.getLong("key_last_show_time_in_millis", 0L)
                    System.currentTimeMillis() - lastShowtime > TimeUnit.DAYS.toMillis(
                        RateConfig.showRateFreq.toLong()
                    )
                }
            } else false
            if (show) {
                activity.runOnUiThread(MainActivityRefreshRunnable(this))
            }
        }
    }
}
