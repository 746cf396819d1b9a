/*
 * Drives a two-tab block listing nearby car wash stores and nearby oil stations, and keeps the
 * whole block and each tab hidden until its list has data. bindData saves the city and coordinates
 * and posts the wash store request. The wash observer drops the current store, keeps at most six,
 * and then posts the oil station request. The oil observer stores its list and calls refreshData,
 * which rebuilds items, notifies the listener and recomputes visibility and the selected tab. So
 * the visible state is rebuilt only after an oil response, and onStoreIdChanged must run before
 * the wash response for the current store to be excluded.
 */
package app.carwash.ui

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.calvator.car.R
import com.calvator.car.base.activity.BaseActivity
import com.calvator.car.business.carwash.res.CarwashStoreListResData
import com.calvator.car.business.carwash.res.StoreEvaluateLabelDataRes
import com.calvator.car.business.home.req.OilListReq
import com.calvator.car.business.home.res.HomeListData
import com.calvator.car.business.home.res.OilListRes
import com.calvator.car.business.store.req.CarwashStoreListReq
import com.calvator.car.config.Store
import com.umeng.analytics.MobclickAgent
import app.util.FrescoImageLoader
import app.util.ListUtils
import display.DensityUtil
import viewmodel.AdViewModels.OilListViewModel
import store.StoreResTypes.CarwashStoreListType
import java.io.Serializable

/**
 * 附近门店 / 附近油站 tabs holder
 */
class NearbyTabsHolder(
    private val activity: BaseActivity,
    private val itemView: View,
    private val listener: TabListener
) {

    private val washTab = itemView.findViewById<View>(R.id.tab_wash)
    private val oilTab = itemView.findViewById<View>(R.id.tab_oil)

    private val washUnderline = washTab.findViewById<View>(R.id.view_underline)
    private val washLabel = washTab.findViewById<TextView>(R.id.tv_tab_name)

    private val oilUnderline = oilTab.findViewById<View>(R.id.view_underline)
    private val oilLabel = oilTab.findViewById<TextView>(R.id.tv_tab_name)
    private val oilTag = oilTab.findViewById<SimpleDraweeView>(R.id.iv_tab_tag)

    /**
     * Id of the store to leave out of the nearby wash list; only onStoreIdChanged sets it.
     */
    var storeId: String? = null
        private set

    private var cityName: String? = null

    private var longitude: String? = null

    private var latitude: String? = null

    /**
     * Latest lists after filtering; null or empty hides that tab. washList may be a subList view
     * over the response's own list.
     */
    private var washList: List<StoreEvaluateLabelDataRes.CarWashStoreListBean>? = null
    private var oilList: List<OilListRes.ListBean>? = null
    /**
     * 0 means wash and 1 means oil; the click handlers compare against it to ignore taps on the
     * tab already selected.
     */
    private var selectedTab = 0

    /**
     * Cleared and refilled in place on every refresh, so callers keep one reference and read it
     * after onTabSelected fires.
     */
    val items = mutableListOf<HomeListData<Serializable>>()

    /**
     * Receives 0 or 1 for the tab whose rows are now in items, or -1 when both lists are empty and
     * items was cleared.
     */
    interface TabListener {
        fun onTabSelected(tabIndex: Int)
    }

    /**
     * Everything starts hidden, and the block appears only once updateVisibility finds data; both
     * observers are registered here, ahead of any bindData call.
     */
    init {
        itemView.visibility = View.GONE
        washTab.visibility = View.GONE
        oilTab.visibility = View.GONE
        oilTag.visibility = View.GONE

        washLabel.text = "附近门店"
        oilLabel.text = "附近油站"

        washTab.setOnClickListener { switchToWash() }
        oilTab.setOnClickListener { switchToOil() }

        updateTabStyle(0)
        initViewModels()
    }

    private fun switchToWash() {
        // Tapping the selected tab again does nothing, so the listener is not called twice.
        if (selectedTab == 0) return
        selectedTab = 0
        updateTabStyle(0)
        refreshItems(0)
    }

    private fun switchToOil() {
        if (selectedTab == 1) return
        // The analytics event is sent only on an actual switch to the oil tab.
        MobclickAgent.onEvent(activity, "shop_detail_near_oil_station")
        selectedTab = 1
        updateTabStyle(1)
        refreshItems(1)
    }

    private fun initViewModels() {
        activity.getViewModel(OilListViewModel::class.java)
            .result
            .observe(activity) { res ->
                if (res != null && res.list != null && res.list.size > 0) {
                    if (TextUtils.isEmpty(res.titleImg)) {
                        oilTag.visibility = View.GONE
                    } else {
                        oilTag.visibility = View.VISIBLE
                        FrescoImageLoader.showUrlWithSize(
                            oilTag,
                            res.titleImg,
                            0,
                            DensityUtil.dp2px(32f)
                        )
                    }
                    oilList = res.list
                } else {
                    oilTag.visibility = View.GONE
                    oilList = null
                }
                // Runs for every oil response, even an empty one, so the block hides when both
                // lists end up empty.
                refreshData()
            }

        activity.getViewModel(CarwashStoreListType::class.java)
            .result
            .observe(activity) { rsp ->
                if (rsp != null && rsp.carWashStoreList != null && rsp.carWashStoreList.size > 0) {
                    // drop the current store from the nearby list
                    var position = 0
                    // Walks indices 0..size with a do-while and removes only the first entry whose
                    // id equals storeId. With three stores and the match at index 1: index 0
                    // misses, nextIndex 1 ≤ 2 continues, index 1 is removed and the loop ends with
                    // two stores. A null storeId matches only entries whose id is null.
                    val size = rsp.carWashStoreList.size - 1
                    if (size >= 0) {
                        do {
                            val nextIndex = position + 1
                            if (rsp.carWashStoreList[position].id == storeId) {
                                rsp.carWashStoreList.removeAt(position)
                                break
                            }
                            position = nextIndex
                        } while (nextIndex <= size)
                    }

                    // Caps the list at six. If ten stores come back and one is the current store,
                    // nine remain, and subList(0, 6) keeps the first six.
                    washList = if (rsp.carWashStoreList.size > 6) {
                        rsp.carWashStoreList.subList(0, 6)
                    } else {
                        rsp.carWashStoreList
                    }
                } else {
                    washList = null
                }

                // Chaining the oil request here means it is sent only after a wash response. It
                // uses the city and coordinates saved by bindData.
                requestOilList(cityName, latitude, longitude)
            }
    }

    /**
     * The selected tab gets the underline and an 18sp label, and the other tab gets 16sp with no
     * underline; any index other than 0 styles the oil tab as selected.
     */
    private fun updateTabStyle(tabIndex: Int) {
        if (tabIndex == 0) {
            washUnderline.visibility = View.VISIBLE
            oilUnderline.visibility = View.GONE
            washLabel.textSize = 18f
            oilLabel.textSize = 16f
        } else {
            washUnderline.visibility = View.GONE
            oilUnderline.visibility = View.VISIBLE
            washLabel.textSize = 16f
            oilLabel.textSize = 18f
        }
    }

    /**
     * Rows are tagged 1 for wash and 2 for oil. If the chosen list is null, items stays empty but
     * the listener is still notified.
     */
    private fun refreshItems(tab: Int) {
        when (tab) {
            0 -> {
                items.clear()
                washList?.let { list ->
                    items.addAll(ArrayList<HomeListData<Serializable>>().apply {
                        list.forEach { add(HomeListData(1, it)) }
                    })
                }
                listener.onTabSelected(0)
            }

            1 -> {
                items.clear()
                oilList?.let { list ->
                    items.addAll(ArrayList<HomeListData<Serializable>>().apply {
                        list.forEach { add(HomeListData(2, it)) }
                    })
                }
                listener.onTabSelected(1)
            }

            else -> {
                items.clear()
                listener.onTabSelected(-1)
            }
        }
    }

    private fun refreshData() {
        // The wash tab wins whenever it has data, so a new response resets the view to wash even
        // if oil was selected.
        when {
            ListUtils.isNotEmptyList(washList) -> refreshItems(0)
            ListUtils.isNotEmptyList(oilList) -> refreshItems(1)
        }

        // When both lists are empty, items is cleared and the listener is told -1.
        if (ListUtils.isEmptyList(washList) && ListUtils.isEmptyList(oilList)) {
            refreshItems(-1)
        }

        updateVisibility()
    }

    private fun updateVisibility() {
        if (ListUtils.isNotEmptyList(washList) || ListUtils.isNotEmptyList(oilList)) {
            itemView.visibility = View.VISIBLE
        } else {
            itemView.visibility = View.GONE
        }

        if (ListUtils.isNotEmptyList(washList)) {
            washTab.visibility = View.VISIBLE
        } else {
            washTab.visibility = View.GONE
        }

        if (ListUtils.isNotEmptyList(oilList)) {
            oilTab.visibility = View.VISIBLE
        } else {
            oilTab.visibility = View.GONE
        }

        // Oil becomes selected only when the wash tab is hidden; with both tabs hidden this still
        // yields 1.
        selectedTab = if (washTab.visibility == View.GONE) 1 else 0
        updateTabStyle(selectedTab)
    }

    /**
     * Saves the city and coordinates for the later oil request and starts the chain. The storeId
     * argument goes out as the request's serviceCode and leaves the storeId field unchanged.
     * categoryCode becomes subCategoryCode, and longitude is not used in the oil request until the
     * wash response arrives.
     */
    fun bindData(
        cityName: String?,
        storeId: String?,
        categoryCode: String?,
        longitude: String?,
        latitude: String?,
        carTypeCode: String?
    ) {
        this.cityName = cityName
        this.longitude = longitude
        this.latitude = latitude

        requestWashList(cityName, storeId, categoryCode, carTypeCode, latitude, longitude)
    }

    private fun requestWashList(
        cityName: String?,
        serviceCode: String?,
        categoryCode: String?,
        carTypeCode: String?,
        latitude: String?,
        longitude: String?
    ) {
        val req = CarwashStoreListReq().apply {
            this.cityName = cityName
            this.serviceCode = serviceCode
            this.subCategoryCode = categoryCode
            this.priority = Store.Priority.dis.values
            // Ten are requested while at most six are kept, so dropping the current store can
            // still leave six.
            this.pageSize = "10"
            // bigCar stays at the request's default when carTypeCode is null or empty.
            if (!TextUtils.isEmpty(carTypeCode)) {
                this.bigCar = carTypeCode
            }
            this.cusumerLatitude = latitude
            this.cusumerLongitude = longitude
        }

        activity.getViewModel(CarwashStoreListType::class.java)
            .setTrackRequest(false)
            .apply {
                requestPostWithClass("v6_6/carwashStore/carwashStoreList", req, CarwashStoreListResData::class.java)
            }
    }

    private fun requestOilList(cityName: String?, latitude: String?, longitude: String?) {
        val req = OilListReq().apply {
            this.cityName = cityName
            this.cusumerLatitude = latitude
            this.cusumerLongitude = longitude
            // Asks for the first page of six, which matches the six-row cap applied to wash
            // stores.
            this.pageNum = "1"
            this.pageSize = "6"
            this.oilNo = "92"
            this.priority = Store.Priority.dis.values
        }

        activity.getViewModel(OilListViewModel::class.java)
            .setTrackRequest(false)
            .requestPostWithClass("/v6_4/fleetin/station/list", req, OilListRes::class.java)
    }

    /**
     * The id is read only inside the wash observer, so changing it after a response has arrived
     * does not refilter the list already shown.
     */
    fun onStoreIdChanged(storeId: String?) {
        this.storeId = storeId
    }

    fun getItemView(): View = itemView

    fun getListener(): TabListener = listener

    fun getActivity(): BaseActivity = activity
}
