/*
 * A LinearLayoutManager whose smooth scroll brings the target item to the centre of the
 * RecyclerView, rather than just into view. Each call builds a new CenterSmoothScroller, gives it
 * the target position and starts it. The scroller's calculateDtToFit returns the distance from the
 * view's centre to the box's centre.
 */
package com.calvator.car.view.recycleview

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class CenterLayoutManager : LinearLayoutManager {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, @RecyclerView.Orientation orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * A null recyclerView means no context to build the scroller from, so the call is ignored.
     */
    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        val smoothScroller: CenterSmoothScroller
        if (recyclerView == null) {
            return
        }
        val context: Context = recyclerView.context
        smoothScroller = CenterSmoothScroller(context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    //平滑滚动时让目标Item居中
    class CenterSmoothScroller(context: Context) :
        LinearSmoothScroller(context) {
        //根据当前Item所在的位置，返回应该移动的方向及大小

        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // Example: a box of 0..1000 has centre 500 and a view of 700..900 has centre 800,
            // giving 500 - 800 = -300, which moves the view back 300 px to centre it.
            // snapPreference is ignored, and integer halving can leave odd sizes 1 px off.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }
    }


}
