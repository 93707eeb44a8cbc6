/*
 * Constructing an instance starts the scan. The object keeps nothing, and it passes no MIME type
 * and no completion callback.
 */
package app.status.observer

import android.content.Context
import android.media.MediaScannerConnection
import java.io.File

/**
 * Hands the file to the media scanner, so the gallery lists it.
 */
class MediaScanner(context: Context, file: File) {
    init {
        MediaScannerConnection.scanFile(context, arrayOf(file.path), null, null)
    }
}
