package n

import java.io.Serializable

class e<out T> : Serializable {
    class a(val e: Throwable) : Serializable {
        override fun equals(other: Any?): Boolean = other is a && e == other.e
        override fun hashCode(): Int = e.hashCode()
        override fun toString(): String = "Failure($e)"
    }
    /**
     * Any value that is not an a counts as success, so c and d always give opposite answers.
     */
    companion object {
        @JvmStatic
        fun a(o: Any?): Any? = o

        @JvmStatic
        fun b(o: Any?): Throwable? = if (o is a) o.e else null

        @JvmStatic
        fun c(o: Any?): Boolean = o is a

        @JvmStatic
        fun d(o: Any?): Boolean = o !is a
    }
}
