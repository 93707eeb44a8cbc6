/*
 * Implements Lazy with double-checked locking. _value starts as the UNINITIALIZED_VALUE marker and
 * is replaced once by the initializer's result. Passing a lock lets several lazies share one
 * monitor, and with null the instance locks on itself. Because the marker is an object rather than
 * null, a null result is still stored and the initializer is not rerun.
 */
package n

import java.io.Serializable

class SynchronizedLazyImpl<T>(initializer: () -> T, lock: Any? = null) : Lazy<T>, Serializable {
    var initializer: (() -> T)? = initializer


    val lock = lock ?: this

    /**
     * Volatile makes a value written under the lock visible to the unlocked first read.
     */
    @Volatile
    var _value: Any? = UNINITIALIZED_VALUE

    /**
     * The fast path reads the volatile _value without locking. The recheck under the lock runs the
     * initializer at most once.
     */
    override val value: T
        get() {
            val storedValue = _value
            if (storedValue !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST")
                return storedValue as T
            }

            return synchronized(lock) {
                val storedValue2 = _value
                if (storedValue2 !== UNINITIALIZED_VALUE) {
                    @Suppress("UNCHECKED_CAST")
                    return storedValue2 as T
                }

                val newValue: T = initializer!!()
                _value = newValue
                // Dropping the initializer releases whatever it captured. If it throws, _value and
                // initializer are unchanged and the next read retries.
                initializer = null
                newValue
            }
        }

    override fun isInitialized(): Boolean = _value !== UNINITIALIZED_VALUE

    /**
     * This does not trigger initialization.
     */
    override fun toString(): String = if (_value !== UNINITIALIZED_VALUE) value.toString() else "Lazy value not initialized yet."
}
