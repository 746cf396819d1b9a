/*
 * Drives the home page header item: a theme-coloured background, a top image, a banner, an oil
 * entry with an animated dot, and a car card that switches between four states. The constructor
 * wires LiveData observers for the theme, the top image, the oil ad, the shared VIP info and the
 * peccancy query result. bindLoveCar is the entry point from outside: it stores the car, picks a
 * card state and, when VIN and engine are present, fires the peccancy query whose result later
 * rewrites the car's totals and rebinds the cards. Card objects are built lazily from ViewStubs on
 * first use and afterwards only toggled visible. Banner autoplay and dot animation follow both
 * window attach/detach and the fragment view's pause/resume, and the detached flag stops resume
 * from restarting them while the item is off-screen.
 */
package com.calvator.car.business.home.adapter.viewholder

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.calvator.car.R
import com.calvator.car.base.activity.BaseActivity
import com.calvator.car.business.car.AddCarActivity
import com.calvator.car.business.car.MyLoveCarActivity
import com.calvator.car.business.car.javabean.res.LoveCarData
import com.calvator.car.business.home.res.GetAdInfoRes
import com.calvator.car.business.home.res.ThemeInfoRes
import com.calvator.car.business.user.login.LogInActivity
import com.calvator.car.business.user.login.res.IsVIPRRes
import com.calvator.car.business.violation.activity.QueryTrafficViolationsActivity
import com.calvator.car.business.violation.entity.req.PeccancyQueryReq
import com.calvator.car.business.violation.entity.res.PeccancyQueryDataRes
import com.calvator.car.business.violation.entity.res.PeccancyQueryRes
import com.stx.xhb.androidx.XBanner
import com.umeng.analytics.MobclickAgent
import app.animation.AnimationHelper
import app.config.AppStateViewModel
import display.DensityUtil
import app.fragment.ArgumentFragment
import app.home.AddCarBubble
import app.home.CarStatusCard
import app.home.IndexHeadHolder
import app.home.PeccancyBubble
import app.home.ViolationSummaryCard
import app.listener.BubbleListener
import peccancy.ViolationViewModels
import app.payment.ChannelNavigator
import app.util.startAnnualInspection
import app.util.getColorCompat
import app.util.getStringRes
import app.util.AppUtils
import app.util.FrescoImageLoader
import app.util.LogUtils as Logger

/**
 * Home page top header: theme background, banner, oil entry and car cards.
 */
class HomeTopViewHolder(
    mFragment: ArgumentFragment,
    contentView: View,
    themeData: MutableLiveData<ThemeInfoRes?>,
    topBarImage: MutableLiveData<GetAdInfoRes.AdveMapBean.AdveInfoListBean?>,
    oilData: MutableLiveData<GetAdInfoRes.AdveMapBean.AdveInfoListBean?>
) : RecyclerView.ViewHolder(contentView), LifecycleObserver {

    val fragment: ArgumentFragment = mFragment
    /**
     * The holder uses this value for navigation, view-model lookup and LiveData observation, not
     * the fragment itself.
     */
    private var activity = mFragment.self

    /**
     * One stub per card state in showState: state 0 uses stub 1, state 1 uses stub 2, state 2 uses
     * stub 3, state 3 uses stub 4. Each stub is handed to its card only once, when that card is
     * first created.
     */
    private val stateStub1: ViewStub = contentView.findViewById(R.id.vs_state1)
    private val stateStub2: ViewStub = contentView.findViewById(R.id.vs_state2)
    private val stateStub3: ViewStub = contentView.findViewById(R.id.vs_state3)
    private val stateStub4: ViewStub = contentView.findViewById(R.id.vs_state4)

    val banner: XBanner = contentView.findViewById(R.id.banner)

    private val carPlateGroup: Group = contentView.findViewById(R.id.group_car_plate)
    private val licensePlateText: TextView = contentView.findViewById(R.id.tv_license_plate)
    private val licensePlateView: View = contentView.findViewById(R.id.view_license_plate)

    private val settingDot: ImageView = contentView.findViewById(R.id.iv_car_oil_dot)
    private val dotTransparent: ImageView = contentView.findViewById(R.id.iv_car_oil_dot1)
    private val colorBackground: View = contentView.findViewById(R.id.view_bg)
    private val viewOil: View = contentView.findViewById(R.id.view_car_oil)
    private val background: SimpleDraweeView = contentView.findViewById(R.id.iv_bg)
    private val holderSlogan: IndexHeadHolder = IndexHeadHolder(contentView.findViewById(R.id.view_slogan))

    /**
     * Each card stays null until showState first selects its state. Every other access goes
     * through ?., so cards that were never shown are skipped.
     */
    private var noCarState: AddCarBubble? = null
    private var peccancyState: PeccancyBubble? = null
    private var reviewState: ViolationSummaryCard? = null
    private var fullState: CarStatusCard? = null

    /**
     * Latest VIP tip texts, cached so that cards created later still receive them through
     * applyTextMap at the end of showState.
     */
    private var textMap: IsVIPRRes.TextMap? = null
    /**
     * Current car set by bindLoveCar. The click handlers read it, and the peccancy result observer
     * overwrites its totals in place.
     */
    private var loveCar: LoveCarData? = null
    /**
     * Set by the attach listener and read in onResume. It keeps a resume while scrolled off-screen
     * from restarting the banner and animation.
     */
    private var detached: Boolean = false
    /**
     * Last value emitted by oilData. While it is null the oil entry ignores clicks.
     */
    private var oilAdInfo: GetAdInfoRes.AdveMapBean.AdveInfoListBean? = null

    init {
        // Registering on the fragment's view lifecycle is what delivers the ON_PAUSE and ON_RESUME
        // callbacks at the bottom of this class.
        fragment.viewLifecycleOwner.lifecycle.addObserver(this)
        // The single-argument setTag stores the resource id itself as the view's plain tag.
        itemView.setTag(R.id.view_home_top)
        // Must run before the LiveData observers below. It relies on activity, which property
        // initialisation has already set by this point.
        setupObservers()

        // A non-null theme shows the colour overlay with a white hint. Null hides the overlay and
        // returns the hint to grey.
        themeData.observe(mFragment.viewLifecycleOwner) { res ->
            if (res != null) {
                colorBackground.visibility = View.VISIBLE
                colorBackground.setBackgroundColor(res.getThemeColor())
                holderSlogan.setHintColor(Color.WHITE)
            } else {
                colorBackground.visibility = View.GONE
                holderSlogan.setHintColor(getColorCompat(R.color.c666666))
            }
        }

        topBarImage.observe(mFragment.viewLifecycleOwner) { x ->
            if (x != null) {
                // Passes the screen width together with the ad slot's width and height, so the
                // loader can size the image to the slot's proportions.
                FrescoImageLoader.showUrlWithRatio(
                    background,
                    x.getAdveImgUrl(),
                    DensityUtil.getScreenWidth(),
                    x.getAdveSpaceWidth(),
                    x.getAdveSpaceHeight()
                )
            } else {
                // With no top-bar ad, the bundled header image is shown instead.
                FrescoImageLoader.showResource(background, R.mipmap.icon_index_headerbg)
            }
        }

        oilData.observe(mFragment.viewLifecycleOwner) { x ->
            oilAdInfo = x
        }

        viewOil.setOnClickListener { view ->
            Logger.logVerbose("---home---oil click ${oilAdInfo != null}")
            // A click before oilData has emitted is logged but otherwise does nothing.
            val info = oilAdInfo ?: return@setOnClickListener
            MobclickAgent.onEvent(activity, "home_city_btn")
            ChannelNavigator.navigate(
                activity,
                info,
                info.getChannel(),
                getStringRes(R.string.app_name),
                info.getLinkAddress()
            )
        }
    }

    private fun setupObservers() {
        if (activity == null) return

        // The current value is read first so textMap is filled even before the observer fires. In
        // the observer, a null emission keeps the previous textMap but still reapplies it.
        val vipState = AppStateViewModel.getInstance().getVipState().getVipInfo().value
        if (vipState != null) {
            textMap = vipState.getTextMap()
        }
        AppStateViewModel.getInstance().getVipState().getVipInfo().observe(activity) { res ->
            if (res != null) {
                textMap = res.getTextMap()
            }
            applyTextMap(textMap)
        }
        // No cards exist yet at construction time, so this call only has an effect on cards built
        // later.
        applyTextMap(textMap)

        // This is the same activity-scoped view model that updateCarStatus posts the query to, so
        // every query result lands here.
        activity.getViewModel(ViolationViewModels.PeccancyQueryViewModel::class.java)
            .getResult()
            .observe(activity) { res ->
                val carInfo = loveCar
                if (carInfo != null) {
                    // Totals are reset to "0" first, so a null response or one with no details
                    // leaves zeros behind.
                    carInfo.setSumPeccancy("0")
                    carInfo.setSumDeduction("0")
                    carInfo.setSumfine("0")

                    // The loop picks the first detail whose isAvailable() is true. For example,
                    // with [unavailable, available, available] it stops at index 1. If no entry is
                    // available, detailBean ends as the last entry.
                    if (res != null && res.getData() != null && !res.getData()!!.peccancyDetails.isNullOrEmpty()) {
                        var isValid = false
                        var detailBean: PeccancyQueryRes.PeccancyDetailsBean? = null
                        val data = res.getData()!!

                        var i = 0
                        val size = data.peccancyDetails.size - 1
                        while (i <= size) {
                            detailBean = data.peccancyDetails[i] as PeccancyQueryRes.PeccancyDetailsBean
                            isValid = detailBean.isAvailable()
                            if (isValid == true) break
                            i++
                        }

                        loveCar?.setPeccancydetailsbean(detailBean)
                    }

                    // The peccancy count is the size of the whole details list, not just the
                    // available entries: three details give "3". Deduction and fine are copied as
                    // text, or "0" when null or empty.
                    val peccancyData = res?.getData()
                    loveCar?.setSumPeccancy(
                        if (peccancyData?.peccancyDetails != null) {
                            "${peccancyData.peccancyDetails.size}"
                        } else {
                            "0"
                        }
                    )

                    loveCar?.setSumDeduction(
                        if (!TextUtils.isEmpty(peccancyData?.deductionTotal)) {
                            "${peccancyData?.deductionTotal}"
                        } else {
                            "0"
                        }
                    )

                    loveCar?.setSumfine(
                        if (!TextUtils.isEmpty(peccancyData?.fineTotal)) {
                            "${peccancyData?.fineTotal}"
                        } else {
                            "0"
                        }
                    )
                }

                // Only the review and full cards are rebound here. The query is only sent when VIN
                // and engine exist, and then updateCarStatus never picks state 1.
                reviewState?.bindCarData(loveCar)
                fullState?.bindCarData(loveCar)
            }

        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                Logger.logVerbose("---home---oil AttachedToWindow")
                // Clearing the flag lets a later onResume restart playback.
                detached = false
                startOilDotAnimation()
                banner.startAutoPlay()
            }

            override fun onViewDetachedFromWindow(v: View) {
                Logger.logVerbose("---home---oil DetachedFromWindow")
                // Stopping on detach keeps the banner and dot animation from running while the
                // header is scrolled away.
                detached = true
                AnimationHelper.getInstance().stopOilAnimation()
                banner.stopAutoPlay()
            }
        })
    }

    private fun postStateUpdate() {
        if (carPlateGroup != null) {
            // Waits 1000 ms, then rebinds all existing cards with whatever loveCar holds at that
            // moment. It is used after flag and inspection clicks.
            carPlateGroup.postDelayed({ updateStates() }, 1000)
        }
    }

    /**
     * Update card states.
     */
    private fun updateStates() {
        peccancyState?.bindCarData(loveCar)
        reviewState?.bindCarData(loveCar)
        fullState?.bindCarData(loveCar)
    }

    /**
     * Show the specified car card state.
     *
     * @param stateIndex Card state index.
     */
    private fun showState(stateIndex: Int) {
        // State 0 means no car. States 1 to 3 come from updateCarStatus. Any other index changes
        // no visibility but still reapplies the tip texts.
        when (stateIndex) {
            0 -> {
                // Built only on first use. Later calls just toggle visibility, so no stub is
                // inflated twice.
                if (noCarState == null) {
                    noCarState = AddCarBubble(activity, stateStub1)
                }
                noCarState?.setContentVisible(true)
                peccancyState?.setContentVisible(false)
                reviewState?.setContentVisible(false)
                fullState?.setContentVisible(false)
                carPlateGroup.visibility = View.GONE
            }
            1 -> {
                if (peccancyState == null) {
                    peccancyState = PeccancyBubble(activity, stateStub2)
                    // Listeners are attached only when the card is created, so each card has one
                    // set for its whole life.
                    peccancyState?.leftListener = (object : BubbleListener {
                        override fun onClick() {
                            onPeccancyCheck()
                        }
                    })
                    peccancyState?.rightListener = (object : BubbleListener {
                        override fun onClick() {
                            onCarYearCheck()
                        }
                    })
                    peccancyState?.flagListener = (object : BubbleListener {
                        override fun onClick() {
                            onPeccancyCheck()
                            postStateUpdate()
                        }
                    })
                }
                noCarState?.setContentVisible(false)
                peccancyState?.setContentVisible(true)
                reviewState?.setContentVisible(false)
                fullState?.setContentVisible(false)
                carPlateGroup.visibility = View.VISIBLE
                // This state binds data after becoming visible, while states 2 and 3 bind before.
                peccancyState?.bindCarData(loveCar)
            }
            2 -> {
                if (reviewState == null) {
                    reviewState = ViolationSummaryCard(activity, fragment, stateStub3)
                    reviewState?.leftListener = (object : BubbleListener {
                        override fun onClick() {
                            onPeccancyCheck()
                        }
                    })
                    reviewState?.rightListener = (object : BubbleListener {
                        override fun onClick() {
                            onCarYearCheck()
                        }
                    })
                    // Here the flag opens the annual inspection check. The same flag on the
                    // peccancy and full cards opens the violation check.
                    reviewState?.flagListener = (object : BubbleListener {
                        override fun onClick() {
                            onCarYearCheck()
                            postStateUpdate()
                        }
                    })
                }
                reviewState?.bindCarData(loveCar)
                noCarState?.setContentVisible(false)
                peccancyState?.setContentVisible(false)
                reviewState?.setContentVisible(true)
                fullState?.setContentVisible(false)
                carPlateGroup.visibility = View.VISIBLE
            }
            3 -> {
                if (fullState == null) {
                    fullState = CarStatusCard(activity, stateStub4)
                    fullState?.leftListener = (object : BubbleListener {
                        override fun onClick() {
                            onPeccancyCheck()
                        }
                    })
                    fullState?.rightListener = (object : BubbleListener {
                        override fun onClick() {
                            onCarYearCheck()
                        }
                    })
                    fullState?.flagListener = (object : BubbleListener {
                        override fun onClick() {
                            onPeccancyCheck()
                            postStateUpdate()
                        }
                    })
                    fullState?.inspectionListener = (object : BubbleListener {
                        override fun onClick() {
                            onCarYearCheck()
                            postStateUpdate()
                        }
                    })
                }
                fullState?.bindCarData(loveCar)
                noCarState?.setContentVisible(false)
                peccancyState?.setContentVisible(false)
                reviewState?.setContentVisible(false)
                fullState?.setContentVisible(true)
                carPlateGroup.visibility = View.VISIBLE
            }
        }
        // Runs after the switch so a card created in this call immediately gets the cached tip
        // texts.
        applyTextMap(textMap)
    }

    /**
     * Hands the current car, a delete marker and a rule tag to the add-car screen, starting it
     * through the fragment with request code 100. Nothing happens if the login check fails.
     */
    private fun openAddCarWithRule(checkRule: String) {
        if (AppUtils.checkLogin(activity)) {
            val bundle = Bundle()
            bundle.putSerializable("bundle", loveCar)
            bundle.putString("isDelete", "isDelete")
            bundle.putString("checkRule", checkRule)
            fragment.startActivity(AddCarActivity::class.java, bundle, 100)
        }
    }

    private fun openMyLoveCar() {
        if (AppUtils.checkLogin(activity)) {
            val bundle = Bundle()
            val loveCarInfo = loveCar
            // Only reached from onPeccancyCheck, which has already returned when loveCar is null.
            bundle.putString("bundle", loveCarInfo!!.getId())
            activity.startActivity(MyLoveCarActivity::class.java, bundle, 111)
        }
    }

    /**
     * When logged in, the tip texts come from textMap, even null ones. When logged out, every tip
     * is hidden whatever textMap holds.
     */
    private fun applyTextMap(textMap: IsVIPRRes.TextMap?) {
        if (AppUtils.isLoggedIn()) {
            peccancyState?.setTipText(textMap?.getNoPeccancy())
            reviewState?.setTipText(textMap?.getNoReview())
            fullState?.setLeftTipText(textMap?.getHavePeccancy())
            fullState?.setRightTipText(textMap?.getHaveReview())
        } else {
            peccancyState?.updateTipVisibility(false)
            reviewState?.updateTipVisibility(false)
            fullState?.updateLeftTipVisibility(false)
            fullState?.updateRightTipVisibility(false)
        }
    }

    private fun bindLicensePlate(myLoveCarInfo: LoveCarData?) {
        if (TextUtils.isEmpty(myLoveCarInfo?.getPlateNumber())) {
        // An empty or missing plate shows a fixed prompt instead of a number.
        licensePlateText.text = "完善车牌"
        } else {
        licensePlateText.text = myLoveCarInfo?.getPlateNumber()
        }
        // The listener captures the argument rather than the loveCar field and is replaced on
        // every bind. A null car, an empty plate, or missing registration and validity dates lead
        // to the add-car screen. Otherwise the car page opens through the login helper.
        licensePlateView.setOnClickListener { view ->
            if (myLoveCarInfo == null ||
                TextUtils.isEmpty(myLoveCarInfo.getPlateNumber()) ||
                (TextUtils.isEmpty(myLoveCarInfo.getRegisterDate()) && TextUtils.isEmpty(
                    myLoveCarInfo.getValidityDate()
                ))
            ) {
                if (AppUtils.checkLogin(activity)) {
                    val bundle = Bundle()
                    if (myLoveCarInfo != null) {
                        bundle.putSerializable("bundle", myLoveCarInfo)
                    }
                    activity.startActivity(AddCarActivity::class.java, bundle, 100)
                }
            } else {
                val intent = Intent(activity, MyLoveCarActivity::class.java)
                LogInActivity.startAct(activity, intent)
            }
        }
    }

    private fun updateCarStatus(car: LoveCarData?) {
        if (car == null) return

        // Both VIN and engine number must be non-empty to count as present.
        val hasVinAndEngine =
            !TextUtils.isEmpty(car.getVinNo()) && !TextUtils.isEmpty(car.getEngineNo())
        val hasInspectionDay = car.isExistLastInspectionDay()

        // Examples: no VIN and no inspection day gives state 1. VIN and engine without an
        // inspection day gives state 2. Any car with an inspection day gives state 3, even without
        // VIN or engine.
        when {
            !hasVinAndEngine && !hasInspectionDay -> showState(1)
            hasVinAndEngine && !hasInspectionDay -> showState(2)
            else -> showState(3)
        }

        // The query needs VIN and engine. It runs without a loading indicator or retry, and its
        // result reaches the observer set up in setupObservers.
        if (hasVinAndEngine) {
            val req = PeccancyQueryReq()
            req.setPlateNumber(car.getPlateNumber())
            req.setVin(car.getVinNo())
            req.setEngine(car.getEngineNo())
            req.setCarModel(car.getPeccancyCar())
            activity.getViewModel(ViolationViewModels.PeccancyQueryViewModel::class.java)
                .setShowLoading(false)
                .setRetryOnFailure(false)
                .requestPostWithClass(
                    "/v6_3/peccancy/query",
                    req,
                    PeccancyQueryDataRes::class.java
                )
        }
    }

    /**
     * Login is checked first. All six fields must be filled before the annual inspection opens;
     * otherwise the add-car screen opens with the "indexES" rule.
     */
    private fun onCarYearCheck() {
        if (!AppUtils.isLoggedIn()) {
            LogInActivity.startAct(activity)
            return
        }
        if (loveCar == null) return
        if (TextUtils.isEmpty(loveCar?.getPlateNumber()) ||
            TextUtils.isEmpty(loveCar?.getBrandCode()) ||
            TextUtils.isEmpty(loveCar?.getEngineNo()) ||
            TextUtils.isEmpty(loveCar?.getVinNo()) ||
            TextUtils.isEmpty(loveCar?.getRegisterDate()) ||
            TextUtils.isEmpty(loveCar?.getValidityDate())
        ) {
            openAddCarWithRule("indexES")
        } else {
            MobclickAgent.onEvent(activity, "home_car_year_check")
            startAnnualInspection(activity, loveCar?.getId())
        }
    }

    /**
     * Unlike onCarYearCheck there is no login check here, and only four fields are required, no
     * dates.
     */
    private fun onPeccancyCheck() {
        if (loveCar == null) return
        MobclickAgent.onEvent(activity, "home_car_peccancy")
        if (TextUtils.isEmpty(loveCar?.getPlateNumber()) ||
            TextUtils.isEmpty(loveCar?.getBrandCode()) ||
            TextUtils.isEmpty(loveCar?.getEngineNo()) ||
            TextUtils.isEmpty(loveCar?.getVinNo())
        ) {
            openAddCarWithRule("indexQTV")
        } else {
            // With complete data, the violation query screen opens when isWzOpen() is true;
            // otherwise the car page opens.
            if (AppStateViewModel.getInstance().isWzOpen()) {
                QueryTrafficViolationsActivity.startActivity(activity, loveCar)
            } else {
                openMyLoveCar()
            }
        }
    }

    /**
     * A null car selects state 0, which hides the plate group. A non-null car shows the plate
     * group, binds the plate, chooses a card state and may start the query.
     */
    fun bindLoveCar(myLoveCarInfo: LoveCarData?) {
        loveCar = myLoveCarInfo
        if (myLoveCarInfo == null) {
            showState(0)
        } else {
            carPlateGroup.visibility = View.VISIBLE
            bindLicensePlate(myLoveCarInfo)
            updateCarStatus(myLoveCarInfo)
        }
    }

    fun startOilDotAnimation() {
        AnimationHelper.getInstance().startOilAnimation(settingDot, dotTransparent)
    }

    /**
     * Pausing always stops playback, whether attached or not.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        Logger.logVerbose("---home---top onPause")
        banner.stopAutoPlay()
        AnimationHelper.getInstance().stopOilAnimation()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        Logger.logVerbose("---home---top onResume")
        // Playback restarts only while the item is attached, so pause and detach together can keep
        // it stopped.
        if (!detached) {
            banner.startAutoPlay()
            startOilDotAnimation()
        }
    }
}
