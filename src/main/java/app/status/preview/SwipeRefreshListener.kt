package app.status.preview

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import love.whatsapp.status.saver.savestatus.R
import love.whatsapp.status.saver.savestatus.ui.main.BaseStatusFragment

class SwipeRefreshListener(private val fragment: BaseStatusFragment) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        fragment.onLoadData()

        // Hide the refresh indicator after a fixed delay
        fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).postDelayed({
            // The view is gone when the screen was left within the delay.
            val refreshLayout = fragment.view?.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
            refreshLayout?.isRefreshing = false
        }, 5000)
    }
}
