/*
 * Shows status media in a three-column grid and turns action-bar menu commands into select-all,
 * save, share and delete actions on the selected items. onViewCreated builds the adapter, sets up
 * the grid and swipe-to-refresh, calls onSetupViews, and then observes two shared LiveData
 * streams. Menu events are handled only when this fragment's tab is MainActivity's current tab,
 * and a Normal selection mode clears every selection. Selection state lives on the StatusBean
 * objects in statusAdapter.statuses, which toggleSelection, updateItems, updateSelectedCount and
 * openPreview all read or change. View lookups are memoised in viewCache, and that cache is
 * cleared in onFragmentStarted and onDestroyView.
 */
package love.whatsapp.status.saver.savestatus.ui.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.AnalyticsLogger
import app.livedata.LiveDataCenter
import app.livedata.StatusSaveBean
import app.livedata.StatusSaveLiveData
import app.status.adapter.SpacingItemDecoration
import app.status.adapter.StatusAdapter
import app.status.preview.PreviewTab
import app.status.preview.SelectionMode
import app.status.preview.SwipeRefreshListener
import app.status.util.AppUtils.share
import love.whatsapp.status.saver.savestatus.MainActivity
import love.whatsapp.status.saver.savestatus.PreviewActivity
import love.whatsapp.status.saver.savestatus.R
import love.whatsapp.status.saver.savestatus.base.BaseFragment
import love.whatsapp.status.saver.savestatus.model.StatusBean
import app.status.adapter.StatusBeanCallback

abstract class BaseStatusFragment : BaseFragment() {
    /**
     * This is assigned in onViewCreated, so toggleSelection, updateItems, updateSelectedCount and
     * openPreview throw if they are called before the view exists.
     */
    lateinit var statusAdapter: StatusAdapter

    abstract fun getStatusConfig(): PreviewTab

    // Layout inflated by onCreateView; subclasses supply their own
    open fun getLayoutRes(): Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(getLayoutRes(), container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // A new adapter with an empty list is built each time the view is created, and items are
        // filled in later through updateItems.
        statusAdapter =
            StatusAdapter(
                ArrayList(),
                StatusBeanCallback(0, this),
                StatusBeanCallback(1, this),
            )

        // The !! means the layout from getLayoutRes must contain rvStatus, otherwise view creation
        // throws a NullPointerException.
        findCachedView<RecyclerView>(R.id.rvStatus)!!.addItemDecoration(
            SpacingItemDecoration(resources.getDimensionPixelSize(R.dimen.grid_space)),
        )
        findCachedView<RecyclerView>(R.id.rvStatus)!!.layoutManager =
            GridLayoutManager(context, 3)
        findCachedView<RecyclerView>(R.id.rvStatus)!!.adapter = statusAdapter

        findCachedView<SwipeRefreshLayout>(R.id.refreshLayout)!!.setColorSchemeColors(
            ContextCompat.getColor(
                context!!,
                R.color.colorPrimaryDark,
            ),
        )
        findCachedView<SwipeRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshListener(
            SwipeRefreshListener(
                this,
            ),
        )

        // This runs after the adapter and grid are ready but before the observers are registered,
        // so overrides can already use statusAdapter.
        onSetupViews()

        // The observers are bound to viewLifecycleOwner, so they stop with the view. The LiveData
        // is shared by every status fragment, which is why events are filtered by the current tab.
        LiveDataCenter.menuItemData.observe(
            viewLifecycleOwner,
            Observer { value ->
                if (activity is MainActivity && (activity as MainActivity).currentTab == getStatusConfig()) {
                    // The menu id arrives wrapped inside the emitted value, and a null id is
                    // ignored with no change to selection mode.
                    val menuId = value.value
                    if (menuId != null) {
                        // done decides whether selection mode ends: true sets selectionModeData
                        // to Normal, and the observer below then clears every selection.
                        val done =
                            when (menuId) {
                                // This toggles between all and none. If every item is already
                                // selected, all are cleared; otherwise all become selected, so 2
                                // of 5 selected gives 5. It returns false so selection mode stays
                                // on.
                                R.id.action_select_all -> {
                                    val allSelected = statusAdapter.statuses.all { it.selected }
                                    for (item in statusAdapter.statuses) {
                                        item.selected = !allSelected
                                    }
                                    statusAdapter.notifyDataSetChanged()
                                    updateSelectedCount()
                                    false
                                }

                                R.id.action_save -> {
                                    // A save request is posted only when at least one item is
                                    // selected, and it carries the URIs in list order with prompt
                                    // set.
                                    val list = statusAdapter.statuses.filter { it.selected }
                                    if (list.isNotEmpty()) {
                                        LiveDataCenter.saveStatusData.value =
                                            StatusSaveLiveData(
                                                StatusSaveBean(list.map { it.uri }, prompt = true),
                                            )
                                    }
                                    val editMode = LiveDataCenter.selectionModeData.value
                                    // The mode is read before selectionModeData is set to Normal
                                    // below, so the event fires only while one of the two
                                    // multi-editing modes is still active.
                                    if (editMode == SelectionMode.MultiEditingSaved || editMode == SelectionMode.MultiEditingStatus) {
                                        AnalyticsLogger.logEvent(context, "batchSave_click")
                                    }
                                    true
                                }

                                R.id.action_share -> {
                                    val editMode = LiveDataCenter.selectionModeData.value
                                    if (editMode == SelectionMode.MultiEditingSaved || editMode == SelectionMode.MultiEditingStatus) {
                                        AnalyticsLogger.logEvent(context, "batchShare_click")
                                    }
                                    // share is not called when nothing is selected or the fragment
                                    // has no context.
                                    statusAdapter.statuses.filter { it.selected }.takeIf {
                                        it.isNotEmpty()
                                    }?.let { list ->
                                        context?.let {
                                            share(it, list.map { it.uri })
                                        }
                                    }
                                    true
                                }

                                // Deletion is delegated to onDeleteSelected, which does nothing
                                // unless a subclass overrides it.
                                R.id.action_delete -> {
                                    onDeleteSelected()
                                    true
                                }

                                else -> true
                            }
                        // Every id except select-all, including unrecognised ids, ends selection
                        // mode here.
                        if (done) {
                            LiveDataCenter.selectionModeData.value = SelectionMode.Normal
                        }
                    }
                }
            },
        )

        // LiveData also delivers the current value when the view becomes active, so an
        // already-Normal mode clears the selections at that point too.
        LiveDataCenter.selectionModeData.observe(
            viewLifecycleOwner,
            Observer { value ->
                if (value == SelectionMode.Normal) {
                    // Handle reset
                    statusAdapter.statuses.forEach { it.selected = false }
                    statusAdapter.notifyDataSetChanged()
                }
            },
        )
    }

    open fun onItemLongClick(bean: StatusBean) {
    }

    open fun onItemClick(bean: StatusBean) {
    }

    /**
     * This flips one bean and redraws only its row, found with indexOf, which relies on StatusBean
     * equality. It then refreshes the selected-count title.
     */
    fun toggleSelection(bean: StatusBean) {
        bean.selected = !bean.selected
        statusAdapter.notifyItemChanged(statusAdapter.statuses.indexOf(bean))
        updateSelectedCount()
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * On a miss or a null entry it calls findViewById on the fragment's view and stores the
     * result, null included, so missing ids are searched again each time. It returns null when
     * there is no view. The cast is unchecked, so requesting the wrong type fails where the result
     * is used.
     */
    fun <T : View> findCachedView(
        viewId: Int,
    ): T? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var found = cache[viewId]
        if (found == null) {
            val root = view ?: return null
            found = root.findViewById<View>(viewId)
            cache[viewId] = found
        }
        @Suppress("UNCHECKED_CAST")
        return found as T?
    }

    open fun onSetupViews() {
        // Optional override
    }

    abstract fun onLoadData()

    open fun onDeleteSelected() {
    }

    /**
     * This rebuilds the list from new URIs and carries each selected flag over by URI path. For
     * example, if the old list has /a selected and /b not, a new list of /a and /c gives /a
     * selected and /c not. If two old items share a path, the last one's flag wins.
     */
    fun updateItems(newUris: List<Uri>) {
        val newBeans =
            newUris.map {
                StatusBean(
                    uri = it,
                    selected = false,
                )
            }

        // Preserve selection state from old list
        val selectionMap = statusAdapter.statuses.associateBy({ it.uri.path }, { it.selected })

        newBeans.forEach {
            it.selected = selectionMap[it.uri.path] ?: false
        }

        // The adapter's own list is changed in place and then fully redrawn.
        statusAdapter.statuses.clear()
        statusAdapter.statuses.addAll(newBeans)
        statusAdapter.notifyDataSetChanged()
    }

    /**
     * Clearing the cache makes later lookups resolve against the current view rather than
     * returning views from an earlier one.
     */
    override fun onFragmentStarted() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Calling onFragmentStarted here clears the cache so that views from the destroyed view
        // hierarchy are not kept.
        onFragmentStarted()
    }

    /**
     * The count is taken from the adapter list, and the title is set only when the host is
     * MainActivity.
     */
    fun updateSelectedCount() {
        if (activity is MainActivity) {
            val actionBar: ActionBar? = (activity as MainActivity).getSupportActionBar()
            val selectedCount = statusAdapter.statuses.count { it.selected }
            actionBar?.setTitle(getString(R.string.x_items_selected, selectedCount))
        }
    }

    /**
     * This passes the tapped URI, the tab's menu resource and every URI in current grid order to
     * PreviewActivity. Nothing happens when there is no context.
     */
    fun openPreview(bean: StatusBean) {
        context?.also { nnContext ->
            val intent =
                Intent(
                    nnContext,
                    PreviewActivity::class.java,
                ).apply {
                    putExtra("preview_uris", bean.uri)
                    putExtra("action_menu_res", getStatusConfig().menuRes)
                    putParcelableArrayListExtra(
                        "preview_media_uri_list",
                        ArrayList(
                            statusAdapter.statuses.map { it.uri },
                        ),
                    )
                }
            nnContext.startActivity(intent)
        }
    }
}
