/*
 * Reading value consumes the event, so only the first reader ever sees the content. With a
 * nullable T, a null content looks the same as an event already handled.
 */
package app.livedata

/**
 * An event delivered once: value gives the content the first time and null after.
 */
open class OneShotEvent<T>(private val content: T) {
    private var handled = false

    val value: T?
        get() {
            if (handled) return null
            handled = true
            return content
        }
}
