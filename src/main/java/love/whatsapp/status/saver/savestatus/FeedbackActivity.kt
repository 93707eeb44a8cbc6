/*
 * Collects a text suggestion, a contact field and a star rating from the STARS extra, and sends
 * them as a FeedbackBean. The submit button stays disabled until the text is non-empty; submitting
 * launches the upload, thanks the user, signals LiveDataCenter and closes the screen.
 */
package love.whatsapp.status.saver.savestatus

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.livedata.LiveDataCenter
import app.livedata.OneShotBoolean
import app.status.observer.BaseActivity
import app.statussaver.listeners.submitSuggestions
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import love.whatsapp.status.saver.savestatus.model.FeedbackBean

class FeedbackActivity : BaseActivity() {

    companion object {
        private fun submitFeedback(activity: FeedbackActivity, Stars: Int) {
            val etText = activity.findViewById<EditText>(R.id.etFeedbackContent)
            val suggestion = etText.text.toString()
            // Guards the empty case again even though the button is disabled while the field is
            // empty.
            if (TextUtils.isEmpty(suggestion)) {
                return
            }

            val etContact = activity.findViewById<EditText>(R.id.etContact)
            val email = etContact.text.toString()
            val model = Build.MODEL
            // API 24 and later read the first entry of the locale list; older releases use the
            // single deprecated locale field, giving strings like "en_US".
            val currLocale: Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                activity.resources.configuration.locales.get(0)
            else activity.resources.configuration.locale
            val locale = currLocale.toString()
            // Version and package are fixed strings here, not read from the build.
            val feedbackBean = FeedbackBean(
                email,
                suggestion,
                Stars,
                "1.0.0",
                model,
                locale,
                "love.whatsapp.status.saver.savestatus"
            )
            // Launched on GlobalScope so the upload is not tied to this activity, which finishes
            // right after.
            GlobalScope.launch { submitSuggestions(feedbackBean) }
            Toast.makeText(activity, activity.getString(R.string.thanks_for_feedback), Toast.LENGTH_SHORT).show()
            // setValue needs the main thread, which the click listener runs on.
            LiveDataCenter.feedbackSentData.value = OneShotBoolean(true)
            activity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to 1 star when the launching intent has no STARS extra.
        val rating = intent.getIntExtra("STARS", 1)
        setContentView(R.layout.activity_feedback)
        supportActionBar?.title = getString(R.string.suggestion_feedback)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        val btnSubmit = findViewById<TextView>(R.id.btnSubmit)
        btnSubmit.isEnabled = false
        findViewById<TextView>(R.id.btnSubmit).setOnClickListener { FeedbackActivity.submitFeedback(this, rating) }
        val etContent = findViewById<EditText>(R.id.etFeedbackContent)
        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val btnSubmit = findViewById<TextView>(R.id.btnSubmit)
                // Whitespace-only text still counts as non-empty and enables submit.
                btnSubmit.isEnabled = s != null && s.isNotEmpty()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action-bar up button behaves like back.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
