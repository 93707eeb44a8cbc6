/*
 * Wraps a StatusSaveBean in OneShotEvent for posting through saveStatusData.
 */
package app.livedata

class StatusSaveLiveData(value: StatusSaveBean) : OneShotEvent<StatusSaveBean>(value)
