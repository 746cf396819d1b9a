/*
 * Sets only left and right offsets, for items laid out in a row: 15dp before the first item and
 * after the last, and 10dp before every other item.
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

class ListSpacingDecoration(
    val context: Context
) : ItemDecoration() {

    private var spacing = DensityUtil.dp2px(context, 10f)
    private var edgeSpacing = DensityUtil.dp2px(context, 15f)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter

        // 判断当前item是否是第一个或最后一个
        val isFirst = position == 0
        // With no adapter, no item counts as last; a single-item list gets edgeSpacing on both
        // sides.
        val isLast = adapter?.let { position == it.itemCount - 1 } ?: false

        // 设置间距
        outRect.set(
            if (isFirst) edgeSpacing else spacing,
            0,
            if (isLast) edgeSpacing else 0,
            0
        )

        LogUtils.logVerbose("---dd---outRect=" + outRect)
        super.getItemOffsets(outRect, view, parent, state)
    }
}
