package app.status.preview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.livedata.LiveDataCenter
import app.livedata.OneShotBoolean

class StatusViewModel : ViewModel() {

    val events = MutableLiveData<OneShotBoolean>()
    /**
     * These two reuse shared objects from LiveDataCenter, while the other three belong to this
     * view model.
     */
    val statusEvents = LiveDataCenter.adStateData
    val savedEvents = LiveDataCenter.sessionStateData
    val deleteEvents = MutableLiveData<OneShotBoolean>()
    val selectEvents = MutableLiveData<OneShotBoolean>()
}
