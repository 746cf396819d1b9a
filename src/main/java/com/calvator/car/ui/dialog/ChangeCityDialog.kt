/*
 * Centered popup that shows a message with confirm and dismiss buttons and reports the user's
 * choice through two optional listeners. showHitDialog stores the text, then either refreshes the
 * popup already on screen or builds a new XPopup around this view, and onCreate copies the stored
 * text into the layout when the view is first created. onTouchEvent treats a short tap outside the
 * content area as a close request and reports it as a cancel, and dismissOrHideSoftInput also
 * reports a cancel after the base close.
 */
package com.calvator.car.ui.dialog

import android.app.Activity
import android.graphics.Rect
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.TextView
import app.callback2.CancelClickListener
import app.callback2.ConfirmClickListener
import com.calvator.car.R
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.util.XPopupUtils
import kotlin.math.pow
import kotlin.math.sqrt

class ChangeCityDialog(val mActivity: Activity) : CenterPopupView(mActivity) {
    var confirmClickListener: ConfirmClickListener? = null
    var cancelClickListener: CancelClickListener? = null
    private var mXPopup: BasePopupView? = null
    /**
     * Minimum movement in pixels before a touch counts as a drag rather than a tap, read from the
     * system configuration for this device.
     */
    private var touchSlop: Int = ViewConfiguration.get(mActivity).scaledTouchSlop
    /**
     * Position of the last ACTION_DOWN outside the content, reset to 0 after each ACTION_UP.
     */
    private var mx = 0f
    private var my = 0f
    private var content: String? = null
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_simple
    }

    override fun onCreate() {
        val tex_title = findViewById<TextView>(R.id.titleTex)
        val tex_content = findViewById<TextView>(R.id.contentTex)
        val tex_dismiss = findViewById<TextView>(R.id.dismiss)
        val tex_confirm = findViewById<TextView>(R.id.confirm)
        // Shows empty text when showHitDialog has not stored any content yet.
        tex_content.text = content ?: ""

        // Both buttons close the popup before notifying their listener; when a listener is null
        // only the close happens.
        tex_dismiss.setOnClickListener {
            dismiss()
            cancelClickListener?.onCancelClicked()
        }
        tex_confirm.setOnClickListener {
            dismiss()
            confirmClickListener?.onConfirmClicked()
        }
    }

    override fun dismissOrHideSoftInput() {
        super.dismissOrHideSoftInput()
        // Reports a cancel in addition to the base close, so the cancel listener also hears about
        // closes that go through this path.
        cancelClickListener?.onCancelClicked()
    }

    // 点击外部关闭后通知取消回调
    fun afterClickOutside() {
        cancelClickListener?.onCancelClicked()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        var flag = false
        val rect = Rect()
        // Bounds of the content in screen coordinates; only touches outside them can close the
        // popup.
        popupContentView.getGlobalVisibleRect(rect)
        //如果点击了矩形区域外部，关闭该卡片
        if (!XPopupUtils.isInRect(event.x, event.y, rect)) flag = true

        if (flag) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    mx = event.x
                    my = event.y
                }

                MotionEvent.ACTION_UP -> {
                    val dx = event.x - mx
                    val dy = event.y - my
                    // Example: down at (100, 100) and up at (103, 104) give a distance of 5 px,
                    // which counts as a tap when the slop is larger. A press that started inside
                    // the content leaves mx and my at 0, so the distance is measured from the
                    // origin and is usually too large to close.
                    val distance = sqrt(dx.toDouble().pow(2.0) + dy.toDouble().pow(2.0)).toFloat()
                    if (distance < touchSlop) {
                        if (popupInfo.isDismissOnTouchOutside) {
                            dismiss()
                            afterClickOutside()
                        }
                    }
                    mx = 0f
                    my = 0f
                }

                else -> {}
            }
        }
        // With click-through enabled the event is also handed on to what lies beneath the dialog.
        if (dialog != null && popupInfo != null) {
            if (popupInfo.isClickThrough) {
                dialog.passClick(event)
            }
        }
        // Every event is consumed, whether or not it closed the popup.
        return true
    }

    /**
     * Content is stored before show(), so onCreate reads it. If this popup is still showing, only its
     * text is updated; any other popup still showing is destroyed before a new one is built.
     */
    fun showHitDialog(content: String) {
        this.content = content
        // Same popup already on screen: only the text is refreshed, so it is not rebuilt.
        if (mXPopup === this && isShow) {
            findViewById<TextView>(R.id.contentTex)?.text = content
            return
        }
        if (mXPopup != null && mXPopup?.isShow == true) {
            mXPopup?.onDestroy()
            mXPopup?.dismiss()
        }
        mXPopup = null
        // The popup is destroyed on dismiss and has no shadow; back press and outside touch both
        // close it.
        mXPopup = XPopup.Builder(mActivity)
            .dismissOnBackPressed(true)
            .hasShadowBg(false)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(true)
            .asCustom(this).show()
    }

}
