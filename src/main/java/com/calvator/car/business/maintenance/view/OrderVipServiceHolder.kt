/*
 * Shows one VIP offer as a selectable card. It loads the offer through VipViewModel, fills the
 * title, voucher chips, price and rights text, and reports a discount to a listener when the
 * checkbox is ticked. While the card is unticked, a bouncing hand hint is shown. Once ticked, the
 * card shows the bound car or a prompt to bind one. A caller sets the vip type, calls
 * observeServiceVip and requestServiceVipInfo, and forwards onActivityResult so that a car picked
 * on the car screen reaches the card. The activity's lifecycle pauses, resumes and cancels the
 * hint animation.
 */
package com.calvator.car.business.maintenance.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.util.startMyLoveCar
import app.util.AppUtils
import app.util.FrescoImageLoader
import app.util.LogUtils
import app.util.SpanBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.calvator.car.R
import com.calvator.car.base.activity.BaseActivity
import com.calvator.car.business.car.javabean.res.LoveCarData
import com.calvator.car.business.common.dialog.KnowDialog
import com.calvator.car.business.common.entity.req.VipInfoReq
import com.calvator.car.business.common.entity.res.VipInfoRes
import com.calvator.car.business.maintenance.javabean.req.ServiceVipReq
import com.calvator.car.business.maintenance.javabean.res.ServiceVipRes
import com.calvator.car.view.FlowLayout
import com.umeng.analytics.MobclickAgent
import viewmodel.MaintenanceViewModels.ServiceViewModel
import display.DensityUtil
import java.lang.ref.WeakReference
import viewmodel.MaintenanceViewModels.VipViewModel

/**
 * Wraps an already inflated item view. It registers itself as an observer on the activity's
 * lifecycle in init, so the lifecycle callbacks below drive the hand animator.
 */
class OrderVipServiceHolder(mActivity: BaseActivity, itemView: View) : LifecycleObserver {
    // root view
    private val rootView: View = itemView

    private val topImage: SimpleDraweeView
    private val titleView: TextView
    private val serviceFlowLayout: FlowLayout
    private val priceView: TextView
    private val checkBox: CheckBox

    //bind car info
    private val serviceTextView: TextView
    private val dividerLine: View
    private val bindCarBrandView: TextView
    private val bindCarNameView: TextView
    private val bindCarUpdateView: TextView
    private val bindCarGroup: View
    private val unbindCarTitleView: TextView
    private val bindCarView: TextView
    private val bindCarLayout: View
    private val unbindCarGroup: View

    private val handIndicatorView: ImageView
    private val indicatorGroup: View
    private val serviceTextLayout: View


    /**
     * Every use reads the activity through get() and skips its work when the activity has been
     * collected.
     */
    private val activityRef: WeakReference<BaseActivity>

    /**
     * Null means no car is bound. It is set by setCarData or onActivityResult, and updateCarInfo
     * uses it to choose between the bound and unbound groups.
     */
    private var carData: LoveCarData? = null

    /**
     * Copied from the response in bindServiceVip. It is only reported to the listener when it is
     * above zero.
     */
    private var mainDiscount: Double? = null
    private var vipType: String? = null
    /**
     * Mirrors the checkbox through setSelected in the checked-change listener.
     */
    private var selected = false
    private var discountListener: DiscountListener? = null

    /**
     * Holds the offer used to build the rights popup request. While it is null, clicks on the
     * rights text send nothing.
     */
    private var serviceVip: ServiceVipRes? = null

    /**
     * Created lazily by startHandAnimation. Until then the cancel, pause and resume calls do
     * nothing.
     */
    private var handAnimator: ObjectAnimator? = null

    init {
        topImage = itemView.findViewById(R.id.iv_top)
        titleView = itemView.findViewById(R.id.tv_vip_title)
        serviceFlowLayout = itemView.findViewById(R.id.fll_vip_service)
        priceView = itemView.findViewById(R.id.tv_vip_price)
        checkBox = itemView.findViewById(R.id.cb_select)
        serviceTextView = itemView.findViewById(R.id.tv_service_text)
        dividerLine = itemView.findViewById(R.id.view_line)
        bindCarBrandView = itemView.findViewById(R.id.tv_vip_bind_car_brand)
        bindCarNameView = itemView.findViewById(R.id.tv_vip_bind_car_name)
        bindCarUpdateView = itemView.findViewById(R.id.tv_vip_bind_car_update)
        bindCarGroup = itemView.findViewById(R.id.group_bind_car)
        unbindCarTitleView = itemView.findViewById(R.id.tv_unbind_car_title)
        bindCarView = itemView.findViewById(R.id.tv_bind_car)
        bindCarLayout = itemView.findViewById(R.id.view_bind_car)
        unbindCarGroup = itemView.findViewById(R.id.group_unbind_car)
        handIndicatorView = itemView.findViewById(R.id.iv_hand_indicator)
        indicatorGroup = itemView.findViewById(R.id.group_indicator)
        serviceTextLayout = itemView.findViewById(R.id.view_service_text)

        // The divider and both car groups stay hidden until the checkbox is ticked.
        dividerLine.visibility = View.GONE
        bindCarGroup.visibility = View.GONE
        unbindCarGroup.visibility = View.GONE
        activityRef = WeakReference(mActivity)
        mActivity.getLifecycle().addObserver(this)

        // A click or long click anywhere on the card flips the checkbox, so the change listener
        // below is the only place where selection changes. The long click returns true so that it
        // is consumed.
        itemView.setOnClickListener { checkBox.isChecked = !checkBox.isChecked }
        itemView.setOnLongClickListener {
            checkBox.isChecked = !checkBox.isChecked
            true
        }
        // When ticked, the card stops the hint and reports the discount. For example, a
        // mainDiscount of 20.0 calls onDiscountChanged(true, 20.0), while null or 0 reports
        // nothing. When unticked, it always reports (false, 0.0) and restarts the hint.
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                MobclickAgent.onEvent(mActivity, "maintain_sunmit_vip_select")
                setSelected(true)
                handAnimator?.cancel()
                indicatorGroup.visibility = View.GONE
                if (mainDiscount != null && mainDiscount!! > 0) {
                    getDiscountListener()?.onDiscountChanged(true, mainDiscount!!)
                }
            } else {
                setSelected(false)
                handAnimator?.start()
                indicatorGroup.visibility = View.VISIBLE
                getDiscountListener()?.onDiscountChanged(false, 0.0)
            }
            // The divider and the car section are shown only while the card is ticked.
            if (isChecked) {
                dividerLine.visibility = View.VISIBLE
                updateCarInfo()
            } else {
                unbindCarGroup.visibility = View.GONE
                bindCarGroup.visibility = View.GONE
                dividerLine.visibility = View.GONE
            }
        }

        // Both the bind row and the update link open the car screen. The chosen car comes back
        // through onActivityResult.
        bindCarLayout.setOnClickListener {
            MobclickAgent.onEvent(mActivity,"maintain_sunmit_vip_car")
            val activity = activityRef.get()
            if (activity != null) {
                startMyLoveCar(activity)
            }
        }
        bindCarUpdateView.setOnClickListener {
            val activity = activityRef.get()
            if (activity != null) {
                startMyLoveCar(activity)
            }
        }

        // Shows a KnowDialog with the returned list whenever ServiceViewModel publishes a non-null
        // result. The request comes from the rights click below.
        val activity = activityRef.get()
        if (activity != null) {
            val serviceViewModel = activity.getViewModel(ServiceViewModel::class.java)
            serviceViewModel.getResult().observe(activity) {
                it?.let {
                    val dialog = KnowDialog(activity, ArrayList(it))
                    dialog.showPop()
                }
            }
        }

        // Posts the loaded offer's vipType to the popup endpoint and expects an array of
        // VipInfoRes. The response reaches the dialog through the observer above.
        serviceTextLayout.setOnClickListener {
            MobclickAgent.onEvent(mActivity,"maintain_sunmit_vip_right")
            val activity = activityRef.get()
            val serviceVip = getServiceVip()
            if (activity != null && serviceVip != null) {
                val serviceViewModel = activity.getViewModel(ServiceViewModel::class.java)
                serviceViewModel.requestWithHeader(
                    "/v6_4/vip/popupInfo", VipInfoReq(serviceVip.vipType),
                    Array<VipInfoRes>::class.java
                )
            }
        }
    }

    /**
     * With no car, only the unbound prompt shows. Otherwise it shows the plate label, with the
     * plate only when the plate is non-empty, and the brand and model names joined with no
     * separator.
     */
    private fun updateCarInfo() {
        val loveCarData = carData
        if (loveCarData == null) {
            unbindCarGroup.visibility = View.VISIBLE
            bindCarGroup.visibility = View.GONE
        } else {
            unbindCarGroup.visibility = View.GONE
            bindCarGroup.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(loveCarData.plateNumber)) {
                bindCarBrandView.text = "车牌号：" + loveCarData.plateNumber
            } else {
                bindCarBrandView.text = "车牌号："
            }
            bindCarNameView.text = "车   型：" + loveCarData.brandName + loveCarData.modelName
        }
    }

    /**
     * If the activity is gone, it returns before storing the discount or the offer.
     */
    private fun bindServiceVip(serviceVip: ServiceVipRes) {
        val activity = activityRef.get()
        if (activity == null) {
            return
        }

        this.mainDiscount = serviceVip.mainDiscount
        this.serviceVip = serviceVip

        // The vipDuration value is passed to the image loader as the image URL. A null or empty
        // value leaves the current image in place.
        val imageUrl = serviceVip.vipDuration
        if (imageUrl != null && imageUrl.isNotEmpty()) {
            FrescoImageLoader.showImage(
                topImage, imageUrl
            )
        }

        // The title is content followed by the supplement, and only the supplement is sized 16 and
        // coloured red. For example, content of 4 characters and a supplement of 3 styles
        // characters 4 to 7. A null supplement leaves the title unchanged.
        val contentSuppment = serviceVip.contentSupplement
        if (contentSuppment != null) {
            val content = serviceVip.content
            val start = content?.length ?: 0
            val end = start + contentSuppment.length
            val builder = SpanBuilder.setText((content ?: "") + contentSuppment)
                .setSize(start, end, 16)
                .setColor(Color.parseColor("#FF3F40"), start, end)
                .getBuilder()
            titleView.text = builder
        }

        // The comma-separated names each become a white 12sp ticket chip, with a 5dp left margin
        // on every chip except the first. For example, "A,B" gives two chips. The price and rights
        // text are only updated inside this branch.
        val voucherNameList = serviceVip.voucherNameList
        if (voucherNameList != null && voucherNameList.isNotEmpty()) {
            val split = voucherNameList.split(",")

            // split returns at least one element, so old chips are always cleared when this branch
            // runs.
            if (split.isNotEmpty()) {
                serviceFlowLayout.removeAllViews()
            }
            for ((index, name) in split.withIndex()) {
                val textView = TextView(activity)
                textView.setBackgroundResource(R.drawable.icon_vip_ticket_bg)
                textView.textSize = 12f
                textView.setTextColor(Color.WHITE)
                textView.text = name

                val layoutParams =
                    ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                if (index != 0) {
                    layoutParams.leftMargin = DensityUtil.dp2px(5f)
                }
                serviceFlowLayout.addView(textView, layoutParams)
            }

            // The currency sign is character 0, so setSize(0, 1, 12) shrinks only the sign and not
            // the amount.
            val builder = SpanBuilder.setText("¥" + AppUtils.trimTrailingZeros(serviceVip.amount))
                .setSize(0, 1, 12)
                .getBuilder()

            priceView.text = builder

            serviceTextView.text = serviceVip.rights.toString()
        }

        // The hint keeps bouncing until the checkbox is ticked.
        startHandAnimation()
    }

    fun setCarData(carData: LoveCarData?) {
        this.carData = carData
    }

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    fun setVipType(vipType: String?) {
        this.vipType = vipType
    }

    /**
     * Stores the offer only. It does not update the views or mainDiscount, which bindServiceVip
     * does.
     */
    fun setServiceVip(serviceVip: ServiceVipRes?) {
        this.serviceVip = serviceVip
    }

    fun setDiscountListener(discountListener: DiscountListener?) {
        this.discountListener = discountListener
    }

    interface DiscountListener {
        fun onDiscountChanged(isSelected: Boolean, discount: Double)
    }

    fun setItemVisible(visible: Boolean) {
        if (visible) {
            rootView.visibility = View.VISIBLE
        } else {
            rootView.visibility = View.GONE
        }
    }

    /**
     * Moves the hand down 10dp and back over 800ms, repeating forever. The animator is built once,
     * and later calls only start it if it is not already running.
     */
    fun startHandAnimation() {
        if (handAnimator == null) {
            handAnimator = ObjectAnimator.ofFloat(
                handIndicatorView, "translationY",
                0f, DensityUtil.dp2px(10f).toFloat(), 0f
            )
            handAnimator?.repeatMode = ValueAnimator.REVERSE
            handAnimator?.repeatCount = ValueAnimator.INFINITE
            handAnimator?.duration = 800
        }
        if (!(handAnimator?.isRunning == true)) {
            handAnimator?.start()
        }
    }

    /**
     * Does nothing without a non-empty vipType, and turns the loading indicator off. The response
     * is only bound if observeServiceVip has subscribed to the same VipViewModel.
     */
    fun requestServiceVipInfo() {
        if (vipType == null || vipType?.isEmpty() == true) {
            return;
        }
        val activity = activityRef.get()
        if (activity != null) {
            val serviceVipReq = ServiceVipReq(getVipType())
            activity.getViewModel(VipViewModel::class.java).setShowLoading(false)
                .requestPostWithClass(
                    "/v6_4/vip/serviceRecommendVipInfo", serviceVipReq,
                    ServiceVipRes::class.java
                )
        }
    }

    fun getItemView():View {
        return rootView
    }

    fun getCarData(): LoveCarData? {
        return carData
    }

    fun getVipType(): String? {
        return vipType
    }

    fun getServiceVip(): ServiceVipRes? {
        return serviceVip
    }

    fun getDiscountListener(): DiscountListener? {
        return discountListener
    }

    fun isSelected(): Boolean {
        return selected
    }

    /**
     * The ON_DESTROY, ON_PAUSE and ON_RESUME callbacks reach these methods through the observer
     * registered in init.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        handAnimator?.cancel()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        handAnimator?.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        handAnimator?.resume()
    }

    /**
     * Hides the whole card when the response is null or has no voucher names. Otherwise it shows
     * the card and binds the response. Each call adds another observer.
     */
    fun observeServiceVip() {
        val activity = activityRef.get()
        if (activity != null) {
            var viewModel = activity.getViewModel(VipViewModel::class.java)
            viewModel.getResult().observe(activity) {
                if (it == null) {
                    setItemVisible(false)
                } else if (it.voucherNameList == null || it.voucherNameList?.isEmpty() == true) {
                    setItemVisible(false)
                } else {
                    setItemVisible(true)
                    bindServiceVip(it)
                }
            }

        }
    }

    /**
     * Only result code 109 is handled. A LoveCarData under "bundle" replaces carData, and any
     * other extra keeps the previous car.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != 109) {
            return
        }
        try {
            if (data != null) {
                val serializableExtra = data.getSerializableExtra("bundle")
                if (serializableExtra != null && serializableExtra is LoveCarData) {
                    carData = serializableExtra
                }

                // The view is refreshed only while the card is ticked. Otherwise updateCarInfo
                // picks up the new car the next time the box is ticked.
                if (carData != null && checkBox.isChecked) {
                    LogUtils.logVerbose("---kk---carData=" + Gson().toJson(carData))
                    updateCarInfo()
                }
            }
        } catch (e: Exception) {

        }
    }

}
