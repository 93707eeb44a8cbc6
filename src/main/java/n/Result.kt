/*
 * Works on raw values rather than on Result instances. success returns its argument unchanged, and
 * any Failure object counts as a failed outcome. Result itself declares no fields.
 */
package n

import java.io.Serializable

class Result<out T> : Serializable {
    class Failure(val exception: Throwable) : Serializable {
        /**
         * Two Failures are equal when their exceptions are equal. For most Throwables, that means
         * the same instance.
         */
        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception
        override fun hashCode(): Int = exception.hashCode()
        override fun toString(): String = "Failure($exception)"
    }
    /**
     * Any value that is not a Failure counts as success, so isFailure and isSuccess always give
     * opposite answers.
     */
    companion object {
        @JvmStatic
        fun success(o: Any?): Any? = o

        @JvmStatic
        fun exceptionOrNull(o: Any?): Throwable? = if (o is Failure) o.exception else null

        @JvmStatic
        fun isFailure(o: Any?): Boolean = o is Failure

        @JvmStatic
        fun isSuccess(o: Any?): Boolean = o !is Failure
    }
}
