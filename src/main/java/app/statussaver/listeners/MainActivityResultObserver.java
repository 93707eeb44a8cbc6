/*
 * Acts on each new value delivered through the androidx Observer contract by running one of four
 * MainActivity actions. The kind given at construction picks the action: calling openGuide,
 * showRate or launchApp, or building and launching a share chooser. Each branch reads the
 * OneShotBoolean payload and acts only when its getValue() returns non-null. The activity is held
 * as a plain Object and cast on every change.
 */
package app.statussaver.listeners;

import android.content.Intent;

import androidx.lifecycle.Observer;

import app.livedata.OneShotBoolean;

import app.status.util.AppUtils;

import love.whatsapp.status.saver.savestatus.MainActivity;
import love.whatsapp.status.saver.savestatus.R;

import app.analytics.AnalyticsLogger;

public final class MainActivityResultObserver<T> implements Observer<T> {
    // selects which MainActivity action this observer triggers
    public final int kind;
    public final Object activity;

    @Override
    public final void onChanged(T value) {
        block9 : {
            int n;
            n = this.kind;
            if (n == 0) {
                // Only a null from getValue() skips the action. The Boolean's value is
                // ignored, so false triggers it too.
                Boolean shown = ((OneShotBoolean)value).getValue();
                if (shown != null) {
                    MainActivity.openGuide((MainActivity)this.activity);
                }
                break block9;
            }
            if (n == 1) {
                Boolean shown = ((OneShotBoolean)value).getValue();
                if (shown != null) {
                    MainActivity.showRate((MainActivity)this.activity);
                }
                break block9;
            }
            if (n == 2) {
                Boolean shown = ((OneShotBoolean)value).getValue();
                if (shown == null) break block9;
                MainActivity.launchApp((MainActivity)this.activity);
                break block9;
            }
            // Kind 3 is the last valid value, so any other kind throws a NullPointerException.
            if (n != 3) throw null;
            Boolean shown = ((OneShotBoolean)value).getValue();
            if (shown == null) break block9;
            MainActivity mainActivity = (MainActivity)this.activity;
            // The share text is a formatted string resource whose argument is the store URL for
            // this package with a URL-encoded referrer of utm_source=user_share appended.
            Object message = mainActivity.getString(R.string.share_status_saver_message, AppUtils.storeUrl("love.whatsapp.status.saver.savestatus") + "&referrer=utm_source%3Duser_share");
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.TEXT", (String)message);
            intent.putExtra("android.intent.extra.TITLE", mainActivity.getString(R.string.share_app));
            intent.setType("text/plain");
            mainActivity.startActivity(Intent.createChooser(intent, mainActivity.getString(R.string.share_app)));
            // The event is logged only after the chooser has been started.
            AnalyticsLogger.INSTANCE.logEvent(mainActivity, "shareApp_click");
        }
    }

    public MainActivityResultObserver(int n, Object object) {
        this.kind = n;
        this.activity = object;
    }
}
