/*
 * Shows a full-screen centred popup that lists payment-completion gift vouchers and animates a
 * claim button until the user taps it. When shown through showPop, the popup appears only if data
 * is non-empty. onCreate then binds the views, picks a title image from the voucher count, fills
 * the list through GiftAdapter, starts looping animations and observes the host activity's
 * BooleanResultCallback result. Tapping the button stops the pulse and posts one claim request
 * with every ticket id. A completed result then calls receiveSuccess, which swaps the visible
 * views and plays the opening animation. The animators are kept in fields so closeDialog,
 * onDestroy and the pause/resume handlers can reach them, and onDestroy also removes the result
 * observer.
 */
package com.calvator.car.business.common.dialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.list.BaseListAdapter
import app.payment.ChannelNavigator
import app.voucher.callback.VoucherCallbacks
import com.google.gson.Gson
import com.calvator.car.R
import com.calvator.car.base.activity.BaseActivity
import com.calvator.car.base.javabean.BaseResBoolean
import com.calvator.car.business.order.res.PayCompletedRes.PayEndGift
import com.calvator.car.business.user.voucher.javabean.req.UserGetVoucherReq
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.umeng.analytics.MobclickAgent
import display.DensityUtil
import com.lxj.xpopup.XPopup
import app.util.AppUtils
import app.util.LogUtils
import app.util.SpanBuilder

/**
 * A null data list makes onCreate close the popup straight away without binding any view.
 */
class RedEnvelopeDialog(context: Context, val data: List<PayEndGift>?) : CenterPopupView(context) {

    /**
     * Started on its own and never added to mAnimatorSet, so it has to be cancelled, paused and
     * resumed separately from the set.
     */
    private var bgAnimator: ObjectAnimator? = null
    /**
     * Holds the hand and button pulse animations; the claim tap cancels it while bgAnimator keeps
     * turning.
     */
    private var mAnimatorSet: AnimatorSet? = null
    /**
     * Stays null until a claim succeeds, because it is only built inside openAnimator's posted
     * block.
     */
    private var openAnimatorSet: AnimatorSet? = null
    private var ivBg: ImageView? = null
    private var viewCard: View? = null
    private var ivTopOpen: ImageView? = null
    private var tvNotice: TextView? = null
    private var ivHand: ImageView? = null
    private var ivBtn: ImageView? = null

    public override fun getImplLayoutId(): Int {
        return R.layout.dialog_red_envelope
    }

    private var ivTop: ImageView? = null

    /**
     * Together with getMaxWidth, this lets the content grow up to the full screen size.
     */
    public override fun getMaxHeight(): Int {
        return DensityUtil.getScreenHeight()
    }

    public override fun getMaxWidth(): Int {
        return DensityUtil.getScreenWidth()
    }

    /**
     * This is the handle returned by show() in showPop, and it is null until then. closeDialog
     * only dismisses through this handle and then clears it, so a second close does nothing.
     */
    private var showDialog: BasePopupView? = null

    /**
     * Kept together with voucherObserver so that onDestroy can detach the observer from the
     * activity-scoped LiveData once the popup is gone.
     */
    private var voucherResult: LiveData<BaseResBoolean?>? = null
    private var voucherObserver: Observer<BaseResBoolean?>? = null

    public override fun onCreate() {
        super.onCreate()
        if (this.data == null) {
            closeDialog()
            return
        }
        val ivLuckyHolo = findViewById<ImageView>(R.id.iv_lucky_holo)
        ivBtn = findViewById(R.id.iv_btn)
        ivHand = findViewById(R.id.iv_hand)

        ivTop = findViewById<ImageView>(R.id.iv_top)
        ivBg = findViewById(R.id.iv_bg)
        ivTopOpen = findViewById<ImageView>(R.id.iv_top_open)
        // The values are set in post so that measuredHeight and measuredWidth are laid out rather
        // than zero. The flap starts rotated 180° about its bottom-centre edge, and openAnimator
        // later turns it back to 0.
        ivTopOpen?.apply {
            post {
                pivotY = measuredHeight.toFloat()
                pivotX = (measuredWidth / 2).toFloat()
                rotationX = 180f
            }
        }
        viewCard = findViewById(R.id.view_card)

        val ivTicketTitle = findViewById<ImageView>(R.id.iv_ticket_title)
        data?.apply {
            // One voucher shows the single-ticket title and two or more show the multi-ticket
            // title. An empty list hides the title.
            when {
                this.size == 1 -> {//一张券时展示
                    ivTicketTitle.setImageResource(R.mipmap.icon_red_envelope_ticket_title1)
                }

                this.size >= 2 -> {
                    ivTicketTitle.setImageResource(R.mipmap.icon_red_envelope_ticket_title2)
                }

                else -> {//无券时不展示
                    ivTicketTitle.visibility = View.GONE
                }
            }
        }
        val rvList = findViewById<RecyclerView>(R.id.rv_list)
        val ivCancel = findViewById<ImageView>(R.id.iv_cancel)

        tvNotice = findViewById<TextView>(R.id.tv_notice)
        // The notice stays hidden until receiveSuccess reveals it.
        tvNotice?.visibility = View.GONE

        ivCancel.setOnClickListener { closeDialog() }
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = GiftAdapter(context, data)

        // The views passed here are the ones just looked up. If any of them is missing,
        // startAnimator returns early and mAnimatorSet stays null.
        startAnimator(ivLuckyHolo, ivHand, ivBtn)

        ivBtn?.setOnClickListener {
            mAnimatorSet?.cancel()
            receiveTicket()
        }
        (context as? BaseActivity)?.apply {
            val dataBoolean: LiveData<BaseResBoolean?> =
                getViewModel(VoucherCallbacks.BooleanResultCallback::class.java).getResult() as LiveData<BaseResBoolean?>
            // Only a non-null result whose isComplete is true triggers the success view; anything
            // else is ignored.
            val observer = Observer<BaseResBoolean?> { brb ->
                if (brb != null && brb.isComplete) {
                    receiveSuccess()
                }
            }
            dataBoolean.observe(this, observer)
            voucherResult = dataBoolean
            voucherObserver = observer
        }

    }

    private fun receiveTicket() {
        MobclickAgent.onEvent(context, "order_suc_coupon_selected_event")
        val req = UserGetVoucherReq()
        val listIds = mutableListOf<String>().also {
            // data is non-null here because onCreate returned early on null. For gifts with ticket
            // ids A and B the list becomes [A, B], and it is then serialised into req.ticketIds.
            for (i in 0 until this.data!!.size) {
                this.data[i]?.apply {
                    it.add(this.ticketId)
                }
            }
        }
        req.ticketIds=AppUtils.toJsonString(listIds)
        req.couponSource="12"
        // The response reaches the popup through the LiveData observed in onCreate, not through a
        // return value here.
        if (context is BaseActivity) {
            (context as BaseActivity).getViewModel(VoucherCallbacks.BooleanResultCallback::class.java)
                .requestPost("v6_1/personalCenter/userGetVoucher", req, BaseResBoolean::class.java)
        }
    }

    /**
     * Hides the claim controls and reveals the card, open flap and notice before the opening
     * animation starts.
     */
    private fun receiveSuccess(){
        ivTopOpen?.apply {
            visibility = View.VISIBLE
        }

        viewCard?.apply {
            visibility = View.VISIBLE
        }
        tvNotice?.apply {
            visibility = View.VISIBLE
        }
        ivTop?.apply {
            visibility = View.GONE
        }
        ivHand?.apply {
            visibility = View.GONE
        }
        ivBtn?.apply {
            visibility = View.GONE
        }
        ivBg?.apply {
            setImageResource(R.mipmap.icon_red_envelope_bg)
        }
        openAnimator(ivTopOpen, viewCard)
    }
    private fun openAnimator(ivTopOpen: ImageView?, viewCard: View?) {
        if (ivTopOpen != null && viewCard != null) {
            // This is posted so that the top and bottom values reflect the layout after the
            // visibility changes made in receiveSuccess.
            ivTopOpen.post {
                val openAnimator = ObjectAnimator.ofFloat(ivTopOpen, "rotationX", 180f, 0f)
                openAnimator.duration = 100
                // Example: with a card top of 600 and a flap bottom of 400, the result is -200, so
                // the card slides up 200 px until its top meets the flap's bottom.
                val translationY = -(viewCard.top - ivTopOpen.bottom)
                val closeAnimator =
                    ObjectAnimator.ofFloat(viewCard, "translationY", 0f, translationY.toFloat())
                closeAnimator.duration = 300
                openAnimatorSet = AnimatorSet().apply {
                    // The flap flips back over 100 ms while the card slides up over 300 ms, and
                    // both start together.
                    play(openAnimator)?.with(closeAnimator)
                    start()
                }
            }
        }
    }

    private fun startAnimator(ivLuckyHolo: ImageView?, ivHand: ImageView?, ivBtn: ImageView?) {
        if (ivLuckyHolo == null || ivHand == null || ivBtn == null) return

        mAnimatorSet = AnimatorSet().apply {
            // It turns from 0 to 359 degrees over 5000 ms with a linear interpolator and restarts
            // each cycle, so the glow makes one full turn every 5 seconds.
            bgAnimator = ObjectAnimator.ofFloat(ivLuckyHolo, "rotation", 0f, 359f)
            bgAnimator!!.repeatCount=ObjectAnimator.INFINITE
            bgAnimator!!.repeatMode=ValueAnimator.RESTART
            bgAnimator!!.interpolator=LinearInterpolator()
            bgAnimator!!.duration =5000
            bgAnimator!!.start()

            // The hand moves 20 px right and down and then back, and each pass takes 1000 ms.
            // Because the keyframes already return to 0, REVERSE repeats the same path.
            val animatorChicken1 = ObjectAnimator.ofFloat(ivHand, "translationX", 0f, 20f, 0f)
            val animatorChicken2 = ObjectAnimator.ofFloat(ivHand, "translationY", 0f, 20f, 0f)

            animatorChicken1.repeatCount=ObjectAnimator.INFINITE
            animatorChicken1.repeatMode =ObjectAnimator.REVERSE
            animatorChicken1.duration =1000

            animatorChicken2.repeatCount=ObjectAnimator.INFINITE
            animatorChicken2.repeatMode=ObjectAnimator.REVERSE
            animatorChicken2.duration =1000

            // The button shrinks to 90 % and back once per second, which gives a pulse in step
            // with the hand.
            val animatorChicken3 = ObjectAnimator.ofFloat(ivBtn, "scaleX", 1.0f, 0.9f, 1.0f)
            val animatorChicken4 = ObjectAnimator.ofFloat(ivBtn, "scaleY", 1.0f, 0.9f, 1.0f)

            animatorChicken3.repeatCount=ObjectAnimator.INFINITE
            animatorChicken3.repeatMode =ObjectAnimator.REVERSE
            animatorChicken3.duration =1000

            animatorChicken4.repeatCount=ObjectAnimator.INFINITE
            animatorChicken4.repeatMode=ObjectAnimator.REVERSE
            animatorChicken4.duration =1000

            // An interpolator set on an AnimatorSet is applied to its child animations, so all
            // four move linearly.
            interpolator=LinearInterpolator()
            play(animatorChicken1)?.with(animatorChicken2)?.with(animatorChicken3)?.with(animatorChicken4)
            start()
        }
    }

    private fun closeDialog() {
        // Every animator is stopped before the dismiss so nothing keeps running on views that are
        // being removed. This method is also reached from onDestroy.
        mAnimatorSet?.cancel()
        bgAnimator?.cancel()
        openAnimatorSet?.cancel()
        showDialog?.apply {
            if (isShow) dismiss()
        }
        showDialog = null
    }

    public override fun onDestroy() {
        super.onDestroy()
        // The observer has to be removed while voucherResult still refers to the LiveData, which
        // is why the fields are nulled only afterwards.
        voucherObserver?.let { voucherResult?.removeObserver(it) }
        voucherObserver = null
        voucherResult = null
        closeDialog()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Pausing instead of cancelling keeps each animation's current position, so onResume
        // continues from the same point.
        mAnimatorSet?.pause()
        bgAnimator?.pause()
        openAnimatorSet?.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        mAnimatorSet?.resume()
        bgAnimator?.resume()
        openAnimatorSet?.resume()
    }

    fun showPop() {
        LogUtils.logVerbose("---dd---data=" + Gson().toJson(data))
        // Because of this check, a null or empty list never shows the popup when it is shown
        // through this method.
        if (data.isNullOrEmpty()) return
        // isDestroyOnDismiss makes a dismiss reach onDestroy, where the observer is removed and
        // the animators are cancelled.
        showDialog = XPopup.Builder(context)
            .hasShadowBg(false)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(true)
            .asCustom(this)
            .show()
    }


    class GiftAdapter(context: Context, data: List<PayEndGift>) :
        BaseListAdapter<PayEndGift>(context, data) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_red_envelope_dialog, parent, false)
            return TicketViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            getData()?.let {
                // Each bound row fills the name, description and formatted price, and wires the
                // use button for that row's gift.
                if (it.size >= position) {
                    when (holder) {
                        is TicketViewHolder -> {
                            val data = it[position]
                            holder.getTicketName().apply {
                                text = data.ticketName
                            }
                            holder.getTicketContent().apply {
                                text = data.des
                            }

                            holder.getTicketPrice().apply {
                                AppUtils.trimTrailingZeros(data.ruleReduce.toString())?.toString()?.let { price ->
                                    var strPrice = price
                                    var strDecimal = ""
                                    // Example: if the trimmed price is "10.5", strPrice becomes
                                    // "10" and strDecimal becomes ".5". The text is then "¥10.5",
                                    // with size 12 applied to "¥" (range 0–1) and to "5" (range
                                    // 4–5).
                                    if (strPrice.contains(".")) {
                                        strDecimal = strPrice.substring(strPrice.indexOf("."))
                                        strPrice = strPrice.substring(0, strPrice.indexOf("."))
                                    }
                                    val strText = "¥" + strPrice + strDecimal
                                    val spanBuilder = SpanBuilder.setText(strText).setSize(0, 1, 12)
                                    if (strDecimal.isNotEmpty()) {
                                        // 小数部分从 "¥"、整数部分和小数点之后开始
                                        spanBuilder.setSize(
                                            strPrice.length + 2,
                                            strText.length,
                                            12
                                        )
                                    }
                                    text = spanBuilder.getBuilder()
                                }
                            }

                            holder.getTicketUse().apply {
                                // Each row's click handler captures that row's own gift, so a
                                // recycled holder is rebound to the new item.
                                setOnClickListener { useTicket(data, it) }
                            }
                        }
                    }
                }
            }
        }

        /**
         * It acts only when the adapter's context is a BaseActivity. It logs the analytics event
         * and then hands the gift's channel, applicationName and linkAddress to ChannelNavigator.
         */
        private fun useTicket(data: PayEndGift, view: View) {
            getContext2().apply {
                if (this@apply is BaseActivity) {
                    MobclickAgent.onEvent(this@apply, "order_suc_coupon_use_event")
                    ChannelNavigator.navigate(this, data, data.channel, data.applicationName, data.linkAddress)
                }
            }
        }

        /**
         * The four TextViews are looked up once per inflated row and reused on every bind.
         */
        class TicketViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
           private val tvPrice = itemView.findViewById<TextView>(R.id.tv_ticket_price);
            private val tvName=  itemView.findViewById<TextView>(R.id.tv_ticket_name);
            private val  tvContent= itemView.findViewById<TextView>(R.id.tv_ticket_content);
            private val tvUse= itemView.findViewById<TextView>(R.id.tv_ticket_use);

            fun getTicketName(): TextView {
                return tvName
            }

            fun getTicketContent(): TextView {
                return tvContent
            }

            fun getTicketUse(): TextView {
                return tvUse
            }

            fun getTicketPrice(): TextView {
                return tvPrice
            }
        }
    }
}
