package n

/**
 * Marks a value that is not set yet; SynchronizedLazyImpl compares against it by identity.
 */
object UNINITIALIZED_VALUE
