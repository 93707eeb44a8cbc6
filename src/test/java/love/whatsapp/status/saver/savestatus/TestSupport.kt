/*
 * Test helpers for Robolectric: idleUntil drives the main looper until a condition holds,
 * writeStatus puts aged files into a status folder, and startActivity sets up activities that
 * closeActivities later destroys through the shared list of controllers. LiveDataCenter's fields,
 * StatusFileWatcher.fileChangedData and NetConnectStateObserver live on from one test to the next,
 * so startActivity first calls clearStalePosts, which uses reflection on LiveData's private fields
 * to drop a post an earlier test left pending. forgetFileProviderRoots empties FileProvider's
 * static root cache in the same way. Pair each startActivity with closeActivities in @After.
 */
package love.whatsapp.status.saver.savestatus

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import app.livedata.LiveDataCenter
import app.observer.StatusFileWatcher
import app.status.util.StatusFiles
import java.io.File
import love.whatsapp.status.saver.savestatus.live.NetConnectStateObserver
import love.whatsapp.status.saver.savestatus.model.StatusType
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Runs main-looper work, waiting for work that hops through other threads, until the condition holds. */
fun idleUntil(condition: () -> Boolean): Boolean {
    // At most 150 rounds with a 20 ms sleep each, so a condition that never holds gives false
    // after about three seconds plus idling time.
    repeat(150) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return true
        Thread.sleep(20)
    }
    return false
}

/** Writes a file into the status folder of the type, with the given age in seconds. */
fun writeStatus(name: String, ageSeconds: Long = 0, type: StatusType = StatusType.Status): File {
    // The !! fails at once if the type has no status directory.
    val dir = File(StatusFiles.getStatusDirectory(type)!!).apply { mkdirs() }
    return File(dir, name).apply {
        writeBytes(byteArrayOf(1, 2, 3))
        // Example: ageSeconds 60 moves the modified time 60 000 ms before now.
        setLastModified(System.currentTimeMillis() - ageSeconds * 1000)
    }
}

/**
 * It is shared by every test in the process, so closeActivities must empty it after each one.
 */
private val started = mutableListOf<ActivityController<*>>()

/** Builds and sets up the activity; closeActivities() ends it, so it stops observing the shared LiveDataCenter. */
fun <T : Activity> startActivity(type: Class<T>, intent: Intent? = null): ActivityController<T> {
    clearStalePosts()
    return Robolectric.buildActivity(type, intent).setup().also { started += it }
}

/** Destroys every activity startActivity set up (call it from @After). */
fun closeActivities() {
    started.forEach { it.close() }
    started.clear()
}

/**
 * Robolectric drops the main-looper messages a test leaves, so a post an earlier test left in flight makes
 * that shared LiveData ignore every later post. Holding each one's lock (no new post starts), lets posts
 * under way arrive, then clears one still pending.
 */
fun clearStalePosts() {
    // getDeclaredField throws NoSuchFieldException if LiveData has no private field of that name.
    val field = { name: String -> LiveData::class.java.getDeclaredField(name).apply { isAccessible = true } }
    val pending = field("mPendingData")
    val notSet = field("NOT_SET").get(null)
    // Each static field of LiveDataCenter is read with get(null); filterIsInstance below drops
    // those that are not LiveData.
    val shared = LiveDataCenter::class.java.declaredFields.map { it.apply { isAccessible = true }.get(null) } +
        StatusFileWatcher.fileChangedData + NetConnectStateObserver
    // Holding mDataLock keeps postValue from starting a new post while the pending value is
    // checked.
    for (data in shared.filterIsInstance<LiveData<*>>()) synchronized(field("mDataLock").get(data)!!) {
        repeat(10) {
            if (pending.get(data) === notSet) return@synchronized
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // If the value is still pending after about 50 ms, it is reset to NOT_SET, so the next
        // postValue schedules a delivery again instead of being ignored.
        pending.set(data, notSet)
    }
}

/** FileProvider keeps the roots it resolved in a static cache: forget those of an earlier test's external storage. */
fun forgetFileProviderRoots() =
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
