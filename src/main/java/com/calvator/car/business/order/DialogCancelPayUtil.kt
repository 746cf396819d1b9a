/*
 * Shows the order cancel, evaluation and delete-order confirmation dialogs through the shared
 * DialogHelper singleton. A screen first calls bindFragment or bindActivity. Each one subscribes
 * to the CancelShopInfoViewModel result and registers this object for lifecycle events.
 * requestFragmentShopInfo or requestActivityShopInfo then posts the shop code, and the loaded
 * OrderCancelInfoRes flows into showEvaluateDialog. That method shows the evaluation dialog when
 * the response carries labels and otherwise falls back to the plain cancel dialog. Every dialog
 * sends its two buttons through onDialogButtonClick, and ON_DESTROY of a bound lifecycle also
 * dismisses the dialog.
 */
package com.calvator.car.business.order

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import app.callback2.ConfirmDialogListener
import app.callback2.TextCallback
import com.facebook.drawee.view.SimpleDraweeView
import com.calvator.car.R
import com.calvator.car.base.activity.BaseActivity
import com.calvator.car.business.order.req.OrderCancelInfoReq
import com.calvator.car.business.order.res.OrderCancelInfoRes
import com.calvator.car.view.FlowLayout
import app.fragment.ArgumentFragment
import app.util.AppUtils
import app.util.DialogHelper
import app.util.FrescoImageLoader
import android.app.Activity

/**
 * As a Kotlin object, one instance serves every bound screen, so each bind call adds this same
 * observer to another lifecycle.
 */
object DialogCancelPayUtil : LifecycleObserver {
    fun bindFragment(
        fragment: ArgumentFragment,
        listener: ConfirmDialogListener,
        operationExceptionListener: TextCallback
    ) {
        fragment.lifecycle.addObserver(this)
        // The observer is scoped to the fragment, so LiveData stops delivering results to it once
        // the fragment is destroyed.
        fragment.getViewModel(CancelShopInfoViewModel::class.java).getResult()
            .observe(fragment, Observer { onFragmentInfoLoaded(operationExceptionListener, fragment, listener, it) })
    }

    fun requestFragmentShopInfo(fragment: ArgumentFragment, shopCode: String) {
        val orderCancelInfoReq = OrderCancelInfoReq(shopCode)
        fragment.getViewModel(CancelShopInfoViewModel::class.java)
            .requestPostWithClass("/v6_6/app/carWashOrder/cancelShopInfo", orderCancelInfoReq, OrderCancelInfoRes::class.java)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Dismisses through DialogHelper so a dialog opened here does not stay on screen after its
        // owner is destroyed.
        DialogHelper.getInstance().dismiss()
    }

    fun bindActivity(
        activity: BaseActivity,
        listener: ConfirmDialogListener,
        lifecycleOwner: LifecycleOwner
    ) {
        // The lifecycle that triggers dismissal comes from lifecycleOwner, which may differ from
        // the activity used for the view model and the observer.
        lifecycleOwner.lifecycle.addObserver(this)
        activity.getViewModel(CancelShopInfoViewModel::class.java)
            .getResult()
            .observe(activity, Observer { onActivityInfoLoaded(activity, listener, it) })
    }

    private fun onActivityInfoLoaded(
        activity: BaseActivity,
        listener: ConfirmDialogListener,
        orderCancelInfoRes: OrderCancelInfoRes?
    ) {
        showEvaluateDialog(activity, orderCancelInfoRes, listener)
    }

    fun requestActivityShopInfo(activity: BaseActivity, shopCode: String) {
        val orderCancelInfoReq = OrderCancelInfoReq(shopCode)
        activity.getViewModel(CancelShopInfoViewModel::class.java)
            .requestPostWithClass("/v6_6/app/carWashOrder/cancelShopInfo", orderCancelInfoReq, OrderCancelInfoRes::class.java)
    }

    /**
     * A null response leaves the bubble stub uninflated.
     */
    private fun bindBubbleView(view: View, res: OrderCancelInfoRes?) {
        if (res == null) {
            return
        }
        // The bubble is shown only when the response has a phone number. Each dialog inflates a
        // fresh view, so the stub is inflated at most once per view.
        if (!TextUtils.isEmpty(res.phoneNo)) {
            val vbubble = view.findViewById<ViewStub>(R.id.view_bubble)
            val bubbleView = vbubble.inflate()
            val carLogo = bubbleView.findViewById<SimpleDraweeView>(R.id.iv_car_logo)
            // Without a brand image the logo falls back to the default head icon.
            if (TextUtils.isEmpty(res.carBrandImg)) {
                FrescoImageLoader.showResource(carLogo, R.mipmap.icon_default_head)
            } else {
                FrescoImageLoader.showImage(carLogo, res.carBrandImg)
            }
            val tvOrderNotice = bubbleView.findViewById<TextView>(R.id.tv_order_notice)
            // The phone number is masked by AppUtils before it is formatted into the order notice.
            tvOrderNotice.text = String.format("%s刚刚在这家门店下单", AppUtils.maskPhone(res.phoneNo))
        }
    }

    fun showDeleteOrderDialog(context: Context?, listener: ConfirmDialogListener?) {
        if (context == null) {
            return
        }
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_cancel, null)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        tvContent.text = "确定删除订单"
        tvConfirm.text = "确定"
        tvCancel.text = "取消"
        // Request code 102 marks deletion, while both cancel dialog variants report 104.
        showDialog(context, view, listener, 102)
    }

    fun showEvaluateDialog(
        context: Context?,
        res: OrderCancelInfoRes?,
        listener: ConfirmDialogListener?
    ) {
        if (context == null || res == null) {
            return
        }
        // With no labels the plain cancel dialog is shown instead, still passing res so its bubble
        // can appear.
        if (res.storeEvaluteLabelList == null || res.storeEvaluteLabelList!!.isEmpty()) {
            showCancelPayDialog(context, res, listener)
            return
        }
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_cancel_evalute, null)
        bindBubbleView(view, res)
        val evaluateHolder = view.findViewById<FlowLayout>(R.id.rv_content)
        if (res.storeEvaluteLabelList != null) {
            for (bean in res.storeEvaluteLabelList!!) {
                val labelView = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_cancel_pay_evalute, evaluateHolder, false)
                if (labelView is TextView) {
                    // Each label reads as name plus count. For example, labelName "Clean" with
                    // evaluteCount 5 gives "Clean(5)".
                    labelView.text = "${bean.labelName}(${bean.evaluteCount})"
                }
                evaluateHolder.addView(labelView)
            }
        }
        showDialog(context, view, listener, 104)
    }

    private fun onFragmentInfoLoaded(
        operationExceptionListener: TextCallback,
        fragment: ArgumentFragment,
        listener: ConfirmDialogListener,
        orderCancelInfoRes: OrderCancelInfoRes?
    ) {
        // A null response is reported to the exception listener. showEvaluateDialog then returns
        // early on null, so no dialog appears.
        if (orderCancelInfoRes == null) {
            operationExceptionListener.onTextSubmitted("data is null")
        }
        showEvaluateDialog(fragment.context, orderCancelInfoRes, listener)
    }

    fun showCancelPayDialog(
        context: Context?,
        orderCancelInfoRes: OrderCancelInfoRes?,
        listener: ConfirmDialogListener?
    ) {
        if (context == null) {
            return
        }
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_cancel, null)
        bindBubbleView(view, orderCancelInfoRes)
        showDialog(context, view, listener, 104)
    }

    // requestCode is handed back to the listener to tell the dialogs apart
    private fun showDialog(
        context: Context,
        view: View,
        listener: ConfirmDialogListener?,
        requestCode: Int
    ) {
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        DialogHelper.getInstance().showDialog(
            context as Activity,
            R.style.MyDialogStyle,
            view,
            intArrayOf(R.id.tv_cancel, R.id.tv_confirm),
            { onDialogButtonClick(listener, requestCode, it) },
            null,
            false
        )
    }

    /**
     * Buttons other than the two registered ids do nothing, and the listener is optional for both.
     */
    private fun onDialogButtonClick(listener: ConfirmDialogListener?, requestCode: Int, v: View) {
        when (v.id) {
            R.id.tv_cancel -> if (listener != null) {
                listener.onConCancelClicked(requestCode)
            }
            R.id.tv_confirm -> if (listener != null) {
                listener.onConfirmClicked(requestCode)
            }
        }
        // The dialog closes after either button, once the listener has been told.
        DialogHelper.getInstance().dismiss()
    }

}
