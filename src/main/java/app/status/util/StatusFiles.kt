/*
 * Finds the status media folders on external storage, lists their image and video files newest
 * first, and copies chosen files into a save folder for each type. currentStatusType picks both
 * the source folder and the save folder, so listing and saving follow the same type. Saving copies
 * each file by its URI path, passes the copy to MediaScanner and may show a toast; deleting
 * removes files by URI path. Directory lookups return null if reading external storage throws, and
 * listing then gives an empty list.
 */
package app.status.util

import android.net.Uri
import android.os.Environment
import app.livedata.StatusSaveBean
import app.status.observer.MediaScanner
import app.status.util.AppUtils.currentStatusType
import java.io.File
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import love.whatsapp.status.saver.savestatus.App
import love.whatsapp.status.saver.savestatus.R
import love.whatsapp.status.saver.savestatus.model.StatusType

object StatusFiles {
    //支持的图片类型
    val IMAGE_EXTENSIONS = arrayOf(".gif", ".bmp", ".jpg", ".png", ".webp")

    // 支持的视频类型
    val VIDEO_EXTENSIONS = arrayOf(".3gp", ".mp4", ".webm", ".mkv", ".avi")

    /**
     * Returns false if any copy threw. URIs with no save path are skipped without counting as
     * failures.
     */
    fun saveStatuses(data: StatusSaveBean): Boolean {
        var saved = true
        for (uri in data.statusUri) {
            //保存路径
            val savedPath = getSavedPath(uri)
            if (savedPath.isNullOrEmpty()) continue
            val savedFile = File(savedPath)
            // A save file that already exists and is non-empty is left alone, so saving the same
            // status twice copies it only once.
            if (!savedFile.exists() || !savedFile.isFile || savedFile.length() <= 0) {
                try {
                    savedFile.createNewFile()
                    val responseFile = File(uri.path!!)
                    // Overwrites the empty file that createNewFile just made, or a zero-length
                    // file left from an earlier attempt.
                    responseFile.copyTo(savedFile, true)
                    //保存到图库
                    App.instance?.let {
                        // The scanner is constructed only when App.instance is set, so in its
                        // absence the copy is kept but not passed to the scanner.
                        MediaScanner(it, savedFile)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    saved = false
                }
            }
        }
        // The toast runs in its own coroutine and does not delay the return value.
        if (saved && data.prompt) {
            GlobalScope.launch {
                toast(R.string.status_saved_to_gallery)
            }
        }
        return saved
    }

    fun listSavedStatuses(): List<Uri> {
        return listFiles(getSavedDirectory(currentStatusType()))
            .map { Uri.fromFile(it) }
    }

    fun listStatuses(): List<Uri> {
        return listFiles(getStatusDirectory(currentStatusType()))
            .map { Uri.fromFile(it) }
    }

    fun deleteStatuses(statusUris: List<Uri>) {
        for (statusUri in statusUris) {
            try {
                // A URI with no path throws here, and the loop logs the error and goes on to the
                // next URI.
                File(statusUri.path!!).delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getStatusDirectory(type: StatusType): String? {
        return try {
            Environment.getExternalStorageDirectory().path +
              if (type == StatusType.Status) "/WhatsApp/Media/.Statuses" else "/WhatsApp Business/Media/.Statuses"
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Any type other than Status, null included, maps to "/SaveIt1/".
     */
    fun getSavedDirectory(type: StatusType?): String? {
        return try {
            Environment.getExternalStorageDirectory().path +
              if (type == StatusType.Status) "/SaveIt/" else "/SaveIt1/"
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Takes everything from the last dot, so "clip.mp4" gives ".mp4" and a path without a dot
     * gives "".
     */
    fun getExtension(path: String): String {
        val pointIndex = path.lastIndexOf(".")
        return if (pointIndex < 0) "" else path.substring(pointIndex)
    }

    fun isVideoExtension(extension: String): Boolean {
        return extension.lowercase(Locale.ENGLISH) in VIDEO_EXTENSIONS
    }

    fun getSavedPath(uri: Uri): String? {
        //保存路径
        val fileName = uri.lastPathSegment ?: return null
        // The folder ends with "/", so the result has a doubled separator, for example
        // ".../SaveIt//a.jpg".
        val savedFolder: String = getSavedDirectory(currentStatusType()) ?: return null
        val file = File(savedFolder)
        // Creating the folder here means the first save works before the folder exists.
        if (!file.exists()) file.mkdirs()
        return savedFolder + File.separator + fileName
    }

    private fun listFiles(path: String?): List<File> {
        if (path.isNullOrEmpty()) return emptyList()
        val directory = File(path)
        if (!directory.exists()) return emptyList()
        // list returns null if the path is not a readable directory, which gives an empty result.
        val imageFiles = directory.list(StatusFilenameFilter) ?: return emptyList()
        return imageFiles
            .map { File(path + File.separator + it) }
            .sortedWith(NewestFirstComparator())
    }
}
