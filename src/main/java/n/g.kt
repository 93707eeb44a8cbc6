package n

/**
 * a marks a value that is not set yet; f_2 compares against it by identity.
 */
object g {
    val a = Any()
}
