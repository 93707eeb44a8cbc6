/*
 * Holds the preview screen's event streams; settings, share and rate events belong to this model,
 * while launch-app and how-to-use events are LiveDataCenter's shared instances.
 */
package app.status.preview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.livedata.LiveDataCenter
import app.livedata.OneShotBoolean

class StatusViewModel : ViewModel() {

    val settingsEvents = MutableLiveData<OneShotBoolean>()
    val launchAppEvents = LiveDataCenter.launchAppData
    val howToUseEvents = LiveDataCenter.howToUseData
    val shareEvents = MutableLiveData<OneShotBoolean>()
    val rateEvents = MutableLiveData<OneShotBoolean>()
}
