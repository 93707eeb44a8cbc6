package n

import java.io.Serializable

class f_2<T>(initializer: () -> T, lock: Any? = null) : c<T>, Serializable {
    var e: (() -> T)? = initializer


    val g_3 = lock ?: this

    @Volatile
    var f: Any? = g.a

    /**
     * The fast path reads the volatile f without locking. The recheck under the lock runs the
     * initializer at most once.
     */
    override val value: T
        get() {
            val storedValue = f
            if (storedValue !== g.a) {
                @Suppress("UNCHECKED_CAST")
                return storedValue as T
            }

            return synchronized(g_3) {
                val storedValue2 = f
                if (storedValue2 !== g.a) {
                    @Suppress("UNCHECKED_CAST")
                    return storedValue2 as T
                }

                val newValue: T = e!!()
                f = newValue
                // Dropping the initializer releases whatever it captured. If it throws, f and e
                // are unchanged and the next read retries.
                e = null
                newValue
            }
        }

    /**
     * This does not trigger initialization.
     */
    override fun toString(): String = if (f !== g.a) value.toString() else "Lazy value not initialized yet."
}
