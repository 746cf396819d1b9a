package callback

import android.view.View

/**
 * Taps on a list row: the list's view and the row's position (RefundReasonAdapter → RefundApplyActivity).
 */
interface ItemClickCallback {
    fun onItemClick(view: View, position: Int)

    fun onItemLongClick(view: View, position: Int)
}
