package app.livedata

/**
 * Each progress update is a new instance carrying the Int unchanged.
 */
class ProgressValue(value: Int) : OneShotEvent<Int>(value)
