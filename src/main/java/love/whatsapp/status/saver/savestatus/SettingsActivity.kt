/*
 * Settings screen whose two switches, auto-save of statuses and new-status notifications, start
 * from their PrefsStore flags. Each switch reports changes to a SettingsSwitchListener built with
 * 0 or 1 to tell the two apart.
 */
package love.whatsapp.status.saver.savestatus

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.SwitchCompat

import app.status.observer.BaseActivity
import app.prefs.PrefsStore

import app.statussaver.listeners.SettingsSwitchListener

class SettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        // A key that was never stored reads as the default false.
        findViewById<SwitchCompat>(R.id.switchSave).isChecked =
            PrefsStore.getBoolean("status_auto_save", false)

        findViewById<SwitchCompat>(R.id.switchNotification).isChecked =
                PrefsStore.getBoolean("notification_new_status", false)

        // The listeners are attached only after isChecked is set, so loading the stored values
        // does not fire them.
        findViewById<SwitchCompat>(R.id.switchSave).setOnCheckedChangeListener(
            SettingsSwitchListener(0, this)
        )
        findViewById<SwitchCompat>(R.id.switchNotification).setOnCheckedChangeListener(
            SettingsSwitchListener(1, this)
        )

        supportActionBar?.run {
            setTitle(getString(R.string.settings))
        }
        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
        }
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow goes back the same way as the back button.
            android.R.id.home -> {
                onBackPressed()
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        return true
    }

}
