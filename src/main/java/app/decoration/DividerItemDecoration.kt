/*
 * Draws a separator between RecyclerView items and reserves matching space for it. The drawable is
 * read from the theme's listDivider attribute in init and can be replaced with setDrawable. When
 * no drawable is set, nothing is drawn and all offsets are zero. getItemOffsets leaves room before
 * every item except adapter position 0, and onDraw paints into that gap, taking the vertical or
 * horizontal path from the orientation that setOrientation validates.
 */
package app.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import androidx.recyclerview.widget.RecyclerView.State
import display.DensityUtil
class DividerItemDecoration(
    context: Context, orientation: Int
) : ItemDecoration() {

    val horizontal = 0
    val vertical = 1
    /**
     * Thickness of vertical-mode dividers; the drawable's own height is ignored there.
     */
    val dividerSize = DensityUtil.dp2px(0.5f) // 设置分割线的尺寸为0.5dp

    private val tag = "DividerItem"

    private val attrs = intArrayOf(android.R.attr.listDivider)

    private val bounds = Rect()

    private var drawable: Drawable? = null

    private var orientation = 0

    init {
        // 加载默认的分割线样式
        val styledAttributes = context.obtainStyledAttributes(attrs)
        drawable = styledAttributes.getDrawable(0)
        // The TypedArray must be recycled after reading; index 0 is the only attribute requested.
        styledAttributes.recycle()

        // The constructor argument shadows the property here; any value other than 0 or 1 throws
        // IllegalArgumentException.
        setOrientation(orientation)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: State) {
        if (parent.layoutManager == null || drawable == null) return

        if (orientation == vertical) {
            drawVertical(c, parent)
        } else {
            drawHorizontal(c, parent)
        }
    }

    private fun drawVertical(c: Canvas, parent: RecyclerView) {
        c.save()
        val left: Int
        val right: Int

        // With clipToPadding the canvas is clipped to the padded area, so dividers stay out of the
        // padding; save and restore undo the clip afterward.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            c.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)
        } else {
            left = 0
            right = parent.width
        }

        val childCount = parent.childCount
        for (i in 0..<childCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)

            if (parent.getChildAdapterPosition(child) == 0) continue
            // Adding translationY keeps the line attached to animating rows: a decorated top of
            // 200 with translationY 12.4 puts the line at 212.
            val top = bounds.top + Math.round(child.translationY)
            val bottom = top + dividerSize

            drawable!!.setBounds(left, top, right, bottom)
            drawable!!.draw(c)
        }

        c.restore()
    }

    private fun drawHorizontal(c: Canvas, parent: RecyclerView) {
        c.save()
        val top: Int
        val bottom: Int

        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            c.clipRect(parent.paddingLeft, top, parent.width - parent.paddingRight, bottom)
        } else {
            top = 0
            bottom = parent.height
        }

        val childCount = parent.childCount
        for (i in 0..<childCount) {
            val child = parent.getChildAt(i)
            val layoutManager = parent.layoutManager
            layoutManager!!.getDecoratedBoundsWithMargins(child, bounds)

            // The line sits inside the child's right edge and is as wide as the drawable's
            // intrinsic width; unlike drawVertical, this path also draws after position 0.
            val right = bounds.right + Math.round(child.translationX)
            val left = right - drawable!!.intrinsicWidth

            drawable!!.setBounds(left, top, right, bottom)
            drawable!!.draw(c)
        }

        c.restore()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
        if (drawable == null) {
            // This is the Kotlin indexed-set form of Rect.set(left, top, right, bottom), clearing
            // all four offsets.
            outRect[0, 0, 0] = 0
            return
        }

        if (parent.getChildAdapterPosition(view) == 0) {
            return
        }

        if (orientation == vertical) {
            outRect[0, dividerSize, 0] = 0
        } else {
            outRect[0, 0, drawable!!.intrinsicWidth] = 0
        }
    }

    fun getDrawable(): Drawable? = drawable

    fun setDrawable(drawable: Drawable) {
        this.drawable = drawable
    }

    fun setOrientation(orientation: Int) {
        require(!(orientation != horizontal && orientation != vertical)) { "Invalid orientation. It should be either HORIZONTAL or VERTICAL" }
        this.orientation = orientation
    }

}
