/*
 * Holds up to eight hint text views and three plain views from a header item view so they can all
 * be recolored with one call. Each reference is nullable: a null item view, or an id not found in
 * it, leaves that slot null, and `setHintColor` skips it.
 */
package app.home

import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import com.calvator.car.R

class IndexHeadHolder(itemView: View?) {
    /**
     * All fields are filled once in `init` and never reassigned.
     */
    private val hint1: TextView?
    private val hint2: TextView?
    private val hint3: TextView?
    private val hint4: TextView?
    private val hint5: TextView?
    private val hint6: TextView?
    private val hint7: TextView?
    private val hint8: TextView?
    private val view1: View?
    private val view2: View?
    private val view3: View?

    fun setHintColor(@ColorInt color: Int) {
        // Text views get a text color and the plain views get the same value as a background
        // color.
        hint1?.setTextColor(color)
        hint2?.setTextColor(color)
        hint3?.setTextColor(color)
        hint4?.setTextColor(color)
        hint5?.setTextColor(color)
        hint6?.setTextColor(color)
        hint7?.setTextColor(color)
        hint8?.setTextColor(color)
        view1?.setBackgroundColor(color)
        view2?.setBackgroundColor(color)
        view3?.setBackgroundColor(color)
    }

    /**
     * Runs after the field declarations, so each field is assigned exactly once here; a null
     * `itemView` makes every field null.
     */
    init {
        hint1 = itemView?.findViewById(R.id.index_head_hint1)
        hint2 = itemView?.findViewById(R.id.index_head_hint2)
        hint3 = itemView?.findViewById(R.id.index_head_hint3)
        hint4 = itemView?.findViewById(R.id.index_head_hint4)
        hint5 = itemView?.findViewById(R.id.index_head_hint5)
        hint6 = itemView?.findViewById(R.id.index_head_hint6)
        hint7 = itemView?.findViewById(R.id.index_head_hint7)
        hint8 = itemView?.findViewById(R.id.index_head_hint8)
        view1 = itemView?.findViewById<View>(R.id.index_head_view1)
        view2 = itemView?.findViewById<View>(R.id.index_head_view2)
        view3 = itemView?.findViewById<View>(R.id.index_head_view3)
    }
}
