/*
 * Builds styled text through one shared singleton. setText creates the SpannableStringBuilder, the
 * chained setters attach spans over start-to-end ranges, and getBuilder hands the result to the
 * caller. Because the builder lives in object state, every caller shares it, and a later setText
 * replaces whatever another caller was building.
 */
package app.util

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.TextAppearanceSpan
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.calvator.car.CNApplication
import com.calvator.car.R

/**
 * 富文本
 */
object SpanBuilder {

    /**
     * SpannableStringBuilder进行文字处理
     *
     * SPAN_EXCLUSIVE_EXCLUSIVE         spans前后都不包括，即 使前面、后面插入字符也不受任何影响
     *
     * SPAN_EXCLUSIVE_INCLUSIVE         spans前面不包括,后面包括，即 在起始处插入字符不会应用 Span,在末尾插入字符会应用Span
     *
     * SPAN_INCLUSIVE_EXCLUSIVE         spans前面包括,后面不包括，即 在起始处插入字符会应用 Span,在末尾插入字符 不 会应用Span
     */
    private var builder: SpannableStringBuilder? = null

    /**
     * Until setText has run, the builder is null, and this setter, like every other one, does
     * nothing but return this.
     */
    fun setBold(start: Int, end: Int): SpanBuilder {
        //加粗
        builder?.setSpan(TextAppearanceSpan(CNApplication.getInstance(), R.style.TextBold), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }


    fun setClickSpan(start: Int, end: Int, span: ClickableSpan): SpanBuilder {
        // 点击事件
        builder?.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }


    /**
     * Ranges outside the current text make setSpan throw IndexOutOfBoundsException. Every span
     * here uses SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of a range stays
     * unstyled.
     */
    fun setColor(@ColorInt color: Int, start: Int, end: Int): SpanBuilder {
        // 颜色
        builder?.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /**
     * Loads the drawable from resources through the application context and centers it vertically
     * on the line.
     */
    fun setImage(start: Int, end: Int, @DrawableRes resId: Int): SpanBuilder {
        // 显示图片
        builder?.setSpan(ImageSpan(CNApplication.getInstance(), resId, DynamicDrawableSpan.ALIGN_CENTER), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setDrawable(start: Int, end: Int, drawable: Drawable): SpanBuilder {
        // 显示图片
        builder?.setSpan(ImageSpan(drawable), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /**
     * When dip is true the size is read as dp; otherwise it is read as pixels.
     */
    fun setSize(start: Int, end: Int, size: Int, dip: Boolean = true): SpanBuilder {
        // 字体大小
        builder?.setSpan(AbsoluteSizeSpan(size, dip), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /**
     * Returns null until setText has been called at least once.
     */
    fun getBuilder(): SpannableStringBuilder? {
        return builder
    }

    /**
     * Discards any previously built text along with its spans.
     */
    fun setText(str: String): SpanBuilder{
        builder = SpannableStringBuilder(str)
        return this
    }


}
