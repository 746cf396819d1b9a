/*
 * Turns list scroll callbacks into up and down notifications for a ScrollListener. onScroll
 * compares the first visible position with the previous call and, when that is unchanged, compares
 * the first child's top offset against mScrollThreshold. The last position and offset are kept
 * between calls, and onScrollStateChanged forwards every non-idle state.
 */
package com.calvator.car.util

import android.widget.AbsListView
import display.DensityUtil
import kotlin.math.abs

class AbsListViewScrollDetector : AbsListView.OnScrollListener {
    var mScrollThreshold: Int = DensityUtil.dp2px(4f)
    var mListener: ScrollListener? = null
    private var previousVisibleItem = -1
    private var previousTopItemScrollY = 0

    private fun getTopItemScrollY(view: AbsListView?): Int {
        if (view != null && view.childCount != 0) {
            // Top edge of the first child, negative once it is partly scrolled off; 0 when there
            // is no view or no child.
            return view.getChildAt(0).top
        }
        return 0
    }

    override fun onScroll(
        view: AbsListView?,
        firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int,
    ) {
        val currentTopItemScrollY = getTopItemScrollY(view)
        if (firstVisibleItem == previousVisibleItem) {
            // Example: the offset going from -10 to -30 with an 8 px threshold is a 20 px change,
            // and the smaller value reports up. The offset is saved on every call, so the
            // threshold applies to each callback's change, not to a running total.
            if (abs(currentTopItemScrollY - previousTopItemScrollY) > mScrollThreshold) {
                if (currentTopItemScrollY < previousTopItemScrollY) {
                    onScrollUp()
                } else {
                    onScrollDown()
                }
            }
            previousTopItemScrollY = currentTopItemScrollY
        } else if (firstVisibleItem > previousVisibleItem) {
            onScrollUp()
        } else {
            onScrollDown()
        }
        previousVisibleItem = firstVisibleItem
        previousTopItemScrollY = currentTopItemScrollY
    }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (null != mListener) {
                mListener!!.onScrollStateChanged2()
            }
        }
    }

    private fun onScrollDown() {
        if (null != mListener) {
            mListener!!.onScrollDown2()
        }
    }

    private fun onScrollUp() {
        if (null != mListener) {
            mListener!!.onScrollUp2()
        }
    }

    interface ScrollListener {
        fun onScrollDown2()
        fun onScrollUp2()
        fun onScrollStateChanged2()
    }
}
