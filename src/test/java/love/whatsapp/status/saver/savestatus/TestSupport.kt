package love.whatsapp.status.saver.savestatus

import android.os.Looper
import app.status.util.StatusFiles
import java.io.File
import love.whatsapp.status.saver.savestatus.model.StatusType
import org.robolectric.Shadows.shadowOf

/** Runs main-looper work, waiting for work that hops through other threads, until the condition holds. */
fun idleUntil(condition: () -> Boolean): Boolean {
    repeat(150) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return true
        Thread.sleep(20)
    }
    return false
}

/** Writes a file into the status folder of the type, with the given age in seconds. */
fun writeStatus(name: String, ageSeconds: Long = 0, type: StatusType = StatusType.Status): File {
    val dir = File(StatusFiles.getStatusDirectory(type)!!).apply { mkdirs() }
    return File(dir, name).apply {
        writeBytes(byteArrayOf(1, 2, 3))
        setLastModified(System.currentTimeMillis() - ageSeconds * 1000)
    }
}
