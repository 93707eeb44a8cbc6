/*
 * Accepts file names whose extension is a listed image or video type, ignoring case, so
 * "Photo.JPG" passes; the directory argument is ignored.
 */
package app.status.util

import java.io.File
import java.io.FilenameFilter
import java.util.Locale

object StatusFilenameFilter : FilenameFilter {
    override fun accept(file: File?, name: String): Boolean {
        val extension = StatusFiles.getExtension(name)
        return extension.lowercase(Locale.ENGLISH) in StatusFiles.IMAGE_EXTENSIONS || StatusFiles.isVideoExtension(extension)
    }
}
