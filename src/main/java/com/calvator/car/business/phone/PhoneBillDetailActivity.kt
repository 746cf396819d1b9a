/*
 * Shows one phone bill order, identified by the order number passed to start(), and lets the user
 * pay, cancel, delete or copy its numbers. initViews binds the views, registers a local broadcast
 * receiver and observes three view models. onLoadData posts the detail request; its observer
 * either reveals the content and hands the response to bindData or shows the error layout.
 * bindData resets every state-dependent view, then branches on the order state to set status,
 * countdown, refund progress, time rows and buttons. Reloads come from cancel success, timer
 * expiry, matching push broadcasts and a one-shot flag checked in onRestart.
 */
package com.calvator.car.business.phone

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.callback2.ConfirmDialogListener
import app.dialog.CustomerServiceCaller
import app.util.AppUtils
import app.util.DateUtils
import app.util.SpanBuilder
import app.util.UrlConfig

import refresh.DataRefresher

import com.calvator.car.CNApplication
import com.calvator.car.R
import com.calvator.car.base.activity.BaseActivity
import com.calvator.car.business.common.WebViewActivity
import com.calvator.car.business.order.DialogCancelPayUtil
import com.calvator.car.business.order.res.OderInfo
import com.calvator.car.business.user.javabean.JPushExtra
import com.calvator.car.config.Config
import com.calvator.car.config.Payment

import viewmodel.OrderViewModels

class PhoneBillDetailActivity : BaseActivity() {
    private lateinit var tvPrice: TextView

    private lateinit var tvState: TextView

    /**
     * Internal rather than private because CountDownHelper writes the mm:ss text into it on every
     * tick.
     */
    internal lateinit var tvLeftTime: TextView

    private lateinit var ivState: ImageView

    private lateinit var ivLeftTime: ImageView

    private lateinit var tvOrderName: TextView

    private lateinit var tvOrderPhone: TextView

    private lateinit var tvOriginPrice: TextView

    private lateinit var tvCoupon: TextView

    private lateinit var rlCoupon: View

    private lateinit var tvPayPrice: TextView

    private lateinit var tvOrderNumber: TextView

    private lateinit var tvOrderCopy: TextView

    private lateinit var tvPayChannel: TextView

    private lateinit var tvTransNumber: TextView

    private lateinit var tvTransCopy: TextView

    private lateinit var llPayChannel: View

    private lateinit var llTransNumber: View

    private lateinit var llTime: LinearLayout

    private lateinit var viewRefund: View

    private lateinit var ivRefund1: ImageView

    private lateinit var ivRefund2: ImageView

    private lateinit var ivRefund3: ImageView

    private lateinit var tvRefund1: TextView

    private lateinit var tvRefund2: TextView

    private lateinit var tvRefund3: TextView

    private lateinit var tvRefundTime1: TextView

    private lateinit var tvRefundTime2: TextView

    private lateinit var tvRefundTime3: TextView

    private lateinit var rlPay: View

    private lateinit var tvCancelBtn: TextView

    private lateinit var tvPayBtn: TextView

    private lateinit var tvDeleteBtn: TextView

    private lateinit var tvRefundDesc: TextView

    private lateinit var llRefundTip: View

    private lateinit var llContent: View
    /**
     * Read once in initViews and used for every request and action. It also filters incoming push
     * broadcasts. While it is null, cancel, delete and pay return without doing anything.
     */
    private var orderNo: String? = null
    /**
     * Holds at most one running timer. bindData and cancelTime cancel it, so two countdowns never
     * write to tvLeftTime at the same time.
     */
    private var mTimer: CountDownTimer? = null
    private var receiver: MessageReceiver? = null
    /**
     * Keeps the third refund step's label as the layout defines it. State "6" overwrites that
     * label, and bindData puts this value back on the next bind.
     */
    private var refund3Label: CharSequence? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_phone_bill_detail
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The receiver is registered before any view work. onDestroy unregisters it only when this
        // field is set.
        registerReceiver()
        llContent = findViewById(R.id.ll_content)
        ivState = findViewById(R.id.iv_state)
        tvState = findViewById(R.id.tv_state)
        ivLeftTime = findViewById(R.id.iv_left_time)
        tvLeftTime = findViewById(R.id.tv_left_time)
        tvPrice = findViewById(R.id.tv_price)
        viewRefund = findViewById(R.id.view_refund)
        tvOrderName = findViewById(R.id.tv_order_name)
        tvOrderPhone = findViewById(R.id.tv_order_phone)
        tvOriginPrice = findViewById(R.id.tv_origin_price)
        tvCoupon = findViewById(R.id.tv_coupon)
        rlCoupon = findViewById(R.id.rl_coupon)
        tvPayPrice = findViewById(R.id.tv_pay_price)
        tvOrderNumber = findViewById(R.id.tv_order_number)
        tvOrderCopy = findViewById(R.id.tv_order_copy)
        tvPayChannel = findViewById(R.id.tv_pay_channel)
        tvTransNumber = findViewById(R.id.tv_trans_number)
        tvTransCopy = findViewById(R.id.tv_trans_copy)
        llPayChannel = findViewById(R.id.ll_pay_channel)
        llTransNumber = findViewById(R.id.ll_trans_number)
        llTime = findViewById(R.id.ll_time)
        ivRefund1 = findViewById(R.id.iv_refund1)
        ivRefund2 = findViewById(R.id.iv_refund2)
        ivRefund3 = findViewById(R.id.iv_refund3)
        tvRefund1 = findViewById(R.id.tv_refund1)
        tvRefund2 = findViewById(R.id.tv_refund2)
        tvRefund3 = findViewById(R.id.tv_refund3)
        // This has to be captured before the first bindData call, while tvRefund3 still shows the
        // layout's own text.
        refund3Label = tvRefund3.text
        tvRefundTime1 = findViewById(R.id.tv_refund_time1)
        tvRefundTime2 = findViewById(R.id.tv_refund_time2)
        tvRefundTime3 = findViewById(R.id.tv_refund_time3)
        rlPay = findViewById(R.id.rl_pay)
        tvCancelBtn = findViewById(R.id.tv_cancel_btn)
        tvPayBtn = findViewById(R.id.tv_pay_btn)
        tvDeleteBtn = findViewById(R.id.tv_delete_btn)
        tvRefundDesc = findViewById(R.id.tv_refund_desc)
        llRefundTip = findViewById(R.id.ll_refund_tip)
        mTitleUtil.setTitleText("订单详情")
        mTitleUtil.setRightClickListener { CustomerServiceCaller.showServiceCallDialog(self) }
        // Uses the NAME1 key, the same key start() writes the order number under.
        orderNo = getString(NAME1)
        // Only a true result acts here: a toast, a global DataRefresher.refresh(), and then
        // leaving the screen. False or null results are ignored.
        getViewModel(OrderViewModels.DeleteViewModel::class.java).getResult().observe(this) { success ->
            if (success == true) {
                AppUtils.showToast(CNApplication.getInstance(), "订单删除成功")
                DataRefresher.refresh()
                onBackPressed()
            }
        }
        // After a successful cancel the screen stays open and reloads the detail, so bindData
        // redraws the order from the server's new state.
        getViewModel(OrderViewModels.CancelViewModel::class.java).getResult().observe(this) { success ->
            if (success == true) {
                AppUtils.showToast(CNApplication.getInstance(), "订单取消成功")
                DataRefresher.refresh()
                onLoadData()
            }
        }
        // The content stays hidden until the first detail response arrives. A null response keeps
        // it hidden and shows the error layout instead.
        llContent.visibility = View.GONE
        getViewModel(OrderViewModels.DetailViewModel::class.java).getResult().observe(self, Observer<OrderPhoneDetailRes> { res ->
            if (res != null) {
                llContent.visibility = View.VISIBLE
                bindData(res)
            } else {
                llContent.visibility = View.GONE
                mStateUtil.setErrorLayoutVisible(true)
            }
        })
        setBgWhite()
        checkNet()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so CountDownHelper cannot call onLoadData or touch tvLeftTime after the
        // activity is gone.
        cancelTime()
        if (receiver != null) {
            LocalBroadcastManager.getInstance(self).unregisterReceiver(receiver!!)
        }
    }

    /**
     * Runs again on every reload, always on the same views. It therefore first resets every view
     * that any state branch shows, hides or relabels, and only then applies the branch for
     * res.state. Without the reset, a button or refund panel left over from an earlier state would
     * stay visible.
     */
    private fun bindData(res: OrderPhoneDetailRes) {
        tvLeftTime.visibility = View.GONE
        ivLeftTime.visibility = View.GONE
        viewRefund.visibility = View.GONE
        rlPay.visibility = View.GONE
        tvPayBtn.visibility = View.GONE
        tvCancelBtn.visibility = View.GONE
        tvDeleteBtn.visibility = View.GONE
        llRefundTip.visibility = View.GONE
        llPayChannel.visibility = View.VISIBLE
        // Cancels the countdown from an earlier bind. State "1" then starts a fresh one from the
        // new countdown value.
        mTimer?.cancel()
        tvRefundTime3.visibility = View.VISIBLE
        // Restores the label that state "6" replaces with "退款失败".
        tvRefund3.text = refund3Label
        // Collects the time rows in display order. Each branch adds only the dates that are
        // non-null, and the rows are inflated into llTime further down.
        val ois = ArrayList<OderInfo>()
        // Each branch below sets the status text and icon and chooses which buttons and refund
        // steps to show. Unlisted or null states fall into the else branch.
        when (res.state) {
            "1" -> {
                tvState.text = "待付款"
                ivState.setImageResource(R.mipmap.icon_state_dfk)
                // The timer is started only for a non-null countdown that is zero or more;
                // otherwise the time labels stay hidden from the reset above.
                onPerformCountDown(res.countdown)
                if (res.timeBean?.createDate != null)
                    ois.add(OderInfo("创建时间", res.timeBean?.createDate))
                rlPay.visibility = View.VISIBLE
                tvCancelBtn.visibility = View.VISIBLE
                tvPayBtn.visibility = View.VISIBLE
                // The pay channel row is hidden for unpaid orders, as it is in the else branch.
                llPayChannel.visibility = View.GONE
            }
            "2" -> {
                tvState.text = "充值中"
                ivState.setImageResource(R.mipmap.icon_state_wxf)
                ivLeftTime.visibility = View.VISIBLE
                tvLeftTime.visibility = View.VISIBLE
                tvLeftTime.text = SpanBuilder.setText("2小时内充值到账").setSize(0, 8, 10).getBuilder()
                if (res.timeBean?.createDate != null)
                    ois.add(OderInfo("创建时间", res.timeBean?.createDate))
                if (res.timeBean?.payDate != null)
                    ois.add(OderInfo("支付时间", res.timeBean?.payDate))
            }
            "3" -> {
                tvState.text = "交易成功"
                ivState.setImageResource(R.mipmap.icon_state_jycg)
                if (res.timeBean?.createDate != null)
                    ois.add(OderInfo("创建时间", res.timeBean?.createDate))
                if (res.timeBean?.payDate != null)
                    ois.add(OderInfo("支付时间", res.timeBean?.payDate))
                if (res.timeBean?.finishDate != null)
                    ois.add(OderInfo("完成时间", res.timeBean?.finishDate))
            }
            "4" -> {
                tvState.text = "充值中"
                tvRefundDesc.text = "很遗憾未能为您服务，期待您再次光临示例车服！"
                ivState.setImageResource(R.mipmap.icon_state_wxf)
                ivLeftTime.visibility = View.VISIBLE
                tvLeftTime.visibility = View.VISIBLE
                tvLeftTime.text = SpanBuilder.setText("2小时内充值到账").setSize(0, 8, 10).getBuilder()
                if (res.timeBean?.createDate != null)
                    ois.add(OderInfo("创建时间", res.timeBean?.createDate))
                if (res.timeBean?.payDate != null)
                    ois.add(OderInfo("支付时间", res.timeBean?.payDate))
                viewRefund.visibility = View.VISIBLE
                ivRefund1.setImageResource(R.mipmap.sqtk_icon)
                ivRefund2.setImageResource(R.mipmap.sqtk_wxsl)
                ivRefund3.setImageResource(R.mipmap.icon_refund_success_n)
                tvRefund1.setTextColor(ContextCompat.getColor(self, R.color.cff5400))
                tvRefund2.setTextColor(ContextCompat.getColor(self, R.color.cff5400))
                tvRefund3.setTextColor(ContextCompat.getColor(self, R.color.c333333))
                if (res.timeBean?.refundDate != null)
                    // The `?: ""` is never reached because of the null check above. It only
                    // satisfies the String parameter.
                    tvRefundTime1.text = DateUtils.formatDateMinute(res.timeBean?.refundDate ?: "")
                else
                    tvRefundTime1.text = ""
                if (res.timeBean?.refundDate != null)
                    tvRefundTime2.text = DateUtils.formatDateMinute(res.timeBean?.refundDate ?: "")
                else
                    tvRefundTime2.text = ""
                tvRefundTime3.visibility = View.GONE
            }
            "5" -> {
                tvState.text = "交易关闭"
                tvRefundDesc.text = "很遗憾未能为您服务，期待您再次光临示例车服！"
                ivState.setImageResource(R.mipmap.icon_state_jygb)
                if (res.timeBean?.createDate != null)
                    ois.add(OderInfo("创建时间", res.timeBean?.createDate))
                if (res.timeBean?.payDate != null)
                    ois.add(OderInfo("支付时间", res.timeBean?.payDate))
                if (res.timeBean?.refundDate != null)
                    ois.add(OderInfo("退款时间", res.timeBean?.refundDate))
                viewRefund.visibility = View.VISIBLE
                ivRefund1.setImageResource(R.mipmap.sqtk_icon)
                ivRefund2.setImageResource(R.mipmap.sqtk_wxsl)
                ivRefund3.setImageResource(R.mipmap.sqtk_cg)
                tvRefund1.setTextColor(ContextCompat.getColor(self, R.color.cff5400))
                tvRefund2.setTextColor(ContextCompat.getColor(self, R.color.cff5400))
                tvRefund3.setTextColor(ContextCompat.getColor(self, R.color.cff5400))
                if (res.timeBean?.refundDate != null)
                    tvRefundTime1.text = DateUtils.formatDateMinute(res.timeBean?.refundDate ?: "")
                else
                    tvRefundTime1.text = ""
                if (res.timeBean?.refundDate != null)
                    tvRefundTime2.text = DateUtils.formatDateMinute(res.timeBean?.refundDate ?: "")
                else
                    tvRefundTime2.text = ""
                if (res.timeBean?.refundSuccessDate != null)
                    tvRefundTime3.text = DateUtils.formatDateMinute(res.timeBean?.refundSuccessDate ?: "")
                else
                    tvRefundTime3.text = ""
                rlPay.visibility = View.VISIBLE
                tvDeleteBtn.visibility = View.VISIBLE
            }
            "6" -> {
                tvState.text = "充值中"
                llRefundTip.visibility = View.VISIBLE
                ivState.setImageResource(R.mipmap.icon_state_wxf)
                ivLeftTime.visibility = View.VISIBLE
                tvLeftTime.visibility = View.VISIBLE
                tvLeftTime.text = SpanBuilder.setText("2小时内充值到账").setSize(0, 8, 10).getBuilder()
                if (res.timeBean?.createDate != null)
                    ois.add(OderInfo("创建时间", res.timeBean?.createDate))
                if (res.timeBean?.payDate != null)
                    ois.add(OderInfo("支付时间", res.timeBean?.payDate))
                viewRefund.visibility = View.VISIBLE
                ivRefund1.setImageResource(R.mipmap.sqtk_icon)
                ivRefund2.setImageResource(R.mipmap.sqtk_wxsl)
                ivRefund3.setImageResource(R.mipmap.icon_refund_failed)
                tvRefund1.setTextColor(ContextCompat.getColor(self, R.color.cff5400))
                tvRefund2.setTextColor(ContextCompat.getColor(self, R.color.cff5400))
                tvRefund3.setTextColor(ContextCompat.getColor(self, R.color.cff5400))
                tvRefund3.text = "退款失败"
                if (res.timeBean?.refundDate != null)
                    tvRefundTime1.text = DateUtils.formatDateMinute(res.timeBean?.refundDate ?: "")
                else
                    tvRefundTime1.text = ""
                if (res.timeBean?.refundDate != null)
                    tvRefundTime2.text = DateUtils.formatDateMinute(res.timeBean?.refundDate ?: "")
                else
                    tvRefundTime2.text = ""
                if (res.timeBean?.refundFailDate != null)
                    tvRefundTime3.text = DateUtils.formatDateMinute(res.timeBean?.refundFailDate ?: "")
                else
                    tvRefundTime3.text = ""
            }
            else -> {
                tvState.text = "交易关闭"
                ivState.setImageResource(R.mipmap.icon_state_jygb)
                if (res.timeBean?.createDate != null)
                    ois.add(OderInfo("创建时间", res.timeBean?.createDate))
                if (res.timeBean?.cancelDate != null)
                    ois.add(OderInfo("取消时间", res.timeBean?.cancelDate))
                rlPay.visibility = View.VISIBLE
                tvDeleteBtn.visibility = View.VISIBLE
                llPayChannel.visibility = View.GONE
            }
        }

        val tprice = SpanBuilder.setText("¥" + AppUtils.trimTrailingZeros(res.totalAmount)).setSize(0, 1, 12).getBuilder()
        tvPrice.text = tprice
        // A missing goods name or charge phone shows as blank text.
        tvOrderName.text = if (res.goodsName == null) "" else res.goodsName
        if (res.chargePhone != null && res.chargePhone!!.length != 0) {
            tvOrderPhone.text = "充值手机号：" + res.chargePhone
        } else {
            tvOrderPhone.text = ""
        }
        tvOriginPrice.text = "¥" + AppUtils.trimTrailingZeros(res.sellPrice)
        // A null discount counts as 0.0. For example, null or 0.0 hides the coupon row, while 5.0
        // shows it as "-¥5.0", because the Double is concatenated as is.
        if (java.lang.Double.compare(if (res.discountAmount == null) 0.0 else res.discountAmount!!, 0.0) == 0) {
            rlCoupon.visibility = View.GONE
        } else {
            rlCoupon.visibility = View.VISIBLE
            tvCoupon.text = "-¥" + res.discountAmount
        }
        tvPayPrice.text = AppUtils.trimTrailingZeros(res.totalAmount ?: "")
        tvOrderNumber.text = res.orderNo ?: ""
        tvPayChannel.text = Payment.findPayName(res.payChannel).payName
        // The transaction row, with its copy button, appears only when a non-empty payment order
        // number is present.
        if (res.payOrderNo != null && res.payOrderNo!!.length != 0) {
            llTransNumber.visibility = View.VISIBLE
            tvTransNumber.text = res.payOrderNo
        } else {
            llTransNumber.visibility = View.GONE
        }
        // Clears the rows from the previous bind so the time rows do not pile up across reloads.
        llTime.removeAllViews()
        for (oi in ois) {
            val inflater = LayoutInflater.from(self)
            // Each row is inflated without being attached, then added by hand, so the list order
            // follows ois.
            val oiView = inflater.inflate(R.layout.view_order_info, llTime, false)
            val tvHint = oiView.findViewById<View>(R.id.hintTex) as TextView
            val tvContent = oiView.findViewById<View>(R.id.contentTex) as TextView
            // The hint is followed by a full-width colon, and a null content shows as blank.
            tvHint.text = oi.hint + "："
            tvContent.text = if (oi.content == null) "" else oi.content
            llTime.addView(oiView)
        }
        //取消订单
        tvCancelBtn.setOnClickListener { DialogCancelPayUtil.showCancelPayDialog(self, null, object : ConfirmDialogListener {
            override fun onConfirmClicked(type: Int) {
                cancel(orderNo)
            }

            override fun onConCancelClicked(type: Int) {

            }
        }) }
        //删除订单
        tvDeleteBtn.setOnClickListener { DialogCancelPayUtil.showDeleteOrderDialog(self, object : ConfirmDialogListener {
            override fun onConfirmClicked(type: Int) {
                delete(orderNo)
            }

            override fun onConCancelClicked(type: Int) {

            }
        }) }
        //去支付
        tvPayBtn.setOnClickListener { pay(orderNo) }
        //复制订单
        tvOrderCopy.setOnClickListener { AppUtils.copyToClipboard(self, res.orderNo) }
        //复制交易流水
        tvTransCopy.setOnClickListener { AppUtils.copyToClipboard(self, res.payOrderNo) }
    }

    /**
     * 取消订单
     */
    private fun cancel(orderNo: String?) {
        if (orderNo == null) {
            return
        }
        // Both cancel and delete post to the same operate endpoint, and the second argument
        // selects the operation. The outcome reaches the CancelViewModel observer set up in
        // initViews.
        val req = OrderPhoneBillReq(orderNo, "2")
        getViewModel(OrderViewModels.CancelViewModel::class.java).requestPost("v6_6/charge/order/operate", req)
    }

    /**
     * 删除订单
     */
    private fun delete(orderNo: String?) {
        if (orderNo == null) {
            return
        }
        // Sends "1" where cancel sends "2". A true result closes the screen through the
        // DeleteViewModel observer.
        val req = OrderPhoneBillReq(orderNo, "1")
        getViewModel(OrderViewModels.DeleteViewModel::class.java).requestPost("v6_6/charge/order/operate", req)
    }

    /**
     * The value is passed straight to CountDownTimer, so it is read as milliseconds. For example,
     * 90000 ticks for 90 seconds and then reloads through CountDownHelper.onFinish. A value of 0
     * still creates a timer, while null or negative values create none.
     */
    private fun onPerformCountDown(timeLeft: Long?) {
        if (timeLeft == null) {
            return
        }
        if (timeLeft < 0) {
            return
        }
        tvLeftTime.visibility = View.VISIBLE
        ivLeftTime.visibility = View.VISIBLE
        mTimer = CountDownHelper(this, timeLeft)
        mTimer?.start()
    }

    /**
     * Also hides both countdown views, so it is more than a plain timer stop. It is called from
     * onDestroy after super.onDestroy().
     */
    fun cancelTime() {
        if (mTimer != null) {
            mTimer!!.cancel()
        }
        tvLeftTime.visibility = View.GONE
        ivLeftTime.visibility = View.GONE
    }


    /**
     * 去支付
     */
    private fun pay(orderNo: String?) {
        // A missing or empty order number does nothing. Otherwise the pay page opens in a web view
        // with a query built for the phone bill order type.
        if (orderNo == null || orderNo.length == 0) {
            return
        }
        val orderQuery = UrlConfig.buildOrderQuery(Config.OrderType.PHONEBILL, orderNo)
        WebViewActivity.startActivityByPay(self, orderQuery)
    }

    /**
     * This is the single entry point for fetching the detail, used on timer expiry, after a
     * cancel, on a matching push and on restart. The order number is sent even when it is null,
     * and the response arrives at the DetailViewModel observer.
     */
    override fun onLoadData() {
        val req = OrderPhoneBillReq(orderNo, null)
        getViewModel(OrderViewModels.DetailViewModel::class.java).requestPostWithClass("v6_6/charge/order/info", req, OrderPhoneDetailRes::class.java)
    }

    override fun onRestart() {
        super.onRestart()
        // isRefresh lives in the companion, so one flag is shared by every instance. The first
        // instance that restarts reloads and clears it, and any others see false.
        if (isRefresh) {
            onLoadData()
            isRefresh = false
        }
    }

    /**
     * An inner class, so it can compare against this activity's orderNo and call onLoadData.
     * Broadcasts for another order, or with no order number, are ignored.
     */
    inner class MessageReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("jPushPhoneBillDetailsRefresh" == intent.action) {
                val bundle = intent.getSerializableExtra("bundle") as JPushExtra
                if (null == bundle.data1 || TextUtils.isEmpty(bundle.data1!!.orderNo) || !TextUtils.equals(bundle.data1!!.orderNo, orderNo))
                    return
                onLoadData()
            }
        }
    }

    private fun registerReceiver() {
        receiver = MessageReceiver()
        val filter = IntentFilter()
        filter.priority = IntentFilter.SYSTEM_HIGH_PRIORITY
        filter.addAction("jPushPhoneBillDetailsRefresh")
        LocalBroadcastManager.getInstance(self).registerReceiver(receiver!!, filter)
    }

    companion object {

        const val NAME1 = "orderNo"
        /**
         * This is a process-wide flag rather than per-activity state. Callers outside set it
         * through setRefresh before the screen returns to the foreground.
         */
        private var isRefresh: Boolean = false

        fun setRefresh(refresh: Boolean) {
            isRefresh = refresh
        }

        val refresh: Boolean
            get() = isRefresh

        /**
         * Stores the order number under NAME1, which initViews reads back into orderNo.
         */
        fun start(activity: Activity, orderNo: String) {
            val intent = Intent(activity, PhoneBillDetailActivity::class.java)
            intent.putExtra(NAME1, orderNo)
            activity.startActivity(intent)
        }
    }
}
