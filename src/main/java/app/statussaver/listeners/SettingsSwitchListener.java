/*
 * Saves the state of two settings switches to PrefsStore and keeps them mutually exclusive, so
 * turning one on unchecks the other. After saving, turning a switch on asks the App instance to
 * show its matching notice. Turning it off cancels every notification the app has posted, not just
 * the ones tied to that switch.
 */
package app.statussaver.listeners;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import androidx.core.app.NotificationManagerCompat;

import app.prefs.PrefsStore;

import love.whatsapp.status.saver.savestatus.App;
import love.whatsapp.status.saver.savestatus.R;
import love.whatsapp.status.saver.savestatus.SettingsActivity;

public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    // 0 handles the auto save switch, 1 the new status notification switch
    public final int kind;
    public final Object settingsActivity;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        App app;
        switch (this.kind) {
            default: {
                // Kinds other than 0 and 1 throw a NullPointerException.
                throw null;
            }
            case 1: {
                PrefsStore.INSTANCE.setBoolean("notification_new_status", checked);
                // the two switches exclude each other
                if (checked && ((SwitchCompat)((SettingsActivity)this.settingsActivity).findViewById(R.id.switchSave)).isChecked()) {
                    ((SwitchCompat)((SettingsActivity)this.settingsActivity).findViewById(R.id.switchSave)).setChecked(false);
                }
                // With no App instance the preference is still saved and the other switch still
                // unchecked, but no notification is shown or cancelled.
                if ((app = App.instance) == null) return;
                if (checked) {
                    app.showNewStatusNotice();
                    return;
                }
                NotificationManagerCompat.from(app).cancelAll();
                return;
            }
            // Kind 0 falls through to the auto save handling after the switch. That code mirrors
            // kind 1 with the preference key, the other switch and the notice swapped.
            case 0: 
        }
        PrefsStore.INSTANCE.setBoolean("status_auto_save", checked);
        if (checked && ((SwitchCompat)((SettingsActivity)this.settingsActivity).findViewById(R.id.switchNotification)).isChecked()) {
            ((SwitchCompat)((SettingsActivity)this.settingsActivity).findViewById(R.id.switchNotification)).setChecked(false);
        }
        if ((app = App.instance) == null) return;
        if (checked) {
            app.showAutoSaveNotice();
            return;
        }
        NotificationManagerCompat.from(app).cancelAll();
    }

    public SettingsSwitchListener(int n, Object object) {
        this.kind = n;
        this.settingsActivity = object;
    }
}
