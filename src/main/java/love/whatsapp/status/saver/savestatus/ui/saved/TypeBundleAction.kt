/*
 * Writes the current status type name under "Type", or null when no type is set.
 */
package love.whatsapp.status.saver.savestatus.ui.saved

import android.os.Bundle
import app.livedata.LiveDataCenter

object TypeBundleAction : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("Type", LiveDataCenter.statusTypeData.value?.name)
    }

}
