/*
 * Sizes two views of a guide overlay from a Rect passed in the arguments under "visible_area",
 * then attaches click listeners to the top, right and bottom padding views. topPadding takes the
 * rect's top as its height and the rect's width as its width. clickWindow takes the rect's size
 * only when its layout params are margin params. View lookups go through a map that is cleared in
 * onFragmentStarted and onDestroyView.
 */
package love.whatsapp.status.saver.savestatus.ui.main

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import love.whatsapp.status.saver.savestatus.R
import love.whatsapp.status.saver.savestatus.base.BaseFragment

class Guide2Fragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.layout_guide2, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // The Rect must be supplied, because the !! below throws when the argument is missing.
        val visibleArea = arguments?.getParcelable<Rect>("visible_area")

        val topPaddingLayoutParams = findCachedView<View>(R.id.topPadding)!!
        topPaddingLayoutParams.layoutParams.apply {
            height = visibleArea!!.top
            width = visibleArea.width()
        }
        // Assigning layoutParams back to the view makes it lay out again with the new size, which
        // changing the fields alone does not do.
        topPaddingLayoutParams.layoutParams = topPaddingLayoutParams.layoutParams

        val clickWindowLayoutParams = findCachedView<View>(R.id.clickWindow)!!
        // If the params are null or not MarginLayoutParams, clickWindow keeps its size from the
        // layout.
        clickWindowLayoutParams.layoutParams?.apply {
            if (this is ViewGroup.MarginLayoutParams) {
                width = visibleArea!!.width()
                height = visibleArea.height()
            }
        }

        clickWindowLayoutParams.layoutParams = clickWindowLayoutParams.layoutParams

        findCachedView<View>(R.id.topPadding)!!.setOnClickListener(
            PaddingClickListener.topPaddingClick,
        )

        findCachedView<View>(R.id.rightPadding)!!.setOnClickListener(
            PaddingClickListener.rightPaddingClick,
        )

        findCachedView<View>(R.id.bottomPadding)!!.setOnClickListener(
            PaddingClickListener.bottomPaddingClick,
        )
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * This uses the same caching as BaseStatusFragment: a null entry is looked up again, and the
     * result is cast without a check.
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

    override fun onFragmentStarted() {
        viewCache?.clear()
    }

    /**
     * position chooses the onClick branch, with 0 for top, 1 for right and 2 for bottom. Any other
     * value matches no branch.
     */
    class PaddingClickListener(
        private val position: Int,
    ) : View.OnClickListener {
        /**
         * These are single shared instances, so every Guide2Fragment attaches the same listener
         * objects.
         */
        companion object {
            val topPaddingClick = PaddingClickListener(0)
            val rightPaddingClick = PaddingClickListener(1)

            val bottomPaddingClick = PaddingClickListener(2)
        }

        override fun onClick(v: View) {
            when (position) {
                0 -> {
                    // Top padding clicked
                }

                1 -> {
                    // Right padding clicked

                }

                2 -> {
                    // Bottom padding clicked
                }
            }
        }
    }

    override fun onDestroyView() {
        // The cache is cleared after the base teardown so that views from the destroyed hierarchy
        // are not reused.
        super<BaseFragment>.onDestroyView()
        viewCache?.clear()
    }
}
