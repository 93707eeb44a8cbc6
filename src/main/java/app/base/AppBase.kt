package app.base

import f.a.q_2

/**
 * Declares no members of its own; subclasses supply everything q_2 requires.
 */
abstract class AppBase : q_2 {
}
