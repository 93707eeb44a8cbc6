package n

/**
 * A value that may be computed on first read, as f_2 does.
 */
interface c<out T> {
    val value: T
}
