/*
 * Binds one car-wash store list entry and runs a stick-panel animation on it. bind fills text,
 * images and visibility from the store bean, inflates one service row per service and wires both
 * expand controls to toggleExpand. The first toggle, while collapsed is true, clears the flag and
 * posts onStickLaidOut, which measures the laid-out views and animates the panel open. The next
 * toggle calls expand, which plays the reverse and sets collapsed back to true once it ends. Both
 * directions move shrinkView's left margin and resize shrinkBackground, storeItem and the optional
 * stickHead together in one AnimatorSet.
 */
package app.carwash.ui2

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.callback2.ResultCallback2
import app.util.defaultIfEmpty
import app.util.equalsString
import app.util.AppUtils
import app.util.FrescoImageLoader
import app.util.LogUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.calvator.car.R
import com.calvator.car.base.activity.BaseActivity
import com.calvator.car.business.carwash.res.StoreEvaluateLabelDataRes.CarWashStoreListBean
import com.calvator.car.business.carwash.res.StoreEvaluateLabelDataRes.CarWashStoreListBean.ServiceListBean
import display.DensityUtil

/**
 * stickHead is an optional view given by the caller; its height is kept equal to the animated
 * height plus stickOffset.
 */
class CarWashItemHolder(view: View, private val stickHead: View?) {

    private val storeItem: View? = view.findViewById(R.id.item_store)
    private val stickLayout: View? = view.findViewById(R.id.ll_stick)
    private val doorPhoto: SimpleDraweeView? = view.findViewById(R.id.doorPhotoImg)
    private val shopTag: ImageView? = view.findViewById(R.id.iv_shop_tag)
    private val pauseBusinessText: TextView? = view.findViewById(R.id.pauseBusinessTex)
    private val recoverBusinessText: TextView? = view.findViewById(R.id.carwashdetails_recoverbusiness)
    private val restingLayout: View? = view.findViewById(R.id.resting_layout)
    private val restingTime: TextView? = view.findViewById(R.id.resting_time)
    private val oftenBuyText: TextView? = view.findViewById(R.id.tv_often_buy)
    private val oftenBuyText2: TextView? = view.findViewById(R.id.tv_often_buy2)
    private val shopNameText: TextView? = view.findViewById(R.id.carwashdetails_shopname)
    private val shopNameText2: TextView? = view.findViewById(R.id.carwashdetails_shopname2)
    private val scoreText: TextView? = view.findViewById(R.id.scoreTex)
    private val orderNumText: TextView? = view.findViewById(R.id.carwashdetails_ordernum)
    private val chainStoreIcon: ImageView? = view.findViewById(R.id.item_chainstore1)
    private val priceLayout: View? = view.findViewById(R.id.item_price)
    private val priceText: TextView? = view.findViewById(R.id.priceTex)
    private val addressText: TextView? = view.findViewById(R.id.carwashdetails_address)
    private val distanceText: TextView? = view.findViewById(R.id.carwashdetails_distance)
    private val buyTagText: TextView? = view.findViewById(R.id.item_carwash_buytag)
    private val commentLayout: View? = view.findViewById(R.id.item_carwash_commentlayout)
    private val commentImage: SimpleDraweeView? = view.findViewById(R.id.item_carwash_commentimg)
    private val commentText: TextView? = view.findViewById(R.id.item_carwash_commenttext)

    private val expandView: View? = view.findViewById(R.id.view_expand)
    private val expandView2: View? = view.findViewById(R.id.view_expand2)
    private val expandIcon: ImageView? = view.findViewById(R.id.iv_expand)
    private val shrinkView: View? = view.findViewById(R.id.view_shrink)
    private val shrinkBackground: View? = view.findViewById(R.id.rl_shrink_bg)

    private val serviceLayout: LinearLayout? = view.findViewById(R.id.car_wash_item_servicelayout)

    /**
     * True while the panel is at rest in its original layout; it drives which way toggleExpand
     * goes.
     */
    private var collapsed = true
    /**
     * This and the next three fields hold -1 until onStickLaidOut measures real views, and
     * startAnimation ignores negative margin values.
     */
    private var collapsedLeft = -1
    private var shrinkBackgroundHeight = -1
    private var stickOffset = -1
    private var shrinkViewHeight = -1
    private var expandPending = false

    private var animatorSet: AnimatorSet? = null

    fun bind(bean: CarWashStoreListBean?, activity: BaseActivity,
             serviceBuyClickListener: ResultCallback2<ServiceListBean>, serviceDetailClickListener: View.OnClickListener) {
        bean ?: return
        // Hidden first because the only branch below that shows it is conditional, so a state from
        // an earlier bind does not remain.
        restingLayout?.visibility = View.GONE
        if (bean.doorPhotoUrl.isNullOrEmpty()) {
            FrescoImageLoader.showResource(doorPhoto, R.mipmap.xcmdmr)
        } else {
            FrescoImageLoader.showImage(doorPhoto, bean.doorPhotoUrl)
        }
        if ("1" == bean.newShop) {
            shopTag?.visibility = View.VISIBLE
        } else {
            shopTag?.visibility = View.GONE
        }
        // Status "3" shows the pause label plus the end time; any other status hides both and
        // shows opening hours only when the store is closed.
        if (equalsString(bean.isStatus, "3")) {
            pauseBusinessText?.visibility = View.VISIBLE
            recoverBusinessText?.visibility = View.VISIBLE
            recoverBusinessText?.text = "${bean.endTime ?: ""} 恢复营业"
        } else {
            pauseBusinessText?.visibility = View.GONE
            recoverBusinessText?.visibility = View.GONE
            if (!bean.isOpen()) {
                restingLayout?.visibility = View.VISIBLE
                restingTime?.text = "${bean.openTimeStart} - ${bean.openTimeEnd}"
            }
        }
        oftenBuyText?.visibility = View.VISIBLE
        oftenBuyText2?.visibility = View.VISIBLE
        shopNameText?.text = bean.shopName ?: ""
        shopNameText2?.text = bean.shopName ?: ""
        scoreText?.text = defaultIfEmpty(bean.rating, "0")
        orderNumText?.text = defaultIfEmpty(bean.orderNum, "0")
        if (bean.isChain) {
            chainStoreIcon?.visibility = View.VISIBLE
        } else {
            chainStoreIcon?.visibility = View.GONE
        }
        addressText?.text = bean.address ?: ""
        distanceText?.text = AppUtils.formatDistance(bean.distance)
        // Price, price text and buy tag are hidden on every bind, whatever the bean holds.
        priceLayout?.visibility = View.GONE
        priceText?.visibility = View.GONE
        buyTagText?.visibility = View.GONE
        if (bean.showEvaluateText.isNullOrEmpty()) {
            commentLayout?.visibility = View.GONE
        } else {
            commentLayout?.visibility = View.VISIBLE
            if (bean.brandImage.isNullOrEmpty()) {
                FrescoImageLoader.showResource(commentImage, R.mipmap.icon_default_head)
            } else {
                FrescoImageLoader.showUrlWithSize(commentImage, bean.brandImage, 0, DensityUtil.dp2px(15f))
            }
            commentText?.text = bean.showEvaluateText.toString()
        }
        // Rows from a previous bind are removed before one row is inflated per service.
        serviceLayout?.removeAllViews()
        val size = bean.serviceList.size
        bean.serviceList.forEachIndexed { index, serviceListBean ->
            val serviceLayoutView = LayoutInflater.from(activity)
                    .inflate(R.layout.include_store_service, serviceLayout, false)
            val serviceViewHolder = StoreServiceViewHolder(activity, serviceLayoutView) {
                serviceBuyClickListener.getOneT(it)
            }
            // The second argument is false only for the last row; with three services, indices 0
            // and 1 pass true and index 2 passes false.
            serviceViewHolder.bindService(serviceListBean, index + 1 != size)
            serviceLayout?.addView(serviceViewHolder.view)
        }
        stickLayout?.setOnClickListener(serviceDetailClickListener)
        // Both expand controls share the same toggle, so either one flips the panel state.
        expandView?.setOnClickListener {
            toggleExpand()
        }

        expandView2?.setOnClickListener {
            toggleExpand()
        }
    }

    private fun toggleExpand() {
        // collapse() runs the opening animation and expand() the closing one; the names are used
        // as they stand.
        if (collapsed) {
            collapse()
        } else {
            expand()
        }
    }

    private fun onLeftMarginChanged(valueAnimator: ValueAnimator) {
        val leftMargin = (valueAnimator.animatedValue as Int)
        // The cast assumes shrinkView sits in a parent whose layout params carry margins.
        val layoutParams = (shrinkView?.layoutParams as ViewGroup.MarginLayoutParams)
        layoutParams.leftMargin = leftMargin
        LogUtils.logVerbose("animatedValue=$leftMargin")
        // Reassigning layoutParams is what makes Android request a new layout with the changed
        // margin.
        shrinkView?.layoutParams = layoutParams
    }

    private fun onHeightChanged(valueAnimator: ValueAnimator) {
        val height = (valueAnimator.animatedValue as Int)

        val layoutParams = shrinkBackground?.layoutParams
        layoutParams?.height = height
        LogUtils.logVerbose("animatedValue=$height")
        shrinkBackground?.layoutParams = layoutParams

        val itemLayoutParams = storeItem?.layoutParams
        itemLayoutParams?.height = height
        storeItem?.layoutParams = itemLayoutParams

        val stickHeadLayoutParams = stickHead?.layoutParams
        // stickOffset keeps the head taller than the background by a fixed amount; with
        // stickLayout 200 px and background 120 px the offset is 80, so a 300 px frame gives the
        // head 380 px.
        stickHeadLayoutParams?.height = height + stickOffset
        stickHead?.layoutParams = stickHeadLayoutParams

    }

    /**
     * 布局完成后，记住该位置坐标和高度，以此布局展开还原
     */
    private fun onStickLaidOut() {
        // Runs from a post so the view sizes are read after a layout pass; shrinkBackground must
        // exist here because it is dereferenced with !!.
        collapsedLeft = shrinkView?.left ?: -1
        shrinkBackgroundHeight = shrinkBackground!!.height
        stickOffset = (stickLayout?.height ?: -1) - shrinkBackgroundHeight
        shrinkViewHeight = shrinkView?.height ?: -1
        // Slides shrinkView from its measured left position to a margin of 0 with shrink false,
        // which opens the panel.
        startAnimation(collapsedLeft, 0, false)
    }

    fun cancelAnimation() {
        // Cancelling an Android animator also delivers onAnimationEnd, so the listener's end
        // handling still runs for a cancelled set.
        animatorSet?.cancel()
    }

    fun startAnimation(start: Int, end: Int, shrink: Boolean) {
        LogUtils.logVerbose("startAnimation start=$start,end=$end")
        // A margin of -1 means the views were not measured, so nothing is animated.
        if (start < 0 || end < 0) return

        if (start == end) return

        // A call made while a set is still running is dropped rather than queued.
        if (animatorSet?.isRunning == true) return

        val leftMarginAnimator = ValueAnimator.ofInt(start, end).apply {
            addUpdateListener(this@CarWashItemHolder::onLeftMarginChanged)
        }

        // Shrinking animates height from shrinkView's height back to the background's; opening
        // does the reverse.
        val animator2 = if (shrink) {
            ValueAnimator.ofInt(shrinkViewHeight, shrinkBackgroundHeight)
        } else {
            ValueAnimator.ofInt(shrinkBackgroundHeight, shrinkViewHeight)
        }.apply {
            addUpdateListener(this@CarWashItemHolder::onHeightChanged)
        }

        animatorSet = AnimatorSet().apply {
            addListener(StickAnimatorListener(shrink))
            playTogether(leftMarginAnimator, animator2)
            // Both animators share the same 150 ms duration and start together.
            duration = 150
            start()
        }
    }

    fun expand() {
        // expandPending is true only when the panel is open; it is reset at once, so it never
        // carries state between calls.
        expandPending = !collapsed
        if (expandPending) {
            expandPending = false
            // Margin returns from 0 to the measured collapsedLeft, reversing the opening slide.
            startAnimation(0, collapsedLeft, true)
        }
    }

    fun collapse() {
        // Only acts from the rest state; clearing collapsed right away makes the next toggle go to
        // expand.
        if (collapsed) {
            collapsed = false
            shrinkBackground?.post { onStickLaidOut() }
        }
    }

    fun setShrinkVisible(shown: Boolean) {
        // Shown means the real item is hidden but keeps its space (INVISIBLE) while the animated
        // background is displayed.
        if (shown) {
            storeItem?.visibility = View.INVISIBLE
            shrinkBackground?.visibility = View.VISIBLE
        } else {
            storeItem?.visibility = View.VISIBLE
            shrinkBackground?.visibility = View.INVISIBLE
        }
    }

    private inner class StickAnimatorListener(private val shrink: Boolean) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
        }

        /**
         * After shrinking the item view is restored and collapsed set true; after opening only the
         * icon changes and the background stays shown.
         */
        override fun onAnimationEnd(animation: Animator?) {
            if (shrink) {
                setShrinkVisible(false)
                collapsed = true
                expandIcon?.setImageResource(R.mipmap.icon_stick_shrink)
            } else {
                expandIcon?.setImageResource(R.mipmap.icon_stick_expand)
            }
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
            // The background is shown as the opening animation starts so the resized views are
            // visible from the first frame.
            if (!shrink) {
                setShrinkVisible(true)
            }
        }
    }
}
