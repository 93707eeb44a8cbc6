/*
 * Runs the launch screen: it counts app starts, logs a launch event, may queue an online version
 * check, and then compares the signing certificate fingerprint with a fixed value. A match leads
 * into the storage permission flow, which either opens MainActivity at once or asks for read and
 * write access; a mismatch shows a non-cancelable dialog instead. The answer to the permission
 * request arrives in onRequestPermissionsResult under request code 1000, which starts status
 * loading and opens MainActivity, or closes the screen on denial. DirObserverService is started at
 * the end of onCreate in every case.
 */
package love.whatsapp.status.saver.savestatus

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.Window

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import app.status.util.AppUtils.showSnackbar

import java.security.MessageDigest
import java.util.Locale

import app.analytics.AnalyticsLogger
import app.livedata.LiveDataCenter
import app.livedata.requestSavedStatuses
import app.piracy.PiracyCheckError
import app.prefs.PrefsStore
import app.status.observer.BaseActivity
import app.status.util.ViewNoOpHandler
import app.statussaver.listeners.SplashAdLambda
import app.version.OnlineVersionTask
import app.version.VersionCallback
import app.version.VersionComparator
import app.version.VersionConfig

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import love.whatsapp.status.saver.savestatus.base.DirObserverService

import app.piracy.PiracyDialogListener

class SplashActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window feature must be requested before setContentView, or the framework throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.activity_splash)

        // read the app start count
        val appStartsCount: Int = PrefsStore.getInt("start_up_times", 0)
        // increase app start count
        val newStartsCount = appStartsCount + 1
        // save value to sharedPref
        PrefsStore.setInt("start_up_times", newStartsCount)

        // send tracking app open
        AnalyticsLogger.logEvent(this, "launch")

        // check for upgrade
        val androidId: String = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        // The callback ignores results and errors, and isNewer hands back the comparison result
        // unchanged, so the fetch decision rests on VersionComparator alone.
        val versionCallback = object : VersionCallback {
            override fun onVersion(onlineVersion: String, localVersion: String, newer: Boolean) {
            }

            override fun onError(e: Exception) {
            }

            override fun isNewer(
                onlineVersion: String,
                localVersion: String,
                currentlyNewer: Boolean
            ): Boolean {
                return currentlyNewer
            }
        }
        // A missing meta-data bundle throws inside the try and gives "", and a missing key returns
        // null, which the elvis also turns into "", so apiKey is never null.
        val apiKey: String = (try {
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                .metaData.getString("x_api_key")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }) ?: ""
        VersionConfig.apiKey = apiKey
        if (apiKey.isEmpty()) {
            Log.e("VersionController::", "fetchOnlineVersion error", Exception("x_api_key must not be null"))
        } else {
            // the version name is split at the first "-" into the version and the channel
            val localVersion = "1.0.0-googleplay".indexOf("-").takeIf { it >= 0 }
                ?.let { "1.0.0-googleplay".substring(0, it) } ?: "1.0.0-googleplay"
            val channel = "1.0.0-googleplay".indexOf("-").takeIf { it >= 0 }
                ?.let { "1.0.0-googleplay".substring(it + 1) } ?: ""
            val onlineVersion = getSharedPreferences("sp_app_version_control", 0)
                .getString("key_online_version", "")
            // The online fetch is queued when no version is cached or when compareVersions(cached,
            // local) is below zero; otherwise the cached value is trusted and nothing runs.
            if (onlineVersion == null || onlineVersion.isEmpty()
                || !versionCallback.isNewer(
                    onlineVersion,
                    localVersion,
                    VersionComparator.compareVersions(onlineVersion, localVersion) >= 0
                )
            ) {
                VersionConfig.executor.execute(
                    OnlineVersionTask(
                        "love.whatsapp.status.saver.savestatus",
                        channel,
                        localVersion,
                        this,
                        androidId,
                        versionCallback
                    )
                )
            }
        }

        // clientValid opens MainActivity when both storage permissions are held; otherwise it
        // shows a snackbar and, in one branch, requests the permissions, whose result comes back
        // to onRequestPermissionsResult.
        val signatureCheck = object: PiracyCheckError {
            override fun clientValid() {
                val permissionRead = ContextCompat.checkSelfPermission(
                    this@SplashActivity,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )

                if (permissionRead == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(
                        this@SplashActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                    finish()
                } else {
                    // Below API 23 the write check yields false, so that branch always takes the
                    // else path and requests permissions directly.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this@SplashActivity,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                        && (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        else false)
                    ) {
                        val view: View = findViewById(R.id.llSplashRoot)
                        val message: String = view.context.getString(R.string.gallery_access_required)
                        // -2: shown until dismissed
                        showSnackbar(view,
                            message,
                            -2,
                            view.context.getString(android.R.string.ok),
                            SplashAdLambda(this@SplashActivity))

                    } else {
                        val view: View = findViewById(R.id.llSplashRoot)
                        val message: String = view.context.getString(R.string.gallery_permission_not_available)
                        // -1: short duration
                        showSnackbar(view,
                            message,
                            -1,
                            null,
                            ViewNoOpHandler)

                        // The request code 1000 used here is the one onRequestPermissionsResult
                        // checks for.
                        requestStoragePermission()
                    }
                }
            }

            override fun noSignatureMatch(realSignature: String?) {
                showPiracyDialog()
            }
        }

        // set up piracy check: compare the SHA1 fingerprint of the signing certificate
        var signatureHash: String? = null
        try {
            val packageInfo: PackageInfo = packageManager.getPackageInfo(
                packageName,
                if (Build.VERSION.SDK_INT >= 28) PackageManager.GET_SIGNING_CERTIFICATES
                else PackageManager.GET_SIGNATURES
            )
            // Only the first signer is hashed; an empty signer array throws, is caught below, and
            // leaves signatureHash null.
            val signature: Signature = if (Build.VERSION.SDK_INT >= 28) {
                packageInfo.signingInfo.apkContentsSigners[0]
            } else {
                packageInfo.signatures[0]
            }
            val digest = MessageDigest.getInstance("SHA1").digest(signature.toByteArray())
            val hexString = StringBuilder()
            for (b in digest) {
                // Masking with 0xFF keeps negative bytes positive: byte -10 becomes 246, "f6",
                // then "F6"; byte 10 gives "a", padded to "0A".
                val hex = Integer.toHexString(0xFF and b.toInt()).toUpperCase(Locale.US)
                if (hex.length == 1) {
                    hexString.append("0")
                }
                hexString.append(hex)
                hexString.append(":")
            }
            val joined = hexString.toString()
            // Each byte adds two hex digits and a colon, so the final colon is dropped; a 20-byte
            // SHA1 digest gives 20 pairs joined by 19 colons.
            signatureHash = joined.substring(0, joined.length - 1)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A null hash from a failed lookup never equals the expected string, so any error here
        // also ends in the piracy dialog.
        if ("AE:59:4B:AF:E3:C6:52:22:2B:E7:EE:E4:F9:F3:0F:63:1A:02:3C:C5" != signatureHash) {
            signatureCheck.noSignatureMatch(signatureHash)
        } else {
            signatureCheck.clientValid()
        }

        // This runs after clientValid may already have called finish(), and also after the dialog
        // is shown, so the service starts whatever the check's outcome.
        startService(Intent(this, DirObserverService::class.java))
    }

    fun requestStoragePermission() {
        ActivityCompat.requestPermissions(this@SplashActivity, arrayOf<String>(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ), 1000)

        AnalyticsLogger.logEvent(this@SplashActivity, "photoPermission_show")
    }

    /**
     * Shows a dialog to notify that an unsigned apk is in use
     */
    private fun showPiracyDialog() {
        // Because the dialog is not cancelable, it closes only through one of its buttons, which
        // PiracyDialogListener receives as 0 for cancel and 1 for OK.
        AnalyticsLogger.logEvent(this, "alert_piracy_show")
        AlertDialog.Builder(this)
            .setMessage("The signature of this app is incorrect")
            .setNegativeButton(android.R.string.cancel, PiracyDialogListener(0, this))
            .setPositiveButton(android.R.string.ok, PiracyDialogListener(1, this))
            .setCancelable(false)
            .show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Results for other request codes are ignored.
        if (requestCode == 1000) {
            // Only the first entry, READ_EXTERNAL_STORAGE in the requested order, decides the
            // outcome.
            if (grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED) {
                AnalyticsLogger.logEvent(this@SplashActivity, "photoPermission_allow")
                LiveDataCenter.requestLoadStatus()
                // The suspend call runs in GlobalScope, so it keeps going after this activity
                // finishes.
                GlobalScope.launch { requestSavedStatuses() }

                val i = Intent(this, MainActivity::class.java)
                startActivity(i)
                finish()

            } else {
                // On denial the splash closes without opening any other screen.
                finish()
            }
        }
    }
}
