package app.status.preview

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.statussaver.listeners.ViewIds
import love.whatsapp.status.saver.savestatus.ui.main.BaseStatusFragment

class SwipeRefreshListener(private val fragment: BaseStatusFragment) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        fragment.onLoadData()

        // Hide the refresh indicator after a fixed delay
        fragment.requireView().findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).postDelayed({
            val refreshLayout = fragment.requireView().findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout)
            refreshLayout.isRefreshing = false
        }, 5000)
    }
}
