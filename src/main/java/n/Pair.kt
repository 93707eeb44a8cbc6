/*
 * Serializable only when both components are. toString replaces the data class default.
 */
package n

import java.io.Serializable

data class Pair<out A, out B>(
    public val first: A,
    public val second: B
):Serializable {
    /**
     * Prints as "(first, second)", for example "(1, x)".
     */
    override fun toString(): String = "($first, $second)"
}
