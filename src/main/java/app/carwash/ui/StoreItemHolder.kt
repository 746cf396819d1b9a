/*
 * Binds one car wash store entry to its row views, and runs a short animation that shrinks or
 * restores the store block when either expand view is clicked. bind first resets every animated
 * property to the values captured at construction. It then fills in the name, images, status,
 * rating and order spans, distance and evaluation, and inflates one row per service. collapse
 * measures the store and right views, then animates the often-buy margin, the store height and the
 * side views' alpha together; expand plays the same animation back using those stored
 * measurements. The collapsed flag, read by toggle, is true while the store block is at full
 * height; buy clicks on service rows go to the caller's callback.
 */
package app.carwash.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import app.callback2.ResultCallback2
import app.carwash.ui2.StoreServiceViewHolder
import app.util.AppUtils
import app.util.FrescoImageLoader
import app.util.LogUtils
import app.util.SpanBuilder
import app.util.defaultIfEmpty
import app.util.equalsString

import com.facebook.drawee.view.SimpleDraweeView
import com.calvator.car.R
import com.calvator.car.base.activity.BaseActivity
import com.calvator.car.business.carwash.res.StoreEvaluateLabelDataRes.CarWashStoreListBean

import display.DensityUtil

/**
 * 门店列表条目显示
 */
class StoreItemHolder(view: View,
                      flHeadStick: View?
) {
    private val headStick: View? = flHeadStick
    private val stickLayout: View? = view.findViewById<View?>(R.id.ll_stick)
    private val doorImage: SimpleDraweeView? = view.findViewById<SimpleDraweeView?>(R.id.iv_door_img)
    private val newShopIcon: ImageView? = view.findViewById<ImageView>(R.id.iv_new_shop)
    private val pauseText: TextView? = view.findViewById<TextView>(R.id.tv_pause)
    private val recoverTimeText: TextView? = view.findViewById<TextView?>(R.id.tv_recover_time)
    private val restingLayout: View? = view.findViewById<View>(R.id.ll_resting)
    private val restingTimeText: TextView? = view.findViewById<TextView>(R.id.tv_resting_time)
    private val oftenBuyText: TextView? = view.findViewById(R.id.tv_often_buy)
    private val storeNameText: TextView? = view.findViewById<TextView>(R.id.tv_store_name)
    private val scoreText: TextView? = view.findViewById<TextView>(R.id.tv_score)
    private val soldNumberText: TextView? = view.findViewById<TextView>(R.id.tv_sold_number)
    private val chainIcon: ImageView? = view.findViewById<ImageView>(R.id.iv_chain_right)
    private val priceText: TextView? = view.findViewById<TextView?>(R.id.tv_price)
    private val addressText: TextView? = view.findViewById<TextView?>(R.id.tv_store_address)
    private val distanceText: TextView? = view.findViewById<TextView?>(R.id.tv_distance)

    private val commentImage: SimpleDraweeView? = view.findViewById<SimpleDraweeView>(R.id.iv_comment)
    private val commentText: TextView? = view.findViewById<TextView?>(R.id.tv_comment)
    private val stateGroup: Group? = view.findViewById(R.id.gp_state)
    private val rightView: View? = view.findViewById(R.id.view_right)
    private val leftView: View? = view.findViewById(R.id.view_left)
    private val storeView: View? = view.findViewById(R.id.view_store)

    private val expandView: View? = view.findViewById(R.id.view_expand)
    private val expandView2: View? = view.findViewById(R.id.view_expand2)
    private val expandIcon: ImageView? = view.findViewById(R.id.iv_expand)
    private val serviceLayout: LinearLayout? = view.findViewById(R.id.ll_service)

    /**
     * Holds the current set so a rebind can cancel it and startAnimation can ignore calls while it
     * runs.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * The -1 values mean not measured yet; collapse fills them before its animation, and expand
     * reuses what collapse stored.
     */
    private var collapsedHeight: Float = -1f
    private var slideDistance: Float = -1f
    private var storeHeight: Float = -1f
    private var collapsed = true
    private var pendingExpand = false
    /**
     * These three are captured once, before any animation changes them, so bind can put a reused
     * holder back to its created layout.
     */
    private val initialStoreHeight: Int? = storeView?.layoutParams?.height
    private val initialOftenBuyMargin: Int? = (oftenBuyText?.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin
    private val initialExpandIcon = expandIcon?.drawable
    fun bind(bean: CarWashStoreListBean?, activity: BaseActivity,
             serviceBuyClickListener: ResultCallback2<CarWashStoreListBean.ServiceListBean>,
             serviceDetailClickListener: View.OnClickListener) {
        if (bean == null) {
            return
        }
        // A reused holder starts from the expanded layout it was created with.
        cancelAnimation()
        // cancelAnimation above also runs the listener's end callback, which can set collapsed and
        // the icon, so these resets must come after it.
        collapsed = true
        pendingExpand = false
        val storeParams = storeView?.layoutParams
        if (storeParams != null && initialStoreHeight != null) {
            storeParams.height = initialStoreHeight
            storeView?.layoutParams = storeParams
        }
        val marginParams = oftenBuyText?.layoutParams as? ViewGroup.MarginLayoutParams
        if (marginParams != null && initialOftenBuyMargin != null) {
            marginParams.leftMargin = initialOftenBuyMargin
            oftenBuyText?.layoutParams = marginParams
        }
        rightView?.alpha = 1f
        leftView?.alpha = 1f
        expandIcon?.setImageDrawable(initialExpandIcon)
        // Hidden first so a reused row shows the resting layout only when the status branch below
        // turns it on.
        restingLayout?.visibility = View.GONE
        val doorPhotoUrl = bean.getDoorPhotoUrl()
        // Falls back to a bundled placeholder when there is no door photo URL.
        if (doorPhotoUrl.isNullOrEmpty()) {
            FrescoImageLoader.showResource(doorImage, R.mipmap.xcmdmr)
        } else {
            FrescoImageLoader.showImage(doorImage, bean.getDoorPhotoUrl())
        }
        if ("1" == bean.getNewShop()) {
            newShopIcon?.visibility = View.VISIBLE
        } else {
            newShopIcon?.visibility = View.GONE
        }
        // Status "3" shows the pause label and recovery time, with an empty prefix when the end
        // time is null; otherwise a store that is not open shows its hours as "start - end".
        if (equalsString(bean.getIsStatus(), "3")) {
            pauseText?.visibility = View.VISIBLE
            recoverTimeText?.visibility = View.VISIBLE
            recoverTimeText?.setText("${bean.getEndTime() ?: ""} 恢复营业")
        } else {
            pauseText?.visibility = View.GONE
            recoverTimeText?.visibility = View.GONE
            if (!bean.isOpen()) {
                restingLayout?.visibility = View.VISIBLE
                val openTimeStart = bean.getOpenTimeStart() + " - "
                restingTimeText?.setText(openTimeStart + bean.getOpenTimeEnd())
            }
        }
        oftenBuyText?.visibility = View.VISIBLE

        storeNameText?.text = bean.getShopName() ?: ""
        // Empty rating or order count falls back to "0".
        val score = "评分 " + defaultIfEmpty(bean.getRating(), "0")
        val soldNumber = "总订单数  " + defaultIfEmpty(bean.getOrderNum(), "0")
        // Colors from index 2, the space after the two-character label, to the end; for rating 4.8
        // the text "评分 4.8" has length 6, so the range 2 to 6 covers " 4.8".
        val scoreSpannable = SpanBuilder
                .setText(score)
                .setColor(Color.parseColor("#FF5400"), 2, score.length)
                .getBuilder()
        scoreText?.text = scoreSpannable
        // The label is four characters followed by two spaces, so index 4 starts the colored part
        // at the first space.
        val soldNumberSpannable = SpanBuilder
                .setText(soldNumber)
                .setColor(Color.parseColor("#FF5400"), 4, soldNumber.length)
                .getBuilder()
        soldNumberText?.text = soldNumberSpannable
        if (bean.isChain()) {
            chainIcon?.visibility = View.VISIBLE
        } else {
            chainIcon?.visibility = View.GONE
        }
        addressText?.text = bean.getAddress() ?: ""

        distanceText?.text = AppUtils.formatDistance(bean.getDistance())

        priceText?.visibility = View.GONE
        val showEvaluateText  = bean.getShowEvaluateText()
        // The evaluation row appears only when there is evaluate text; its icon uses the brand
        // image, or a default head image when that URL is empty.
        if (showEvaluateText.isNullOrEmpty()) {
            commentImage?.visibility = View.GONE
            commentText?.visibility = View.GONE
        } else {
            commentImage?.visibility = View.VISIBLE
            commentText?.visibility = View.VISIBLE
            val brandImage = bean.getBrandImage()
            if (brandImage.isNullOrEmpty()) {
                FrescoImageLoader.showResource(commentImage, R.mipmap.icon_default_head)
            } else {
                FrescoImageLoader.showUrlWithSize(
                        commentImage, bean.getBrandImage(), 0, DensityUtil.dp2px(15f))
            }
            commentText?.setText(bean.getShowEvaluateText().toString())
        }
        // Rows from a previous bind are removed before new ones are inflated, so service rows
        // never pile up on a reused holder.
        serviceLayout?.removeAllViews()
        val serviceList = bean.getServiceList()
        val count = serviceList?.size ?: 0
        serviceList?.forEachIndexed { index, serviceBean ->
            val position = index + 1
            val serviceView = LayoutInflater.from(activity).inflate(R.layout.include_store_service, serviceLayout, false)
            // The lambda's parameter shadows the store bean; it is the clicked service, forwarded
            // through notifyServiceBuy.
            val serviceHolder = StoreServiceViewHolder(activity, serviceView) { bean: CarWashStoreListBean.ServiceListBean ->
                notifyServiceBuy(serviceBuyClickListener, bean)
            }
            // the last service item is bound without a divider
            serviceHolder.bindService(serviceBean, position != count)
            serviceLayout?.addView(serviceHolder.view)
        }
        stickLayout?.setOnClickListener(serviceDetailClickListener)

        // Setting the listeners on every bind replaces the earlier ones; both expand views lead to
        // toggle.
        expandView?.setOnClickListener { onViewExpandClick(it) }
        expandView2?.setOnClickListener { onViewExpand2Click(it) }
    }

    private fun onViewExpandClick(view: View) {
        toggle()
    }

    private fun onViewExpand2Click(view: View) {
        toggle()
    }

    /**
     * Cancelling a running set fires StickAnimListener's cancel and end callbacks; the call does
     * nothing when no animation was started.
     */
    fun cancelAnimation() {
        animatorSet?.cancel()
    }

    /**
     * 开始动画
     *
     * @param start 起点
     * @param end   终点
     */
    fun startAnimation(start: Float, end: Float, expand: Boolean) {
        LogUtils.logVerbose("startAnimation start=$start,end=$end")
        // A negative value means unmeasured, and equal values would animate nothing, so both cases
        // return early; a call while the set is running is dropped, not queued.
        if (start < 0 || end < 0 || start == end) return
        if (animatorSet?.isRunning == true) return
        // start and end are the often-buy text's left margin in pixels; the height and alpha
        // ranges come from the expand flag and the stored measurements.
        val marginAnim = ValueAnimator.ofFloat(start, end).apply {
            addUpdateListener {
                val margin = it.getAnimatedValue() as Float
                val layoutParams = oftenBuyText?.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.leftMargin = margin.toInt()
                LogUtils.logVerbose("startAnimation margin =" + margin)
                oftenBuyText?.layoutParams = layoutParams
            }
        }
        // Collapsing goes from storeHeight down to slideDistance, and expanding goes back up; for
        // example, a 400px store view with a 120px right view shrinks to 280px.
        val heightAnim = if (expand) {
            ValueAnimator.ofFloat(slideDistance, storeHeight)
        } else {
            ValueAnimator.ofFloat(storeHeight, slideDistance)
        }.apply {
            addUpdateListener {
                val height = it.animatedValue as Float
                LogUtils.logVerbose("startAnimation height=" + height)
                val layoutParams = storeView?.layoutParams
                layoutParams?.height = height.toInt()
                storeView?.layoutParams = layoutParams
            }
        }
        // Alpha runs from 1 to 0 when collapsing and from 0 to 1 when expanding; the side views
        // receive twice that value.
        val alphaAnim = if (expand) {
            ValueAnimator.ofFloat(0f, 1f)
        } else {
            ValueAnimator.ofFloat(1f, 0f)
        }.apply {
            addUpdateListener {
                val alpha = it.animatedValue as Float
                rightView?.alpha = 2 * alpha
                leftView?.alpha = 2 * alpha
            }
        }
        // All three animators share the 300 ms linear timing, so margin, height and fade finish
        // together.
        animatorSet = AnimatorSet().apply {
            addListener(StickAnimListener(expand))
            playTogether(marginAnim, heightAnim, alphaAnim)
            interpolator = LinearInterpolator()
            duration = 300
            start()
        }
    }

    /**
     * Reports true to onExpandStateChanged when a collapse starts and false when an expand ends.
     * At the end it swaps the icon: shrink after expanding, expand after collapsing.
     */
    private inner class StickAnimListener(private val expand: Boolean) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator?) {
            if (!expand) {
                onExpandStateChanged(true)
            }
        }

        override fun onAnimationEnd(animation: Animator?) {
            if (expand) {
                onExpandStateChanged(false)
                // Only the end of an expand sets collapsed back to true; collapse clears it before
                // its animation starts.
                collapsed = true
                expandIcon?.setImageResource(R.mipmap.icon_stick_shrink)
            } else {
                expandIcon?.setImageResource(R.mipmap.icon_stick_expand)
            }
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationRepeat(animation: Animator?) {
        }

    }

    fun onExpandStateChanged(expand: Boolean) {

    }

    /**
     * Runs only when an earlier collapse left collapsed false, animating the margin from 0 back to
     * collapsedHeight with the measurements that collapse stored. collapsed stays false until the
     * animation ends, so a second tap meanwhile reaches startAnimation and is dropped.
     */
    fun expand() {
        pendingExpand = collapsed.not()
        if (pendingExpand) {
            pendingExpand = false
            startAnimation(0f, collapsedHeight, true)
        }
    }

    /**
     * Measures on each run, so it must be called after layout: collapsedHeight is 115dp in pixels,
     * for example 230 at density 2, and becomes the starting left margin that animates to 0.
     */
    fun collapse() {
        if (collapsed) {
            collapsed = false
            collapsedHeight = DensityUtil.dp2px(115f).toFloat()
            storeHeight = storeView?.measuredHeight?.toFloat() ?: 0f
            slideDistance = storeHeight - (rightView?.measuredHeight ?: 0)
            LogUtils.logVerbose("startAnimation left=" + oftenBuyText?.left)
            startAnimation(collapsedHeight, 0f, false)
        }
    }

    /**
     * Chooses by the collapsed flag: true means full height, so the tap shrinks the block; false
     * means shrunk, so the tap restores it.
     */
    private fun toggle() {
        if (collapsed) {
            collapse()
        } else {
            expand()
        }
    }
    companion object {

        /**
         * Hands the clicked service to the caller's callback through getOneT.
         */
        private fun notifyServiceBuy(serviceBuyClickListener: ResultCallback2<CarWashStoreListBean.ServiceListBean>, data: CarWashStoreListBean.ServiceListBean) {
            serviceBuyClickListener.getOneT(data)
        }
    }
}
