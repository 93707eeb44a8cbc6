/*
 * Pads every RecyclerView item by spacing pixels on all four sides, so neighbours sit 2 × spacing
 * apart (16 px for spacing 8) while the outer edges get spacing once.
 */
package app.status.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = spacing
        outRect.top = spacing
        outRect.right = spacing
        outRect.bottom = spacing
    }
}
