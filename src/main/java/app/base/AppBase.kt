package app.base

import kotlinx.coroutines.CoroutineScope

/**
 * Declares no members of its own; subclasses supply everything CoroutineScope requires.
 */
abstract class AppBase : CoroutineScope {
}
