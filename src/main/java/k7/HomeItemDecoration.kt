/*
 * Sets per-item spacing for a home RecyclerView from the type and top/bottom flags of the matching
 * HomeDataBean, and paints a light strip above items tagged with R.id.store. getItemOffsets
 * indexes dataList by adapter position, so the list must stay in step with the adapter's data.
 * onDraw runs beneath the items and fills the 5dp just above each tagged child's top.
 */
package k7

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calvator.car.R
import com.calvator.car.business.home.entity.HomeDataBean
import display.DensityUtil
import app.util.LogUtils

class HomeItemDecoration(val dataList: MutableList<HomeDataBean>) : RecyclerView.ItemDecoration() {

    /**
     * These pixel sizes are converted from dp once, at construction.
     */
    private val mDivider15 = DensityUtil.dp2px(15f)
    private val mDecorationHeight5 = DensityUtil.dp2px(5f)
    private val mDecorationHeight3 = DensityUtil.dp2px(3f)
    private val mDecorationHeight1 = DensityUtil.dp2px(1f)


    private val mPaint = Paint().apply {
        isAntiAlias = true
        color = Color.parseColor("#f8f8f8")
    }


    /**
     * A single Rect is reused for every strip instead of allocating one per child on each frame.
     */
    private val dividerRect = Rect()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        var left = 0
        var top = 0
        var right = 0

        val childAdapterPosition = parent.getChildAdapterPosition(view)
        LogUtils.logVerbose("---list---position=$childAdapterPosition")
        // Positions outside dataList, including the -1 that getChildAdapterPosition returns for a
        // view without an adapter position, fall through to zero offsets.
        if (childAdapterPosition in dataList.indices) {
            val homeDataBean = dataList[childAdapterPosition]
            when (homeDataBean.type) {
                4103,
                4105 -> {
                    // A negative bottom offset of 15dp pulls the following item up so the two
                    // overlap.
                    outRect.set(0, 0, 0, -mDivider15)
                    return
                }
                4121 -> {
                    outRect.set(0, mDivider15, 0, 0)
                    return
                }
                4114 -> {
                    // When isTypeTop is set, the case falls out of the when and ends with all-zero
                    // offsets.
                    if (!homeDataBean.isTypeTop) {
                        outRect.set(0, mDecorationHeight5, 0, 0)
                        return
                    } else {
                        LogUtils.logVerbose("---home---top ".plus(childAdapterPosition))
                    }
                }
                4128 -> {
                    if (!homeDataBean.isTypeTop) {
                        outRect.set(0, mDecorationHeight5, 0, 0)
                        return
                    }
                }
                4099,
                4100,
                4117,
                4118,
                4119 -> {
                    // Top items get a 15dp left inset and end at the common set below. Bottom
                    // items get a 15dp right inset. Items with neither flag get no inset.
                    if (homeDataBean.isTypeTop) {
                        left = mDivider15
                    } else if (homeDataBean.isTypeBottom) {
                        right = mDivider15
                        outRect.set(left, top, right, 0)
                        return
                    }

                }
                4101 -> {
                    // For example, an item that is both top and bottom gets 15dp on the left,
                    // right and top, while a middle item gets 3dp left and 15dp top.
                    left = if (homeDataBean.isTypeTop) mDivider15 else mDecorationHeight3
                    if (homeDataBean.isTypeBottom) {
                        right = mDivider15
                    }
                    top = mDivider15
                    outRect.set(left, top, right, 0)
                    return
                }
            }
        }
        // The bottom offset is 0 on this path; only types 4103 and 4105 set a bottom offset.
        outRect.set(left, top, right, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        c.save()
        val childCount = parent.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val itemView = parent.getChildAt(i)
                // Only children carrying an R.id.store tag get the strip; all others are skipped.
                if (itemView?.getTag(R.id.store) != null) {
                    // 绘制分割线
                    dividerRect.left = 0
                    dividerRect.right = itemView.right
                    dividerRect.bottom = itemView.top
                    // The strip spans from x 0 to the child's right edge and occupies the 5dp
                    // directly above the child's top.
                    dividerRect.top = itemView.top - mDecorationHeight5
                    c.drawRect(dividerRect, mPaint)
                }
            }
        }
        c.restore()
    }
}
