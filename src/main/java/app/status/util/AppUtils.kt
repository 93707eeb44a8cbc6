/*
 * Stateless helpers. The persistent state lives in PrefsStore under fixed keys for the status type
 * and the guide steps. setStatusType is the one call that also pushes a value to LiveData. Sharing
 * turns file URIs into FileProvider content URIs. Notifications carry a tap intent that leads back
 * into MainActivity.
 */
package app.status.util

import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.FileProvider
import app.livedata.LiveDataCenter
import app.prefs.PrefsStore
import com.google.android.material.snackbar.Snackbar
import java.io.File
import love.whatsapp.status.saver.savestatus.MainActivity
import love.whatsapp.status.saver.savestatus.R
import love.whatsapp.status.saver.savestatus.model.StatusType

/**
 * Shared helpers: the current status type, guide steps, sharing, store pages, dialogs,
 * snackbars and notifications.
 */
object AppUtils {
    /**
     * The current status type, kept in PrefsStore so it survives restarts.
     */
    fun currentStatusType(): StatusType {
        // An unset key, or a stored name that matches no constant, falls back to
        // StatusType.Status.
        val name = PrefsStore.getString("status_type", null)
        return StatusType.values().firstOrNull { it.name == name } ?: StatusType.Status
    }

    fun setStatusType(type: StatusType) {
        // The type is persisted before the LiveData is set, so an observer that calls
        // currentStatusType already reads the new type. Assigning value must happen on the main
        // thread.
        PrefsStore.setString("status_type", type.name)
        LiveDataCenter.statusTypeData.value = type
    }

    /**
     * Whether guide step N is still to be shown.
     */
    fun shouldShowGuide(step: Int): Boolean = !PrefsStore.getBoolean("guide_shown_$step", false)

    fun markGuideShown(step: Int) {
        // Each step has its own key, for example guide_shown_2, so marking one step leaves the
        // other steps pending.
        PrefsStore.setBoolean("guide_shown_$step", true)
    }

    /**
     * Wraps one URI so it can go to share, which takes a list.
     */
    fun asList(uri: Uri): List<Uri> = listOf(uri)

    /**
     * Shares the files through the app's FileProvider.
     */
    fun share(context: Context, uris: List<Uri>) {
        // Every URI must carry a file path, because a null path fails at the not-null assertion.
        // The authority is the package name plus .fileProvider. getUriForFile throws if no
        // provider with that authority covers the file.
        val contentUris = ArrayList(uris.map {
            FileProvider.getUriForFile(context, "${context.packageName}.fileProvider", File(it.path!!))
        })
        // One file uses ACTION_SEND with a single stream, and more than one uses
        // ACTION_SEND_MULTIPLE with the list. An empty list also takes the multiple branch, with
        // no streams.
        val intent = if (contentUris.size == 1) {
            Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, contentUris[0])
        } else {
            Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, contentUris)
        }
        intent.type = "*/*"
        // Without this read grant, the receiving app could not open the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, null))
    }

    /**
     * The store page URL of a package.
     */
    @JvmStatic
    fun storeUrl(pkg: String): String = "https://play.google.com/store/apps/details?id=$pkg"

    fun openStorePage(context: Context?, pkg: String) {
        if (context != null) openUrl(context, storeUrl(pkg))
    }

    fun openUrl(context: Context, url: String) {
        // When no app can handle the URL, startActivity throws ActivityNotFoundException to the
        // caller.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * The confirm-delete dialog.
     */
    fun showDeleteDialog(context: Context, positive: DialogInterface.OnClickListener, negative: DialogInterface.OnClickListener) {
        AlertDialog.Builder(context)
            .setTitle(R.string.delete)
            .setPositiveButton(android.R.string.ok, positive)
            .setNegativeButton(android.R.string.cancel, negative)
            .show()
    }

    /**
     * A null actionText shows no action.
     */
    fun showSnackbar(view: View, message: String, duration: Int, actionText: String?, action: (View) -> Unit) {
        val snackbar = Snackbar.make(view, message, duration)
        if (actionText != null) {
            snackbar.setAction(actionText, ActionClickListener(view, action))
        }
        snackbar.show()
    }

    /**
     * The cast is unchecked, so a null service would throw here.
     */
    fun connectivityManager(context: Context): ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Posts a notification whose tap opens MainActivity with come_from=notification and the type,
     * which is also the notification id.
     */
    fun showNotification(context: Context, title: String, text: String, type: Int, autoCancel: Boolean) {
        val channelId = "status"
        // Channels exist only from Android O onward. Creating a channel whose id already exists
        // only updates its name, so doing this before every notification is allowed. The channel
        // is named after the app label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(
                NotificationChannel(channelId, context.applicationInfo.loadLabel(context.packageManager),
                    NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        // CLEAR_TOP together with SINGLE_TOP sends the tap to a running MainActivity through
        // onNewIntent instead of stacking a new one. NEW_TASK is needed because the context may
        // not be an activity.
        val intent = Intent(context, MainActivity::class.java)
            .putExtra("come_from", "notification")
            .putExtra("type", type)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Using type as the request code gives each type its own PendingIntent. UPDATE_CURRENT
        // refreshes the extras of an existing one.
        val pendingIntent = PendingIntent.getActivity(context, type, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(pendingIntent)
            .setAutoCancel(autoCancel)
            .build()
        // Notifying with an id that is already showing replaces that notification.
        NotificationManagerCompat.from(context).notify(type, notification)
    }
}
