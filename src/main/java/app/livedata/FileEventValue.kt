/*
 * Wraps an Int code in OneShotEvent; StatusFileWatcher posts 0 or a FileObserver event code.
 */
package app.livedata

class FileEventValue(value: Int) : OneShotEvent<Int>(value)
