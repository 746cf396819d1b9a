/*
 * A ConstraintLayout Group whose visibility is applied straight to each referenced child.
 * setVisibility hands the value to a helper that looks each id up in the parent layout.
 * updatePreLayout is overridden without calling super, so the stock pre-layout step does not rerun
 * on the children.
 */
package com.calvator.car.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.ViewParent

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

/**
 * 重写group相关方法
 */
class MyGroup : Group {

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    /**
     * Walks the first mCount ids in mIds and sets each matching child's visibility. Ids with no
     * matching child are skipped. Nothing happens when the parent is null or is not a
     * ConstraintLayout.
     */
    private fun setReferenceViewsVisibility(visibility: Int) {
        val parent: ViewParent? = parent
        if (parent == null || parent !is ConstraintLayout) {
            return
        }
        val layout = parent
        for (i in 0 until mCount) {
            val id = mIds!![i]
            val view = layout.getViewById(id)
            view?.visibility = visibility
        }
    }

    /**
     * Does not call super, so the Group's own visibility never changes; only the referenced views
     * do.
     */
    override fun setVisibility(visibility: Int) {
        setReferenceViewsVisibility(visibility)
    }

    /**
     * Looks up every referenced view but changes none, so a visibility set per view through
     * setVisibility stays in place across layouts.
     */
    override fun updatePreLayout(container: ConstraintLayout?) {
        val visibility = visibility
        val sdkInt = Build.VERSION.SDK_INT
        var count = 0
        while (count < mCount) {
            val id = mIds!![count]
            container!!.getViewById(id)
            ++count
        }
    }
}
