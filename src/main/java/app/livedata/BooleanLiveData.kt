/*
 * Wraps a Boolean in OneShotEvent, always constructed with true.
 */
package app.livedata

class BooleanLiveData : OneShotEvent<Boolean>(true)
