/*
 * Fixes the event type to Boolean, with true as the default content.
 */
package app.livedata

class OneShotBoolean(value: Boolean = true) : OneShotEvent<Boolean>(value)
