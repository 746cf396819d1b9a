/*
 * Shows a full-screen popup with the user's voucher bag count and keeps a background view
 * vertically aligned with an anchor view the caller passes in. After showPop builds and shows the
 * popup through XPopup, onCreate registers a global layout listener on the anchor, makes any tap
 * on the content dismiss the popup, and observes the personal info view model for the count.
 * Dismissing unregisters the listener and calls listener.onShow, and onDestroy releases the stored
 * popup handle.
 */
package com.calvator.car.business.common.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import app.callback2.ListenerAdapter
import app.fragment.ArgumentFragment
import com.lxj.xpopup.XPopup
import app.util.LogUtils
import profile.ProfileViewModels
import com.calvator.car.R
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.FullScreenPopupView

class MineTicketPacketDialog(
    context: Context,
    val fragment: ArgumentFragment,
    val view: View,
    val listener: ListenerAdapter,
) : FullScreenPopupView(context) {

    private var showDialog: BasePopupView? = null
    /**
     * Reused buffer for getLocationOnScreen: index 0 is x and index 1 is y, in pixels.
     */
    private val screenXy = intArrayOf(0, 0)
    private var bgView: View? = null

    // Keeps the background's top margin aligned with the anchor view's position on screen
    private val globalListener = ViewTreeObserver.OnGlobalLayoutListener {
        view.getLocationOnScreen(screenXy)
        LogUtils.logVerbose("---layout---screenXy[${screenXy[0]},${screenXy[1]}]")
        val sy = screenXy[1]
        // A y of 0 or less leaves the margin as it was.
        if (sy > 0) {
            val layoutParams = bgView?.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                // An unchanged margin returns early, because reassigning layout params requests a
                // new layout, which would fire this listener again.
                if (layoutParams.topMargin == sy) return@OnGlobalLayoutListener

                layoutParams.topMargin = sy
                bgView?.layoutParams = layoutParams
            }
        }
    }


    override fun onCreate() {
        val tvNum = findViewById<TextView>(R.id.tv_ticket_packet_num)
        bgView = findViewById(R.id.tv_ticket_packet_num)
        view.viewTreeObserver.addOnGlobalLayoutListener(globalListener)

        dialog.setOnDismissListener {
            view.viewTreeObserver.removeOnGlobalLayoutListener(globalListener)
            listener.onShow()
        }

        contentView.setOnClickListener {
            dismiss()
        }

        // The observer is bound to the fragment's lifecycle, and a null result shows "--".
        fragment.getViewModel(ProfileViewModels.PersonalInfoViewModel::class.java).result.observe(fragment) {
            tvNum.text = if (it == null) "--" else it.voucherBagNum.toString()
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Only a popup that is still showing is destroyed and dismissed, but the handle is cleared
        // in every case.
        if (showDialog?.isShow == true) {
            showDialog?.run {
                onDestroy()
                dismiss()
            }
        }
        showDialog = null
    }

    override fun getImplLayoutId() = R.layout.dialog_mine_ticket_packet_hint

    // 显示
    fun showPop() {


        showDialog = XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .hasShadowBg(true)
            .dismissOnBackPressed(true)
            .hasStatusBar(true)
            .asCustom(this)
            .show()
    }

}
