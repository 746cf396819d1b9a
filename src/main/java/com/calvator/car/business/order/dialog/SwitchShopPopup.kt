/*
 * Bottom sheet that lists up to three candidate stores and reports the user's choice to a
 * SwitchShopListener. setData fills the list that the adapter wraps in onCreate, and showDialog
 * then opens the popup through XPopup. Tapping a row calls onRefund when that store has a positive
 * cprice and onSwitch otherwise. The confirm and cancel buttons dismiss the popup before notifying
 * the listener.
 */
package com.calvator.car.business.order.dialog

import app.obnemex.ObneMexAdapter
import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback2.PositionCallback
import com.calvator.car.R
import com.calvator.car.business.order.res.StoreBean
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.XPopup
import app.util.callPhone
import app.util.SpanBuilder

class SwitchShopPopup(context: Context, val listener: SwitchShopListener) :
    BottomPopupView(context) {
    private var ivCancel: ImageView? = null
    private var rvList: RecyclerView? = null
    private var tvHelp: TextView? = null
    private var tvConfirm: TextView? = null
    private var mAdapter: ObneMexAdapter? = null
    /**
     * The adapter is built on this same list instance, so stores added by setData before onCreate
     * appear in the list.
     */
    private val list = ArrayList<StoreBean>()

    public override fun getImplLayoutId(): Int {
        return R.layout.dialog_order_switch_shop
    }

    public override fun onCreate() {
        ivCancel = findViewById(R.id.iv_cancel)
        rvList = findViewById(R.id.rvList)
        tvHelp = findViewById(R.id.tv_help)
        tvConfirm = findViewById(R.id.tv_confirm)
        rvList?.layoutManager = LinearLayoutManager(context)
        mAdapter = ObneMexAdapter(context, list)
        mAdapter?.setListener(object : PositionCallback {
            override fun onPosition(position: Int) {
                // Positions at or past the list size are ignored.
                if (position < list.size) {
                    // A null cprice counts as 0.0, so it leads to onSwitch; a cprice of 12.5 leads
                    // to onRefund.
                    val price = list[position].cprice ?: 0.0
                    if (price > 0) {
                        doRefund(position)
                    } else {
                        doSwitch(position)
                    }
                }
            }
        })
        rvList?.adapter = mAdapter
        // characters 17..27 are the hotline number, made clickable
        val span2 = SpanBuilder.setText("如您在使用中遇到任何问题，欢迎拨打4000000000，我们将第一时间为您服务。")
            .setClickSpan(17, 27, object : ClickableSpan() {
                override fun onClick(widget: View) {
                    callPhone(context, "4000000000")
                }

                public override fun updateDrawState(ds: TextPaint) {
                    // Only the colour is set and super is not called, so the link is drawn without
                    // the default underline.
                    ds.color = Color.parseColor("#2C7BFC")
                }
            }).getBuilder()
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        tvHelp?.movementMethod = LinkMovementMethod.getInstance()
        tvHelp?.text = span2
        tvConfirm?.setOnClickListener {
            dismiss()
            listener.onConfirm()
        }
        ivCancel?.setOnClickListener {
            dismiss()
            listener.onCancel()
        }
    }

    private fun doRefund(position: Int) {
        listener.onRefund(position)
    }

    private fun doSwitch(position: Int) {
        listener.onSwitch(position)
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Because showDialog sets isDestroyOnDismiss(true), this runs after dismissal and releases
        // the adapter's tasks.
        mAdapter?.releaseTasks()
    }

    // at most three stores are shown
    fun setData(list: List<StoreBean>): SwitchShopPopup {
        // Stores are appended to the existing list rather than replacing it, and the popup itself
        // is returned so calls can be chained into showDialog.
        if (list.isNotEmpty()) {
            if (list.size > 3) {
                this.list.addAll(list.subList(0, 3))
            } else {
                this.list.addAll(list)
            }
        }
        return this
    }

    fun showDialog() {
        // Back press, outside touches and dragging cannot close the popup, so only the confirm and
        // cancel buttons dismiss it.
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .moveUpToKeyboard(true)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .asCustom(this)
            .show()
    }

    interface SwitchShopListener {

        fun onRefund(position: Int)

        fun onSwitch(position: Int)

        fun onConfirm()

        fun onCancel()
    }

}
