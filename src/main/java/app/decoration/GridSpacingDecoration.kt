/*
 * Pads grid cells so the first row, the last row and the outer columns get 15dp edges, and inner
 * gaps get 10dp. Each item's offsets come from its adapter position and spanCount, treating every
 * item as one span filled left to right.
 */
package app.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import androidx.recyclerview.widget.RecyclerView.State
import display.DensityUtil
import app.util.LogUtils

class GridSpacingDecoration(
    val context: Context,
    val spanCount: Int
) : ItemDecoration() {

    private var verticalSpacing = DensityUtil.dp2px(context, 10f)
    private var horizontalSpacing =  DensityUtil.dp2px(context, 10f)
    private var topEdge = DensityUtil.dp2px(context, 15f)
    private var bottomEdge = DensityUtil.dp2px(context, 15f)
    private var sideEdge = DensityUtil.dp2px(context, 15f)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // Columns are 1-based: with spanCount 3, position 4 is column 2.
        val column = (position % spanCount) + 1

        // 计算底部边距，只在最后一行应用
        val isLastRow = parent.adapter?.let {
            // This checks whether the item shares the last item's row: with 7 items and spanCount
            // 3, only position 6 is in row 2. With no adapter, it is false.
            position / spanCount == (it.itemCount - 1) / spanCount
        } ?: false
        if (isLastRow) {
            outRect.bottom = bottomEdge
        }

        // 计算顶部边距，只在第一行应用
        if (position < spanCount) {
            outRect.top = topEdge
        } else {
            outRect.top = verticalSpacing
        }

        // 左边距
        if (column == 1) {
            outRect.left = sideEdge
        } else {
            // Only the first column gets a left edge and only the last gets a right one, so each
            // inner gap is a single horizontalSpacing.
            outRect.left = horizontalSpacing
        }

        // 右边距
        if (column == spanCount) {
            outRect.right = sideEdge
        }

        LogUtils.logVerbose("----getItemOffsets---" + outRect)
        super.getItemOffsets(outRect, view, parent, state)
    }
}
