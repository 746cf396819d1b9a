/*
 * A TextView made single-line with marquee ellipsizing by every constructor. It reports itself as
 * always focused, so the marquee scrolls without the view holding real focus.
 */
package com.elvotix.yhb.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

class MarqueeTextView : TextView {
    /**
     * -1 is TextView's value for repeating the marquee without end.
     */
    private var marqueeRepeatCount = -1

    constructor(context: Context?) : super(context) {
        applyMarquee()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        applyMarquee()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        applyMarquee()
    }

    private fun applyMarquee() {
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = marqueeRepeatCount
        isSingleLine = true
    }

    /**
     * Stores the count and applies it to marqueeRepeatLimit at once.
     */
    fun setMarqueeNum(marqueeNum: Int) {
        marqueeRepeatCount = marqueeNum
        marqueeRepeatLimit = marqueeRepeatCount
    }

    override fun isFocused(): Boolean {
        return true
    }
}
