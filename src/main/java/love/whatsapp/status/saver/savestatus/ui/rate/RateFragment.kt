/*
 * A non-cancelable five-star rating dialog that acts as the touch listener for its own star
 * images. When the view is created, it mirrors the arrow in right-to-left locales and stores the
 * show time in shared preferences. It also sets the first-skipped flag in PrefsStore. Pressing a
 * star fills it and every star before it. Releasing dismisses the dialog, routes by rating and
 * logs the star count to Firebase.
 */
package love.whatsapp.status.saver.savestatus.ui.rate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import com.google.firebase.analytics.FirebaseAnalytics
import app.status.util.AppUtils.openStorePage
import love.whatsapp.status.saver.savestatus.App
import love.whatsapp.status.saver.savestatus.FeedbackActivity
import love.whatsapp.status.saver.savestatus.R
import app.prefs.PrefsStore
import app.status.util.RateConfig
import app.status.rate.RateCloseListener
import java.util.Locale

class RateFragment : DialogFragment(), View.OnTouchListener {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_rate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Setting rotationY to 180 flips the arrow horizontally, so it points the right way in
        // right-to-left layouts.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            val ivArrow = requireView().findViewById<ImageView>(R.id.ivArrow);
            ivArrow.rotationY = 180f;
        }

        // Back press and outside taps do not close the dialog. Only the close button, a star
        // release, or setRateVisible(false) dismiss it.
        isCancelable = false
        arrayOf<ImageView>(requireView().findViewById(R.id.iv1),
                requireView().findViewById(R.id.iv2),
                requireView().findViewById(R.id.iv3),
                requireView().findViewById(R.id.iv4),
                requireView().findViewById(R.id.iv5)).forEach {
            it.setOnTouchListener(this);
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener(RateCloseListener(this))

        val currentTimeMillis = System.currentTimeMillis()
        // Throws if App.instance is null. Because apply() is used, the timestamp is written to
        // disk asynchronously.
        App.instance!!.applicationContext
                .getSharedPreferences("app_prefs_store", Context.MODE_PRIVATE)
                .edit()
                .putLong("key_last_show_time_in_millis", currentTimeMillis)
                .apply()

        PrefsStore.setBoolean("key_first_skipped", true)

    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // Gives the position of the touched view among the five stars, from 0 to 4, or -1 if it is
        // not one of them.
        val index = arrayOf<ImageView>(requireView().findViewById(R.id.iv1),
                requireView().findViewById(R.id.iv2),
                requireView().findViewById(R.id.iv3),
                requireView().findViewById(R.id.iv4),
                requireView().findViewById(R.id.iv5)).indexOf(view)
        if (event?.action == MotionEvent.ACTION_DOWN) {
            var i = 0;
            arrayOf<ImageView>(requireView().findViewById(R.id.iv1),
                    requireView().findViewById(R.id.iv2),
                    requireView().findViewById(R.id.iv3),
                    requireView().findViewById(R.id.iv4),
                    requireView().findViewById(R.id.iv5)).forEach {
                // The comparison uses i before it is incremented. For example, touching iv3 gives
                // index 2, so stars 0, 1 and 2 are filled and 3 and 4 are outlined.
                it.setImageResource(if (i++ <= index) R.mipmap.star_fill else R.mipmap.star_line);
            };
        }

        if (event?.action == MotionEvent.ACTION_UP) {
            view?.performClick()
            dismiss()
            // Converts the zero-based index into a rating. Releasing iv3 gives 3.
            val stars = index + 1;
            // Ratings at or above the configured filter go to openStorePage with the package name.
            // Lower ratings open FeedbackActivity, with the count sent in "STARS".
            RateConfig.loadConfig()
            // The threshold is read right after RateConfig.loadConfig() on every release.
            if (stars >= RateConfig.rateStarFilter) {
                openStorePage(context, "love.whatsapp.status.saver.savestatus")

            } else {
                // Without a context, no feedback screen is launched.
                context?.also {
                    val intent = Intent(it, FeedbackActivity::class.java);
                    intent.putExtra("STARS", stars);
                    it.startActivity(intent);
                }
            }
            activity?.let {
                val bundle = Bundle()
                bundle.putInt("star", stars)
                FirebaseAnalytics.getInstance(it).logEvent("view_rate_click", bundle)
            }
        }
        // Returning true on ACTION_DOWN is what keeps the later ACTION_UP of the same gesture
        // coming to this listener.
        return true;
    }

    /**
     * Hiding closes the dialog; it is never animated.
     */
    fun setRateVisible(visible: Boolean, animate: Boolean) {
        // Passing true changes nothing. Only false has an effect.
        if (!visible) {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
