/*
 * Drives the home screen: a RecyclerView on a 60-span grid showing a header, built from the ad,
 * icon and engine-oil responses, followed by a paged list of either car-wash stores or fuel
 * stations, chosen by the selected tab. init attaches a LiveData observer to each request
 * ViewModel before any request is sent, so every response arrives through one of those observers.
 * Each header response bumps responseCount, and checkAllResponses rebuilds headList only once the
 * count reaches refreshCount. List responses are flattened into HomeDataBean items in tempList and
 * passed through pageData into the dataList that the adapter and item decoration share. Startup
 * runs through checkLocationPermission, refreshLocation and the pre-login callback, which shows
 * popups and loads the first list page, while tab, paging and header section positions live in
 * fields that several of these steps read and rewrite.
 */
package com.calvator.car.business.home.fragment.temp

import app.home.adapter.HomeAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animator.HomeItemAnimator
import app.callback2.CancelClickListener
import app.callback2.ItemClickListener
import app.callback2.PositionClickListener
import app.callback2.ItemCallback
import app.callback2.RetryListener
import app.callback2.SuccessCallback
import app.callback2.ValueSupplier
import carmodel.CarViewModels
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.calvator.car.R
import com.calvator.car.base.javabean.BaseHttpReq
import com.calvator.car.base.javabean.BasePageData
import com.calvator.car.business.car.javabean.res.LoveCarData
import com.calvator.car.business.carwash.res.CarwashStoreListResData
import com.calvator.car.business.common.dialog.HeavenlyRedEnvelopeDialog
import com.calvator.car.business.home.entity.HomeBottomBean
import com.calvator.car.business.home.entity.HomeDataBean
import com.calvator.car.business.home.entity.HomeEmptyBean
import com.calvator.car.business.home.entity.HomeTabOil
import com.calvator.car.business.home.entity.HomeTabWash
import com.calvator.car.business.home.req.GetAdInfoReq
import com.calvator.car.business.home.req.GetIconInfoReq
import com.calvator.car.business.home.req.HeavenlyRedEnvelopeReq
import com.calvator.car.business.home.req.OilLinkReq
import com.calvator.car.business.home.req.OilListReq
import com.calvator.car.business.home.req.QueryIndexEngineOilReq
import com.calvator.car.business.home.res.GetAdInfoRes
import com.calvator.car.business.home.res.GetIconInfoRes
import com.calvator.car.business.home.res.HeavenlyRedEnvelopeRes
import com.calvator.car.business.home.res.OilLinkRes
import com.calvator.car.business.home.res.OilListRes
import com.calvator.car.business.home.res.QueryIndexEngineOilRes
import com.calvator.car.business.home.res.ThemeInfoRes
import com.calvator.car.business.home.view.LoginViewHolder
import com.calvator.car.business.home.view.MaintenanceTipViewHolder
import com.calvator.car.business.order.res.PayCompletedRes
import com.calvator.car.business.store.CarWashDetailsActivity
import com.calvator.car.business.store.req.CarwashStoreListReq
import com.calvator.car.business.user.voucher.javabean.req.TakeCarwashReq
import com.calvator.car.config.Store
import com.calvator.car.ui.button.FloatButton
import com.calvator.car.ui.dialog.AnimationRedPackDialog
import com.calvator.car.ui.dialog.ChannelRedPackDialog
import com.calvator.car.ui.dialog.PermissionHitDialog
import com.calvator.car.ui.dialog.PushDialog
import com.calvator.car.view.CNSmoothRefreshLayout
import com.umeng.analytics.MobclickAgent
import app.config.AppStateViewModel
import k7.HomeItemDecoration
import app.fragment.CoreFragment
import viewmodel.AdViewModels
import app.payment.ChannelNavigator
import display.DensityUtil
import app.home.HomeTopBar
import app.util.filterIconList
import app.util.getCity
import app.util.getCityCode
import app.util.isActivityInvalid
import app.util.markLocationPermissionRejected
import app.util.AppUtils
import app.util.ListUtils
import app.util.LocationHelper
import app.util.LogUtils as Logger
import app.util.PrefsUtil
import app.voucher.callback.VoucherCallbacks
import com.scwang.smart.refresh.layout.api.RefreshLayout
import java.util.ArrayList
import java.util.HashMap

class IndexFragment : CoreFragment() {
    companion object {
        /**
         * Read and cleared once by onResume: when set, the next resume reloads the current list
         * page. It sits in the companion object, so one flag serves every instance of this
         * fragment.
         */
        var isReloadPending = false
    }

    private lateinit var refreshLayout: CNSmoothRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var floatBtn: FloatButton
    private lateinit var icMaintenanceTip: View

    private lateinit var topBarViewHolder: HomeTopBar
    private lateinit var loginViewHolder: LoginViewHolder
    private lateinit var topBarRoot: View
    private lateinit var flTab: ViewGroup
    /**
     * Selected list tab, set from the tab item's parent position. 0 makes loadList fetch car-wash
     * stores, and any other value fetches fuel stations.
     */
    private var tabType = 0
    /**
     * Fuel grade sent with the station list and detail-link requests. It stays null until a fuel
     * tab is picked, and until then both requests send "92".
     */
    private var oilNo: String? = null
    /**
     * Latest header responses, kept so checkAllResponses can build the header from all three. Each
     * observer stores and counts its response even when it is null.
     */
    private var adRes: GetAdInfoRes? = null
    private var iconRes: GetIconInfoRes? = null
    private var engineOilRes: QueryIndexEngineOilRes? = null

    /**
     * Positions in headList set by buildHeadItems: icon items are inserted at firstSectionEnd and
     * the engine-oil item at secondSectionEnd. insertIcons shifts secondSectionEnd by the number
     * of icons it inserts and sets firstSectionEnd back to -1. A value of -1 makes the matching
     * insert step do nothing.
     */
    private var firstSectionEnd = -1
    private var iconEnd = -1
    private var secondSectionEnd = -1
    private var engineOilIndex = -1

    private var listFlag = false
    private var scrollPending = false
    /**
     * Recorded by scrollToItem when the target lies past the last visible child and a smooth
     * scroll toward it has been started.
     */
    private var scrollTarget = 0
    /**
     * Index of the last header item, captured by finishList before a batch is added. A tab click
     * scrolls here so the new list starts just under the top bar.
     */
    private var lastHeadIndex = -1

    private var redPackDialog: AnimationRedPackDialog? = null
    private var channelDialog: ChannelRedPackDialog? = null
    private var pushDialog: PushDialog? = null
    private var maintenanceTip: MaintenanceTipViewHolder? = null

    /**
     * responseCount counts header responses since the last reset, and refreshCount is how many are
     * awaited. It is 3 when reloadAll sends the ad, icon and engine-oil requests. Where only
     * loadAdvertisements is re-sent it is set to 1, so that single ad response rebuilds the
     * header. checkAllResponses puts it back to 3 after each rebuild.
     */
    private var responseCount = 0
    private val defaultRefreshCount = 3
    private var refreshCount = 3
    /**
     * Set by refreshLocation. While true, every completed header rebuild also loads the current
     * list page.
     */
    private var reloadAfterLoad = false

    /**
     * Reused buffer for getLocationOnScreen, so updateTabFloat allocates nothing per scroll event.
     */
    private val location = intArrayOf(0, 0)
    /**
     * Pixel height of the area under the top bar. The tab bar is pinned once its list slot reaches
     * this screen Y, and scrollToOffset places items one pixel below it. At 3 px per dp this is
     * 231 px.
     */
    private val topOffset = DensityUtil.dp2px(77f)

    private var cityName: String? = null
    private var carType: String? = null
    private var serviceCode: String? = null
    private var subCategoryCode: String? = null
    private var selectedOil: OilListRes.ListBean? = null
    private var loveCarData: LoveCarData? = null
    private var homeAdapter: HomeAdapter? = null
    private var locationHelper: LocationHelper? = null
    private var messageReceiver: MessageReceiver? = null
    private var tabFloatLayout: ViewGroup? = null
    private val floatAdList: MutableList<GetAdInfoRes.AdveMapBean.AdveInfoListBean?> = ArrayList()
    /**
     * Holds the page number, the total count and the lists the screen is built from. dataList is
     * the list given to the adapter and decoration, headList holds the header items, and tempList
     * the items built from a response. pageData.addAll is called after every batch, before the
     * adapter is notified.
     */
    private val pageData = BasePageData<HomeDataBean>()
    private val tempList: MutableList<HomeDataBean> = pageData.tempList
    private val headList: MutableList<HomeDataBean> = pageData.headList
    private val priority: String = Store.Priority.defaults.values

    /**
     * The adapter and the decoration receive the same dataList instance, so changes made through
     * pageData appear after a notify call. The 60 columns divide evenly by 3, 4 and 5, the group
     * sizes insertIcons builds icon rows from.
     */
    override fun initRecyclerView() {
        val layoutManager = GridLayoutManager(context, 60)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(HomeItemDecoration(pageData.dataList))
        homeAdapter = HomeAdapter(this, pageData.dataList)
        recyclerView.adapter = homeAdapter
        // Seeds cityName and carType so the city and love-car observers in init reload only when
        // the value really changes.
        cityName = getCity()
        loveCarData = AppStateViewModel.getInstance().getLoveCarData()
        val carData = loveCarData
        carType = if (carData != null) carData.carType else null
        setupListeners()
    }

    private fun setupListeners() {
        // Runs after the pre-login that refreshLocation starts. It is one of the two places the
        // list is requested once startup finishes.
        loginViewHolder.successCallback = (object : SuccessCallback {
            override fun onSuccess() {
                Logger.logVerbose("---home---preLogin end")
                showPopups()
                loadList()
            }
        })
        // Logs the tapped index for analytics, then opens the store detail with the current city
        // and the selected wash category and subcategory.
        homeAdapter?.carWashListener = ItemClickListener { index, item ->
            val event: MutableMap<String, String> = HashMap()
            event.put("info", index.toString())
            MobclickAgent.onEvent(self, "home_car_shop_list", event)
            CarWashDetailsActivity.startAct(
                self, cityName, item?.getShopCode(),
                this@IndexFragment.serviceCode, subCategoryCode, null, false, "1"
            )
        }
        // Stores the tapped station even when the user is not logged in. toOilDetailPage keeps the
        // selection until a login, and the userCode observer in init then calls toOilDetailPage
        // again, so a station chosen before login opens afterwards.
        homeAdapter?.oilListener = ItemClickListener { _, item ->
            selectedOil = item
            if (AppUtils.checkLogin(self)) {
                toOilDetailPage()
            }
        }
        // Ignores positions outside dataList, such as a click arriving after the list shrank.
        // takeVoucher acts only on PayEndGift items.
        homeAdapter?.clickListener = PositionClickListener { position ->
            if (position < 0 || position > pageData.dataList.size - 1) {
                return@PositionClickListener
            }
            takeVoucher(position)
        }
        homeAdapter?.tabListener = (object : ItemCallback {
            override fun onItemChanged(parentPosition: Int, item: Any?) {
                if (item == null) {
                    return
                }
                Logger.logVerbose("---home---click tab parentPosition=$parentPosition")
                // Tab 0 carries wash category codes and tab 1 a fuel grade. An item of any other
                // type still changes tabType but leaves the codes as they were.
                tabType = parentPosition
                if (parentPosition == 0 && item is HomeTabWash) {
                    this@IndexFragment.serviceCode = item.categoryCode
                    subCategoryCode = item.subcategoryCode
                } else if (parentPosition == 1 && item is HomeTabOil) {
                    this@IndexFragment.oilNo = item.oilNo
                }
                // Restarts at page 1 and shows a loading item. It then scrolls so the header's
                // last item sits under the top bar, and only after that sends the request.
                listFlag = true
                pageData.page = 1
                addLoadingItem(false)
                scrollToOffset(recyclerView, lastHeadIndex)
                loadList()
            }
        })
        homeAdapter?.retryListener = (object : RetryListener {
            override fun onRetry() {
                loadList()
            }
        })
    }

    /**
     * Registers through LocalBroadcastManager, so only broadcasts sent with the same manager
     * inside this app arrive here. init registers it and onDestroyView removes it.
     */
    private fun registerReceiver() {
        messageReceiver = MessageReceiver()
        val intentFilter = IntentFilter()
        intentFilter.priority = 1000
        intentFilter.addAction("dafultCarRefresh")
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            messageReceiver!!,
            intentFilter
        )
    }

    /**
     * Needs a context, so it must run while the fragment is attached; onDestroyView calls it
     * before super.
     */
    private fun unregisterReceiver() {
        if (messageReceiver != null) {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(messageReceiver!!)
        }
    }

    /**
     * Observers are attached first and the requests are sent at the end, so every request below
     * already has its handler. Each observer is bound to this fragment's lifecycle.
     */
    override fun init() {
        initLocationHelper()
        getViewModel(AdViewModels.ThemeViewModel::class.java)
            .getResult()
            .observe(
                this,
                Observer { res ->
                    applyTheme(res)
                }
            )
        // Each header observer stores its response and counts it. checkAllResponses builds the
        // header once the count matches refreshCount, whatever order the responses arrive in.
        getViewModel(AdViewModels.AdInfoViewModel::class.java)
            .getResult()
            .observe(this, Observer { res ->
                responseCount++
                adRes = res
                checkAllResponses()
            })
        getViewModel(AdViewModels.IconInfoViewModel::class.java)
            .getResult()
            .observe(this, Observer { res ->
                responseCount++
                iconRes = res
                checkAllResponses()
            })
        getViewModel(AdViewModels.EngineOilViewModel::class.java)
            .getResult()
            .observe(this, Observer { res ->
                responseCount++
                engineOilRes = res
                checkAllResponses()
            })
        // A null page result adds an empty-state item on page 1. On later pages it only stops the
        // refresh indicator.
        getViewModel(AdViewModels.CarwashStoreViewModel::class.java)
            .getResult()
            .observe(this, Observer<CarwashStoreListResData> { data ->
                if (data != null) {
                    processCarwash(data)
                    return@Observer
                }
                addEmptyIfFirstPage(0)
            })
        getViewModel(AdViewModels.OilListViewModel::class.java)
            .getResult()
            .observe(this, Observer<OilListRes> { res ->
                if (res != null) {
                    processOilList(res)
                    return@Observer
                }
                addEmptyIfFirstPage(0)
            })
        // Result of the take request sent by takeVoucher. Any non-null result removes the voucher
        // item, and true also shows a toast.
        getViewModel(VoucherCallbacks.PlainResultCallback::class.java)
            .getResult()
            .observe(this, Observer { b1 ->
                if (b1 != null) {
                    removeVoucherItem(b1)
                }
            })
        // Captured once and updated inside the observer, so the block below runs only when the
        // stored user code differs from the last one seen.
        var oldUserCode = PrefsUtil.getString("userCode")
        AppStateViewModel.getInstance().getPreferenceStore().getLiveData().observe(
            this,
            Observer { userCode ->
                Logger.logVerbose("---user---userCode=$userCode oldUserCode=$oldUserCode")
                if (!TextUtils.equals(oldUserCode, userCode)) {
                    oldUserCode = userCode
                    // Only the ad request is re-sent here, so the header is rebuilt on that one
                    // response. toOilDetailPage then opens a station chosen before login, if there
                    // is one.
                    refreshCount = 1
                    loadAdvertisements()
                    loadList()
                    updateMaintenanceTip()
                    toOilDetailPage()
                }
                loginViewHolder.updateVisibility()
            }
        )
        // cityName is compared before it is overwritten, so popups, the tip and the header reload
        // only on a real city change. The top bar is updated every time.
        AppStateViewModel.getInstance().observeCityName(
            this,
            Observer { city ->
                if (!TextUtils.equals(cityName, city)) {
                    showPopups()
                    updateMaintenanceTip()
                    reloadAll()
                }
                this@IndexFragment.cityName = city
                topBarViewHolder.setCityName(city)
            }
        )
        // Answer to loadPersonalCar. A car is stored app-wide and the list reloaded, while a null
        // answer clears the stored car; either way the stored value reaches the love-car observer
        // below.
        getViewModel(CarViewModels.DefaultCarViewModel::class.java)
            .getResult()
            .observe(
                this,
                Observer<LoveCarData> { data ->
                    if (data != null) {
                        AppStateViewModel.getInstance().setLoveCarData(data)
                        loadList()
                        return@Observer
                    }
                    AppStateViewModel.getInstance().setLoveCarData(null)
                }
            )
        // Reloads the list only when the car type differs, since carType is sent with store
        // requests. The adapter and top bar receive the new car on every change.
        AppStateViewModel.getInstance().observeLoveCarData(
            this,
            Observer { item ->
                loveCarData = item
                val newCarType = if (item != null) item.carType else null
                if (!TextUtils.equals(carType, newCarType)) {
                    carType = newCarType
                    loadList()
                }
                refreshTopBar(false)
            }
        )
        getViewModel(AdViewModels.OilLinkViewModel::class.java)
            .getResult()
            .observe(
                this,
                Observer<OilLinkRes> { res ->
                    onOilLinkResponse(res)
                }
            )
        getViewModel(AdViewModels.RedEnvelopeViewModel::class.java)
            .getResult()
            .observe(
                this,
                Observer<HeavenlyRedEnvelopeRes> { res ->
                    onRedEnvelope(res)
                }
            )
        // Startup order: receiver, top bar with the stored car, theme, then the login-only tip and
        // red envelope. After that come the three header requests and the location flow that leads
        // to pre-login and the first list page.
        registerReceiver()
        refreshTopBar(true)
        loadTheme()
        if (AppUtils.isLoggedIn()) {
            updateMaintenanceTip()
            loadRedEnvelope()
        }
        reloadAll()
        refreshData()
    }

    /**
     * Sent without a loading indicator and without retry. The result reaches applyTheme through
     * the ThemeViewModel observer.
     */
    private fun loadTheme() {
        getViewModel(AdViewModels.ThemeViewModel::class.java)
            .setShowLoading(false)
            .setRetryOnFailure(false)
            .requestPostWithClass("/v6_4/page/getThemeInfo", BaseHttpReq(), ThemeInfoRes::class.java)
    }

    /**
     * Resets the counter before sending the three requests that checkAllResponses counts. With
     * refreshCount at its default of 3, the header is rebuilt after the last of these responses.
     */
    private fun reloadAll() {
        responseCount = 0
        loadAdvertisements()
        loadIcons()
        loadEngineOil()
    }

    /**
     * With forced false, the adapter's first item is rebound to show the car. init passes true,
     * when no header exists yet.
     */
    private fun refreshTopBar(forced: Boolean) {
        homeAdapter?.setLoveCarData(loveCarData)
        if (!forced) {
            homeAdapter?.notifyItemChanged(0)
        }
        topBarViewHolder.bindCar(loveCarData)
    }

    /**
     * Sends the take request only for items whose data is a PayEndGift, using its ticket id. The
     * answer reaches the PlainResultCallback observer, which removes the item.
     */
    private fun takeVoucher(position: Int) {
        val item = getDataAt(position)
        if (item == null || item !is PayCompletedRes.PayEndGift) {
            return
        }
        val req = TakeCarwashReq()
        req.setTicketId(item.ticketId)
        getViewModel(VoucherCallbacks.PlainResultCallback::class.java).requestPost(
            "/v6_4/personalCenter/takeCarwashVocuher",
            req
        )
    }

    /**
     * The range notify after the removal makes every later item rebind at its new position.
     * Example: with 20 items and the match at 12, item 12 is removed and positions 12 to 18 are
     * marked changed.
     */
    private fun removeVoucherItem(income: Boolean) {
        var removeIndex = -1
        // The loop does not break, so the last entry of type 4113 is the one removed. With no
        // match the method returns silently.
        for (i in pageData.dataList.indices) {
            val item = pageData.dataList.get(i)
            if (item.type == 4113) {
                removeIndex = i
            }
        }
        if (removeIndex == -1) {
            return
        }
        pageData.dataList.removeAt(removeIndex)
        homeAdapter?.notifyItemRemoved(removeIndex)
        homeAdapter?.notifyItemRangeChanged(removeIndex, pageData.dataList.size - removeIndex)
        if (income) {
            AppUtils.showToast(self, "领取成功")
        }
    }

    /**
     * Chooses the scroll by where pos lies relative to the visible children. Above them it
     * smooth-scrolls to pos; inside them it scrolls by the child's top so that item reaches the
     * top edge; below them it smooth-scrolls and records the target. Example: with first visible
     * 5, pos 7 is child index 2, and a top of 400 scrolls the list up 400 px.
     */
    private fun scrollToItem(recycler: RecyclerView, pos: Int) {
        val firstVisible = recycler.getChildLayoutPosition(recycler.getChildAt(0))
        val lastVisible = recycler.getChildLayoutPosition(
            recycler.getChildAt(recycler.childCount - 1)
        )
        when {
            pos < firstVisible -> recycler.smoothScrollToPosition(pos)
            pos <= lastVisible -> {
                val offset = pos - firstVisible
                // The child index equals pos minus the first visible position, and the range check
                // keeps getChildAt inside the attached children.
                if (offset >= 0 && offset < recycler.childCount) {
                    val top = recycler.getChildAt(offset).top
                    recycler.smoothScrollBy(0, top)
                }
            }

            else -> {
                recycler.smoothScrollToPosition(pos)
                scrollTarget = pos
                scrollPending = true
            }
        }
    }

    /**
     * Jumps without animation so item pos starts one pixel below topOffset. Only the
     * GridLayoutManager set in initRecyclerView is handled.
     */
    private fun scrollToOffset(recycler: RecyclerView, pos: Int) {
        val layoutManager = recycler.layoutManager
        if (layoutManager is GridLayoutManager) {
            layoutManager.scrollToPositionWithOffset(pos, topOffset + 1)
        }
    }

    private fun applyTheme(res: ThemeInfoRes?) {
        homeAdapter?.setThemeInfo(res)
    }

    // Moves the tab bar between its list item and the pinned container under the top bar
    private fun updateTabFloat(recycler: RecyclerView) {
        // The tab slot is looked up inside the list once and then cached. Until the tab item has
        // been bound, the lookup finds nothing and the method returns.
        if (tabFloatLayout == null) {
            tabFloatLayout = recycler.findViewById(R.id.item_fl_tab)
        }
        val layout = tabFloatLayout ?: return
        var isFloat = false
        // While the slot is attached, its screen Y decides: it floats once its top is at or above
        // topOffset, for example Y 220 against 231 px. Once detached, the tab floats if its
        // adapter position is above the first visible item.
        if (layout.getParent() != null) {
            layout.getLocationOnScreen(location)
            isFloat = location[1] <= topOffset
            if (isFloat && layout.getChildCount() > 0 && flTab.getChildCount() == 0) {
                Logger.logVerbose("---home---tab float in")
            }
        } else {
            val layoutManager = recycler.getLayoutManager() as? LinearLayoutManager ?: return
            val first = layoutManager.findFirstVisibleItemPosition()
            val tabPos = homeAdapter?.tabPosition ?: -1
            if (tabPos < 0) {
                return
            }
            isFloat = tabPos < first
        }
        // One child view is moved between the list slot and flTab. Each move needs a child in the
        // source and an empty destination, so repeated scroll events never move it twice. flTab is
        // made clickable only while it holds the tab.
        if (isFloat) {
            if (layout.getChildCount() == 0 || flTab.getChildCount() > 0) {
                return
            }
            val child = layout.getChildAt(0)
            layout.removeAllViews()
            flTab.addView(child)
            flTab.setClickable(true)
            return
        }
        if (flTab.getChildCount() == 0 || layout.getChildCount() > 0) {
            return
        }
        val child = flTab.getChildAt(0)
        flTab.removeAllViews()
        // Clears the slot before re-adding, so it ends up holding exactly the tab view.
        layout.removeAllViews()
        layout.addView(child)
        flTab.setClickable(false)
    }

    /**
     * Pull-to-refresh restarts at page 1 and runs the location flow again, which leads to header
     * and list reloads; without network it only stops the indicator. Load-more advances the page
     * and loads the next list page.
     */
    private fun initRefreshListener() {
        refreshLayout.setOnRefreshLoadMoreListener(
            object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    if (checkNetWork()) {
                        pageData.page = 1
                        this@IndexFragment.refreshData()
                    } else {
                        AppUtils.showToastApp("网络异常")
                        finishRefresh()
                    }
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    if (checkNetWork() && pageData.hasMore()) {
                        pageData.page = pageData.page + 1
                        loadList()
                    } else {
                        AppUtils.showToastApp("网络异常")
                        finishRefresh()
                    }
                }
            }
        )
    }

    /**
     * The refresh layout's pull offset moves the top bar. List scrolling feeds the top bar's
     * scroll state, the tab pinning and the push dialog.
     */
    private fun initScrollListener() {
        refreshLayout.setOnScorllY { offset -> topBarViewHolder.setTopMargin(offset) }
        recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        val pos = layoutManager.findFirstVisibleItemPosition()
                        val view = layoutManager.findViewByPosition(pos)
                        // Estimates the scrolled distance as the first visible position times that
                        // item's height, minus its top, assuming equal item heights. Example:
                        // position 2 with height 300 and top -100 gives 700.
                        val offset =
                            pos * (view?.height ?: 0) - (if (view == null) 0 else view.top)
                        topBarViewHolder.onScroll(offset)
                    }
                    updateTabFloat(recyclerView)
                    pushDialog?.setScrolling(true)
                }
            }
        )
    }

    /**
     * Shared by tab clicks, paging, retry, and login, car and city changes. The page sent is
     * whatever pageData.page the caller left.
     */
    fun loadList() {
        Logger.logVerbose("---home---net getListData tabType=$tabType")
        if (tabType == 0) {
            loadCarwashStores()
        } else {
            loadOilList()
        }
    }

    /**
     * A false return from requestPostWithClass is handled like a network error: a toast and, on
     * page 1, an error item. The header counter is not bumped in that case.
     */
    private fun loadAdvertisements() {
        Logger.logVerbose("---home---net getAdvertisementList")
        val checked = getViewModel(AdViewModels.AdInfoViewModel::class.java)
            .setShowLoading(false)
            .requestPostWithClass(
                "/v6_3/page/getAdInfo",
                GetAdInfoReq("APP001"),
                GetAdInfoRes::class.java
            )
        if (!checked) {
            addEmptyIfFirstPage(2)
        }
    }

    /**
     * City name and code are read fresh from location storage rather than from cityName.
     */
    private fun loadIcons() {
        Logger.logVerbose("---home---net getMenuList")
        val req = GetIconInfoReq()
        req.setChannelCode("APP001")
        req.setCityName(getCity())
        req.setCityCode(getCityCode())
        getViewModel(AdViewModels.IconInfoViewModel::class.java)
            .setShowLoading(false)
            .setRetryOnFailure(false)
            .requestPostWithClass("/v6_3/page/getIconInfo", req, GetIconInfoRes::class.java)
    }

    /**
     * Without a stored car, only the city is sent.
     */
    private fun loadEngineOil() {
        Logger.logVerbose("---home---net getMaintenance")
        val req = QueryIndexEngineOilReq()
        req.setCityName(cityName)
        loveCarData?.let { carData
            ->
            req.setPaiLiang(carData.displacement)
            req.setProductId(carData.modelCode)
            req.setYear(carData.carYear)
            req.setBigCar(carData.carType)
        }
        getViewModel(AdViewModels.EngineOilViewModel::class.java)
            .setShowLoading(false)
            .setRetryOnFailure(false)
            .requestPostWithClass("v6_3/maintain/queryIndexEngineOil", req, QueryIndexEngineOilRes::class.java)
    }

    /**
     * Optional filters are set only when non-empty, while subCategoryCode is always set, null
     * included. Coordinates come from stored preferences, and the page number is sent as text.
     */
    private fun loadCarwashStores() {
        val req = CarwashStoreListReq()
        val event: MutableMap<String, String> = HashMap()
        val page = AppUtils.padTwoDigits(pageData.page)
        event.put("info", page)
        MobclickAgent.onEvent(context, "home_car_shop_list_index", event)
        if (!TextUtils.isEmpty(cityName)) {
            req.setCityName(cityName)
        }
        if (!TextUtils.isEmpty(carType)) {
            req.setBigCar(carType)
        }
        if (!TextUtils.isEmpty(serviceCode)) {
            req.setServiceCode(serviceCode)
        }
        if (!TextUtils.isEmpty(priority)) {
            req.setPriority(priority)
        }
        req.setSubCategoryCode(subCategoryCode)
        req.setCusumerLatitude(PrefsUtil.getString("lat"))
        req.setCusumerLongitude(PrefsUtil.getString("log"))
        req.setPageNum(pageData.page.toString())
        val returned = getViewModel(AdViewModels.CarwashStoreViewModel::class.java)
            .setRetryOnFailure(false)
            .setShowLoading(false)
            .requestPostWithClass("v6_6/carwashStore/carwashStoreList", req, CarwashStoreListResData::class.java)
        if (returned) {
            return
        }
        addEmptyIfFirstPage(2)
    }

    /**
     * Requests the selected grade, or "92" before any fuel tab was picked, in the current city for
     * pageData.page.
     */
    private fun loadOilList() {
        val type = oilNo ?: "92"
        val req = OilListReq(type, getCity(), pageData.page)
        val returned = getViewModel(AdViewModels.OilListViewModel::class.java)
            .setShowLoading(false)
            .requestPostWithClass("/v6_4/fleetin/station/list", req, OilListRes::class.java)
        if (returned) {
            return
        }
        addEmptyIfFirstPage(2)
    }

    /**
     * Triggered by the broadcast receiver. The result reaches the DefaultCarViewModel observer in
     * init.
     */
    private fun loadPersonalCar() {
        getViewModel(CarViewModels.DefaultCarViewModel::class.java)
            .setShowLoading(false)
            .setRetryOnFailure(false)
            .requestPostWithClass("v6_1/personcar/getDafult", BaseHttpReq(), LoveCarData::class.java)
    }

    /**
     * Refreshing starts with the location permission check, which leads through refreshLocation to
     * the header and list reloads.
     */
    fun refreshData() {
        checkLocationPermission()
    }

    /**
     * Both dialogs are created once and asked for fresh content on every call. The channel
     * dialog's callbacks are set again each time, tying confirm to the maintenance tip and a
     * voucher to a list reload.
     */
    private fun showPopups() {
        if (isActivityInvalid(self)) {
            return
        }
        if (channelDialog == null) {
            channelDialog = ChannelRedPackDialog(this, this)
            val dialog = channelDialog
            if (dialog != null) {
                dialog.setVisibleOnHome(true)
            }
        }
        val channel = channelDialog
        if (channel != null) {
            channel.requestPopups("APP001")
        }
        channelDialog?.setConfirmCallback { maintenanceTip?.showTip() }
        channelDialog?.setVoucherCallback { loadList() }
        if (pushDialog == null) {
            pushDialog = PushDialog(self, this, "APP001")
        }
        pushDialog?.getPushData()
    }

    /**
     * The tip is created once, and each call asks it for a new bubble. Its supplier reports
     * whether the channel dialog is not displayed, and returns false when that dialog does not
     * exist yet.
     */
    private fun updateMaintenanceTip() {
        if (maintenanceTip == null) {
            maintenanceTip = MaintenanceTipViewHolder(
                this,
                icMaintenanceTip,
                object : ValueSupplier<Boolean> {
                    override fun get(): Boolean {
                        return channelDialog?.isNotDisplay() ?: false
                    }
                }
            )
        }
        maintenanceTip?.requestBubble()
    }

    /**
     * Returns the data of the item at position, or null outside dataList.
     */
    private fun getDataAt(position: Int): Any? {
        if (position < 0 || position > pageData.dataList.size - 1) {
            return null
        }
        return pageData.dataList[position].data
    }

    /**
     * Consumes selectedOil: it is cleared before the request, so a later call does nothing until
     * another station is tapped. When the user is not logged in it returns first and keeps the
     * selection.
     */
    private fun toOilDetailPage() {
        if (!AppUtils.isLoggedIn()) {
            return
        }
        val item = selectedOil ?: return
        selectedOil = null
        val req = OilLinkReq()
        req.gasId = item.gasId
        req.oilNo = oilNo ?: "92"
        req.dataType = item.dataType
        getViewModel(
            AdViewModels.OilLinkViewModel::class.java
        ).requestPostWithClass("/v6_4/fleetin/station/stationDetailUrl", req, OilLinkRes::class.java)
    }

    /**
     * Opens the returned detail URL in a web view; a null response opens nothing.
     */
    private fun onOilLinkResponse(res: OilLinkRes?) {
        Logger.logVerbose("---home---click oilList Success")
        if (res != null) {
            AppUtils.openWebView(self, res.detailUrl, null)
        }
    }

    private fun loadRedEnvelope() {
        if (!AppUtils.isLoggedIn()) {
            return
        }
        getViewModel(AdViewModels.RedEnvelopeViewModel::class.java)
            .setShowLoading(false)
            .requestPostWithClass(
                "/v6_6/personalCenter/redPacket",
                HeavenlyRedEnvelopeReq(getCity()),
                HeavenlyRedEnvelopeRes::class.java
            )
    }

    /**
     * A new dialog is shown for each response that holds at least one red packet.
     */
    private fun onRedEnvelope(res: HeavenlyRedEnvelopeRes?) {
        if (res == null || res.redPacketList == null || res.redPacketList.isEmpty()) {
            return
        }
        HeavenlyRedEnvelopeDialog(self, res).showPop()
    }

    /**
     * The helper's result flag is passed to refreshLocation, so both success and failure continue
     * the startup flow.
     */
    private fun initLocationHelper() {
        locationHelper = LocationHelper(self) { ok ->
            Logger.logVerbose("---home---location " + ok)
            refreshLocation(ok)
        }
        locationHelper?.setDialogKey("APP001")
        locationHelper?.setGpsDialogEnabled(true)
    }

    /**
     * Publishes the stored city to the app-wide state, which reaches the city observer in init. It
     * then arms reloadAfterLoad and starts pre-login, whose success callback shows popups and
     * loads the list. With a false flag the helper first updates its location cache. Nothing
     * happens once the activity is finishing.
     */
    fun refreshLocation(fromInit: Boolean) {
        if (AppUtils.isActivityFinished(self)) {
            return
        }
        if (!fromInit) {
            locationHelper?.updateLocationCache(false)
        }
        val city = PrefsUtil.getString("city")
        val cityCode = PrefsUtil.getString("cityCode")
        AppStateViewModel.getInstance().updateLocation(city, cityCode)
        reloadAfterLoad = true
        loginViewHolder.startPreLogin()
    }

    /**
     * Re-sends only the ad request and sets refreshCount to 1, so that answer alone rebuilds the
     * header.
     */
    fun loadHomeData(refresh: Boolean) {
        refreshCount = 1
        loadAdvertisements()
    }

    override fun initView(rootView: View?) {
        topBarViewHolder = HomeTopBar(this, findView(R.id.ic_top_bar))
        loginViewHolder = LoginViewHolder(this, findView(R.id.ic_home_login))
        refreshLayout = findView(R.id.refreshLayout)
        recyclerView = findView(R.id.recyclerView)
        // The pool keeps up to 10 views of type 4100, the type insertIcons uses for sheet icons
        // placed in rows of five, at most ten of them.
        recyclerView.recycledViewPool.setMaxRecycledViews(4100, 10)
        recyclerView.setItemViewCacheSize(40)
        recyclerView.setFocusableInTouchMode(false)
        recyclerView.setFocusable(false)
        icMaintenanceTip = findView(R.id.ic_maintenance_tip)
        floatBtn = findView(R.id.float_btn)
        floatBtn.setScreenHeight(DensityUtil.getScreenHeight())
        floatBtn.setScreenWidth(DensityUtil.getScreenWidth())
        floatBtn.setOnClickListener { onFloatBtnClick() }
        topBarRoot = findView(R.id.ic_top_bar)
        flTab = findView(R.id.fl_tab)
        recyclerView.setItemAnimator(HomeItemAnimator())
        initRefreshListener()
        initScrollListener()
    }

    /**
     * Works from the first floating ad only. The red-pack dialog is created on the first click and
     * reused, and its voucher callback reloads the list. The ad id is converted to Int for the
     * popup request.
     */
    private fun onFloatBtnClick() {
        if (floatAdList.size == 0 || floatAdList[0] == null) {
            return
        }
        val ad = floatAdList[0] ?: return
        MobclickAgent.onEvent(self, "home_xuanfu")
        if (redPackDialog == null) {
            redPackDialog = AnimationRedPackDialog(this, this) { openFloatLink(ad) }
            redPackDialog?.setVoucherCallback { loadList() }
        }
        redPackDialog?.requestPopups("APP001", floatBtn, ad.infoId.toInt(), null)
    }

    /**
     * Navigates with the ad's channel and link address, passing the app name along.
     */
    private fun openFloatLink(ad: GetAdInfoRes.AdveMapBean.AdveInfoListBean) {
        ChannelNavigator.navigate(
            self,
            ad,
            ad.channel,
            resources.getString(R.string.app_name),
            ad.linkAddress
        )
    }

    /**
     * Flattens one page of stores into list items: a store item, up to three service items
     * pointing back at the store, and an extra item when more services exist. Example: a store
     * with 5 services yields 1 store, 3 service and 1 extra item. With a voucher present, its item
     * goes before the store at index 10; a null store at that index skips the voucher.
     */
    private fun processCarwash(data: CarwashStoreListResData) {
        val stores = data.carWashStoreList
        val voucherGift = data.voucherBean
        pageData.total = data.totalCount
        if (stores != null) {
            for (i in stores.indices) {
                val item = stores[i] ?: continue
                if (i == 10 && voucherGift != null) {
                    tempList.add(HomeDataBean(4113, voucherGift, -1))
                }
                // Taken before the store item is added, and carried by the service items as their
                // parent position.
                val parentPos = pageData.superItemPosition()
                // Only the first store of page 1 gets the divider flag.
                val divider = pageData.page == 1 && i == 0
                tempList.add(HomeDataBean(4114, item, -1, divider))
                val serviceList = item.serviceList
                val serviceSize = serviceList?.size ?: 0
                val serviceCount = if (serviceSize > 3) 3 else serviceSize
                for (j in 0 until serviceCount) {
                    tempList.add(
                        HomeDataBean(
                            4115,
                            item.serviceList[j],
                            parentPos,
                            false,
                            false,
                            item
                        )
                    )
                }
                if (serviceSize > 3) {
                    tempList.add(HomeDataBean(4116, null, parentPos, false, false, item))
                }
            }
        }
        finishList()
    }

    /**
     * Each station yields one item, plus a label item when the first label entry is non-null.
     * Unlike stores, the first station of every page gets the divider flag.
     */
    private fun processOilList(res: OilListRes) {
        val data = res.list
        pageData.total = res.totalCount
        if (data != null) {
            for (i in data.indices) {
                val item = data.get(i)
                val parentPos = pageData.superItemPosition()
                val divider = i == 0
                tempList.add(HomeDataBean(4128, item, -1, divider))
                if (item.labelMap != null && item.labelMap.size > 0 && item.labelMap.get(0) != null) {
                    tempList.add(HomeDataBean(4129, item.labelMap, parentPos, false, false, item))
                }
            }
        }
        finishList()
    }

    /**
     * Puts a loading placeholder ahead of the next response's items. With dirty false, the adapter
     * is refreshed at once.
     */
    private fun addLoadingItem(dirty: Boolean) {
        tempList.add(HomeDataBean(4249, HomeEmptyBean("加载中", 1)))
        pageData.addAll()
        if (!dirty) {
            homeAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Code 2 means the request could not be sent: it shows a toast and a network-error item, while
     * any other code yields the no-store item. Only page 1 gets an item and the no-more state;
     * later pages just stop the refresh. The return value tells finishList whether an item was
     * added.
     */
    private fun addEmptyIfFirstPage(code: Int): Boolean {
        if (code == 2) {
            AppUtils.showToastApp("网络异常")
        }
        refreshLayout.refreshComplete()
        if (pageData.page == 1) {
            refreshLayout.setNoMoreData(true)
            val item = HomeEmptyBean("暂无门店", 0)
            if (code == 2) {
                item.msg = "网络异常"
                item.type = 2
            }
            tempList.add(HomeDataBean(4249, item))
            pageData.addAll()
            homeAdapter?.notifyDataSetChanged()
            return true
        }
        return false
    }

    /**
     * Records where the header ends, adds the new batch, and pads short batches so the list
     * reaches the screen bottom. If page 1 came back empty, the empty item takes the place of all
     * this.
     */
    private fun finishList() {
        lastHeadIndex = headList.size - 1
        if (tempList.size == 0 && addEmptyIfFirstPage(0)) {
            return
        }
        val listCount = tempList.size
        val temp = ArrayList<HomeDataBean>()
        // The batch is copied before pageData.addAll, and the measuring below reads from this
        // copy.
        if (tempList.size <= 6) {
            temp.addAll(tempList)
        }
        pageData.addAll()
        // A short list gets a filler item so that it fills the screen height
        if (listCount <= 6) {
            // Starts from the screen height less 140 dp and subtracts each new item's measured
            // height, plus 5 dp for all but the last. Example at 3 px per dp on a 2000 px screen:
            // 1580 px, minus 615 and 400 for two items, leaves 565 px for the filler.
            var spaceHeight = DensityUtil.getScreenHeight() - DensityUtil.dp2px(140f)
            Logger.logVerbose("---home---judge bottomHeight begin=$spaceHeight")
            if (listCount > 0) {
                for (i in 0 until listCount) {
                    if (spaceHeight > 0) {
                        val item = temp.get(i)
                        val viewHolder =
                            homeAdapter?.onCreateViewHolder(recyclerView, item.type)
                        if (viewHolder != null) {
                            // Binds at headList.size + i, the position each new item has right
                            // after the header. measure(0, 0) uses unspecified size specs, so the
                            // height is the view's natural height.
                            homeAdapter?.onBindViewHolder(viewHolder, headList.size + i)
                            viewHolder.itemView.measure(0, 0)
                            var height = viewHolder.itemView.measuredHeight
                            if (i != listCount - 1) {
                                height += DensityUtil.dp2px(5f)
                            }
                            spaceHeight -= height
                            Logger.logVerbose("---home---judge bottomHeight reduce=$height")
                        }
                    }
                }
            }
            if (spaceHeight > 0) {
                Logger.logVerbose("---home---judge bottomHeight end=$spaceHeight")
                tempList.add(HomeDataBean(4248, HomeBottomBean(spaceHeight)))
                pageData.addBottom()
            }
        }
        finishRefresh()
        homeAdapter?.notifyDataSetChanged()
    }

    /**
     * Stops the refresh indicator. The no-more reset runs before the hasMore check, so a first
     * page with no more data still ends in the no-more state.
     */
    private fun finishRefresh() {
        refreshLayout.refreshComplete()
        // resetNoMoreData runs only for page 1.
        if (pageData.page == 1) {
            refreshLayout.resetNoMoreData()
        }
        if (!pageData.hasMore()) {
            refreshLayout.setNoMoreData(true)
        }
    }

    // Builds the header once every pending header request has answered
    private fun checkAllResponses() {
        Logger.logVerbose("---home---net active=$responseCount currentRefreshCount=$refreshCount")
        if (responseCount != refreshCount) {
            return
        }
        // Reset before the rebuild, so the next round of responses is counted from zero against
        // the default target of 3.
        responseCount = 0
        refreshCount = defaultRefreshCount
        // The order is required: buildHeadItems sets the section indices, insertIcons inserts at
        // firstSectionEnd and shifts secondSectionEnd, and insertEngineOil uses the shifted value.
        buildHeadItems()
        insertIcons()
        insertEngineOil()
        finishRefresh()
        pageData.addAll()
        homeAdapter?.notifyDataSetChanged()
        // Set by refreshLocation, so after a location refresh each header rebuild also reloads the
        // list.
        if (reloadAfterLoad) {
            loadList()
        }
    }

    /**
     * Inserts the head icons and then the sheet icons at firstSectionEnd, then shifts
     * secondSectionEnd by the count inserted. Example: with firstSectionEnd 2, secondSectionEnd 7,
     * 4 head icons and 8 sheet icons, 12 items land at 2 to 13. secondSectionEnd becomes 19, still
     * right after the item that started at 6.
     */
    private fun insertIcons() {
        val res = iconRes ?: return
        var index = firstSectionEnd
        if (index < 0) {
            return
        }
        val headIcons = res.firstIconList
        val headSize = headIcons?.size ?: 0
        // Head icons are used only in groups of 3, 4 or 5: more than 5 are cut to the first 5, and
        // fewer than 3 add nothing. The boolean arguments mark the first and last item of the
        // group.
        if (headIcons != null && headSize >= 3) {
            if (headSize == 3) {
                for (i in headIcons.indices) {
                    headList.add(index, HomeDataBean(4117, headIcons[i], -1, i == 0, i == 2))
                    index++
                }
            } else if (headSize == 4) {
                for (i in headIcons.indices) {
                    headList.add(index, HomeDataBean(4118, headIcons[i], -1, i == 0, i == 3))
                    index++
                }
            } else if (headSize > 4) {
                for (i in 0..4) {
                    headList.add(index, HomeDataBean(4119, headIcons[i], -1, i == 0, i == 4))
                    index++
                }
            }
        }
        val sheetIcons = filterIconList(res.secondIconList)
        val sheetSize = sheetIcons.size
        // Fewer than 4 sheet icons adds nothing more, and the section indices are then shifted
        // by the head icons only.
        if (sheetSize < 4) {
            secondSectionEnd += index - firstSectionEnd
            firstSectionEnd = -1
            iconEnd = index
            return
        }
        // Sheet size is judged on the full count, while at most 10 icons are placed. 4 or 8 go in
        // rows of four, 5 or more than 8 in rows of five, and 6 or 7 as one item holding the list.
        // The flags mark the first and last of each row; for example i 4 in a row of five has mod
        // 0.
        val items = if (sheetSize > 10) sheetIcons.subList(0, 10) else sheetIcons
        if (sheetSize == 4 || sheetSize == 8) {
            for (i in items.indices) {
                val mod = (i + 1) % 4
                headList.add(
                    index,
                    HomeDataBean(4099, items[i], -1, mod == 1, mod == 0)
                )
                index++
            }
        } else if (sheetSize == 5 || sheetSize > 8) {
            for (i in items.indices) {
                val mod = (i + 1) % 5
                headList.add(index, HomeDataBean(4100, items[i], -1, mod == 1, mod == 0))
                index++
            }
        } else {
            headList.add(index, HomeDataBean(4098, items, -1, false, false))
            index++
        }
        // firstSectionEnd goes back to -1, so a second call before the next buildHeadItems adds
        // nothing.
        secondSectionEnd += index - firstSectionEnd
        firstSectionEnd = -1
        iconEnd = index
    }

    /**
     * Adds the engine-oil item at secondSectionEnd, and only when the response lists at least one
     * oil.
     */
    private fun insertEngineOil() {
        val res = engineOilRes ?: return
        if (secondSectionEnd == -1) {
            return
        }
        if (res.engineOils != null && res.engineOils.size > 0) {
            headList.add(secondSectionEnd, HomeDataBean(4103, res))
            engineOilIndex = secondSectionEnd + 1
        }
    }

    /**
     * Rebuilds headList from the ad map keyed by slot codes; with no ad response or map, the
     * previous header stays. The first item is always present, since an empty slot 1101 gets a
     * list holding one blank bean. The section indices are taken at fixed points so later inserts
     * land between these slots, and a type 4121 item always ends the header.
     */
    private fun buildHeadItems() {
        val adMap = adRes?.adveMap ?: return
        headList.clear()
        var adList = adMap["1101"]?.adveInfoList
        if (adList != null && adList.size > 0) {
            headList.add(HomeDataBean(4097, adList))
        } else {
            val empty = GetAdInfoRes.AdveMapBean.AdveInfoListBean(null)
            val emptyList: MutableList<GetAdInfoRes.AdveMapBean.AdveInfoListBean> =
                ArrayList<GetAdInfoRes.AdveMapBean.AdveInfoListBean>()
            emptyList.add(empty)
            headList.add(HomeDataBean(4097, emptyList))
        }
        adList = adMap["1102"]?.adveInfoList
        if (adList != null && adList.size > 0 && adList.get(0) != null) {
            headList.add(HomeDataBean(4120, adList.get(0)))
        }
        firstSectionEnd = headList.size
        adList = adMap["1103"]?.adveInfoList
        // Used only with at least 4 entries, and then only the first 4.
        if (adList != null && adList.size >= 4) {
            for (i in 0..3) {
                headList.add(
                    HomeDataBean(
                        4101,
                        adList.get(i),
                        -1,
                        i == 0,
                        i == 3
                    )
                )
            }
        }
        adList = adMap["1104"]?.adveInfoList
        if (adList != null && adList.size > 0) {
            headList.add(HomeDataBean(4102, adList))
        }
        secondSectionEnd = headList.size
        adList = adMap["1105"]?.adveInfoList
        if (adList != null && adList.size > 0) {
            headList.add(HomeDataBean(4104, adList))
        }
        adList = adMap["1107"]?.adveInfoList
        if (adList != null && adList.size > 0) {
            setFloatAds(adList)
        }
        val gameOptions = adMap["1129"]?.adveInfoList
        val gameDetail = adMap["1130"]?.adveInfoList
        val elevator = adMap["1131"]?.adveInfoList
        val invite = adMap["1138"]?.adveInfoList
        // && binds tighter than ||, so the item is added when 1129 and 1130 are both non-empty, or
        // when 1131 and 1138 each have at least two entries.
        if (ListUtils.isNotEmptyList(gameOptions) && ListUtils.isNotEmptyList(
                gameDetail
            )
            || elevator != null && elevator.size >= 2 && invite != null && invite.size >= 2
        ) {
            headList.add(HomeDataBean(4105, adMap))
        }
        adList = adMap["1139"]?.adveInfoList
        if (ListUtils.isNotEmptyList(adList)) {
            headList.add(HomeDataBean(4112, adList))
        }
        adList = adMap["1106"]?.adveInfoList
        if (adList != null && adList.size > 0) {
            headList.add(HomeDataBean(4130, adList))
        }
        adList = adMap["1136"]?.adveInfoList
        if (adList != null && adList.size > 0 && adList.get(0) != null) {
            // The top ad is set only when the first entry has an image URL.
            val url = adList.get(0).adveImgUrl
            if (!url.isNullOrEmpty()) {
                homeAdapter?.setTopAdInfo(adList.get(0))
            }
        }
        adList = adMap["1137"]?.adveInfoList
        if (adList != null && adList.size > 0) {
            homeAdapter?.setBottomAdInfo(adList.get(0))
        }
        // adList holds the slot 1137 list here, possibly null, because it was last reassigned for
        // that slot.
        topBarViewHolder.showAd(adList)
        headList.add(HomeDataBean(4121, null))
    }

    /**
     * Only the first floating ad is shown. The button is hidden for an empty list or an empty
     * image URL, and left as it is when the first entry is null.
     */
    private fun setFloatAds(ads: List<GetAdInfoRes.AdveMapBean.AdveInfoListBean>?) {
        floatAdList.clear()
        if (ads != null && ads.size > 0) {
            floatAdList.addAll(ads)
        }
        if (floatAdList.size == 0) {
            floatBtn.visibility = View.GONE
            return
        }
        val ad = floatAdList.get(0)
        if (ad == null) {
            return
        }
        if (!TextUtils.isEmpty(ad.adveImgUrl)) {
            floatBtn.loadURL(ad.adveImgUrl, ad.adveSpaceWidth, ad.adveSpaceHeight)
            return
        }
        floatBtn.visibility = View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    /**
     * True only when a push dialog exists and reports true.
     */
    val isBack: Boolean
        get() = pushDialog?.isBack() ?: false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        pushDialog?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The receiver is removed and the location helper released before the view goes away.
     */
    override fun onDestroyView() {
        unregisterReceiver()
        locationHelper?.release()
        homeAdapter?.disableAnimation()
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        pushDialog?.onHiddenChanged(hidden)
    }

    fun onLoadList(needLoad: Int) {
        loadList()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // 3 is the request code used by requestLocationPermissions. A refusal is recorded, and the
        // flow continues without a fresh location through refreshLocation(false).
        if (3 == requestCode) {
            // Only the first result, coarse location, is checked.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationHelper?.requestLocation()
            } else {
                markLocationPermissionRejected()
                refreshLocation(false)
            }
        }
    }

    /**
     * Coarse location is always required, and from Android Q on fine location too. With them, the
     * helper requests a location and reports through refreshLocation. Otherwise an explanation
     * dialog is shown: confirm requests the permissions, and cancel continues without location.
     */
    fun checkLocationPermission() {
        val ctx = self
        if (ContextCompat.checkSelfPermission(
                ctx,
                "android.permission.ACCESS_COARSE_LOCATION"
            ) == PackageManager.PERMISSION_GRANTED &&
            (
                !AppUtils.isAndroidQOrLater() ||
                    ContextCompat.checkSelfPermission(
                        ctx,
                        "android.permission.ACCESS_FINE_LOCATION"
                    ) == PackageManager.PERMISSION_GRANTED
                )
        ) {
            locationHelper?.requestLocation()
        } else {
            PermissionHitDialog(self, { requestLocationPermissions() }, object : CancelClickListener {
                override fun onCancelClicked() {
                    refreshLocation(false)
                }
            })
                .setLocation(true)
                .showHitDialog()
        }
    }

    /**
     * Asks for fine location only from Android Q on, matching checkLocationPermission; the results
     * come back with code 3.
     */
    private fun requestLocationPermissions() {
        val permissions = if (AppUtils.isAndroidQOrLater()) {
            arrayOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
        } else {
            arrayOf("android.permission.ACCESS_COARSE_LOCATION")
        }
        requestPermissions(permissions, 3)
    }

    fun onRestart() {
        locationHelper?.onResume()
    }

    /**
     * Shows the maintenance tip only when the channel dialog exists and reports it is not
     * displayed, then consumes a pending reload.
     */
    override fun onResume() {
        super.onResume()
        if (channelDialog?.isNotDisplay() == true) {
            maintenanceTip?.showTip()
        }
        if (isReloadPending) {
            isReloadPending = false
            loadList()
        }
    }

    override fun initEvents() {
    }

    inner class MessageReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Reloads the default car only for logged-in users; the !! throws if the intent is
            // null.
            if ("dafultCarRefresh" == intent!!.action && AppUtils.isLoggedIn()) {
                loadPersonalCar()
            }
        }
    }
}
