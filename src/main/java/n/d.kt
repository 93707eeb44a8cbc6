package n

import java.io.Serializable

data class d<out A, out B>(
    public val e: A,
    public val f: B
):Serializable {
    /**
     * Prints as "(e, f)", for example "(1, x)".
     */
    override fun toString(): String = "($e, $f)"
}
