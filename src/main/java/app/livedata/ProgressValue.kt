package app.livedata

/**
 * Each options menu click is a new instance carrying the item id.
 */
class ProgressValue(value: Int) : OneShotEvent<Int>(value)
