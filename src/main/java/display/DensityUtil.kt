/*
 * Converts between dp and px and reads screen and system-bar sizes. Most members use the system
 * Resources' display metrics, read again on each access through the metrics getter. Only the
 * Context overload of dp2px uses that context's density. Bar heights are looked up by framework
 * dimension name.
 */
package display

import android.content.Context
import android.content.res.Resources

/**
 * Screen density and size helper (dp/px conversions, screen and bar sizes).
 */
object DensityUtil {

    private val metrics get() = Resources.getSystem().displayMetrics

    /** dp to px, rounded to the nearest pixel. */
    @JvmStatic
    fun dp2px(dp: Number): Int = (dp.toFloat() * metrics.density + 0.5f).toInt()

    /**
     * Uses the same half-up rounding as dp2px, but with the given context's density.
     */
    @JvmStatic
    fun dp2px(context: Context, dp: Number): Int =
        (dp.toFloat() * context.resources.displayMetrics.density + 0.5f).toInt()

    /** dp to px without rounding. */
    @JvmStatic
    fun dp2pxFloat(dp: Number): Float = dp.toFloat() * metrics.density

    /**
     * Adding 0.5 before truncating rounds a non-negative result. For example, 50 px at density 3
     * gives 16.67 + 0.5 = 17.17, which becomes 17.
     */
    @JvmStatic
    fun pxToDp(px: Number): Int = (px.toFloat() / metrics.density + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(): Int = metrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = metrics.heightPixels

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = dimenByName(context, "status_bar_height")

    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int = dimenByName(context, "navigation_bar_height")

    private fun dimenByName(context: Context, name: String): Int {
        val id = context.resources.getIdentifier(name, "dimen", "android")
        // getIdentifier gives 0 when the name is unknown, so the height falls back to 0 instead of
        // failing.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
