/*
 * Reacts to a button click on a dialog shown by SplashActivity. The kind fixed at construction
 * picks the action, and the target, stored as a plain Object, is cast to SplashActivity each time
 * a click arrives.
 */
package app.piracy;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.analytics.AnalyticsLogger;

import love.whatsapp.status.saver.savestatus.SplashActivity;

public final class PiracyDialogListener implements DialogInterface.OnClickListener {
    // 0 closes the splash screen, 1 opens the store page
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.kind) {
            default: {
                // Any kind other than 0 or 1 makes the click throw a NullPointerException.
                throw null;
            }
            case 1: {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("market://details?id=love.whatsapp.status.saver.savestatus"));
                ((SplashActivity)this.target).startActivity(intent);
                // The event is logged only after the store intent has been started.
                AnalyticsLogger.INSTANCE.logEvent((SplashActivity)this.target, "alert_piracy_click");
                return;
            }
            // Kind 0 falls through to the finish call below the switch.
            case 0: 
        }
        ((SplashActivity)this.target).finish();
    }

    public PiracyDialogListener(int n, Object object) {
        this.kind = n;
        this.target = object;
    }
}
