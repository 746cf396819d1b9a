/*
 * Drives a two-tab header (wash and oil) above a horizontal strip of sub-items, and reports the
 * chosen sub-item to listener. Both lists live in one HomeTabBean shared with HomeTabAdapter: view
 * model results fill it, and refreshAdapter redraws it for the current type. A click on a header
 * resets index to 0, notifies the listener, restyles the headers and requests that tab's list only
 * if it is still empty. type and index together record what is shown, and restoreState scrolls
 * back to index.
 */
package app.home.viewholder

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.callback2.ItemCallback
import app.config.AppStateViewModel
import app.fragment.ArgumentFragment
import app.callback2.PositionClickListener
import app.home.adapter.HomeTabAdapter
import viewmodel.AdViewModels
import app.util.LogUtils as Logger
import app.viewmodel.ViewModels
import com.calvator.car.R
import com.calvator.car.business.carwash.req.CarWashReq
import com.calvator.car.business.carwash.res.GetCategoryInfoData
import com.calvator.car.business.home.entity.HomeTabBean
import com.calvator.car.business.home.entity.HomeTabOil
import com.calvator.car.business.home.entity.HomeTabWash
import com.calvator.car.base.javabean.BaseHttpReq
import com.calvator.car.business.home.res.OilNoListRes
import com.calvator.car.view.recycleview.CenterLayoutManager
import com.umeng.analytics.MobclickAgent

/**
 * @describe 洗车，加油 - tab标签
 */
class HomeTabHolder(val fragment: ArgumentFragment, itemView: View, val listener: ItemCallback?) :
    RecyclerView.ViewHolder(itemView) {
    private val stick_tab: View = itemView.findViewById(R.id.stick_tab)
    private val view_tab1: View = stick_tab.findViewById(R.id.view_tab1)
    private val view_tab2: View = stick_tab.findViewById(R.id.view_tab2)
    private val view_underline1: View = stick_tab.findViewById(R.id.view_underline1)
    private val view_underline2: View = stick_tab.findViewById(R.id.view_underline2)
    private val tv_tab1_name: TextView = stick_tab.findViewById(R.id.tv_tab1_name)
    private val tv_tab2_name: TextView = stick_tab.findViewById(R.id.tv_tab2_name)
    private val recyclerView: RecyclerView = stick_tab.findViewById(R.id.recyclerView)
    /**
     * This is the same instance handed to the adapter below, so filling its lists here changes
     * what the adapter draws once it is notified.
     */
    private val tabData = HomeTabBean()
    private var mAdapter: HomeTabAdapter
    private var type = 0 // 0:洗车，1:加油
    /**
     * Position within the list of the current type. Both types share it, which is why switching
     * headers resets it to 0.
     */
    private var index = 0

    init {
        mAdapter = HomeTabAdapter(fragment.self, tabData)
        recyclerView.layoutManager = CenterLayoutManager(fragment.context, RecyclerView.HORIZONTAL, false)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = mAdapter
        // A tap on a sub-item keeps its position and reports the item at that position in the list
        // of the current type.
        mAdapter.setClickListener(object : PositionClickListener {
            override fun click(position: Int) {
                this@HomeTabHolder.index = position
                dispatchTabItem(this@HomeTabHolder.type, position)
            }
        })
        fragment.getViewModel(ViewModels.CarWashViewModel::class.java).getResult()
            .observe(fragment.viewLifecycleOwner, Observer<List<GetCategoryInfoData>> { list ->
                if (list != null && list.size != 0) {
                    tabData.tabWashList.clear()
                    for (bean in list) {
                        // Each category adds one tab per entry in its subCategoryBeanList, so
                        // categories with 3 and 2 subcategories give 5 tabs. A null or empty
                        // result is ignored and the old tabs stay.
                        for (categoryBeanListBean in bean.subCategoryBeanList) {
                            tabData.tabWashList.add(HomeTabWash(categoryBeanListBean.subcategoryName,
                                categoryBeanListBean.categoryIcon, categoryBeanListBean.categoryCode,
                                categoryBeanListBean.subcategoryCode))
                        }
                    }
                    // Redraws only while the wash header is selected; otherwise the new data waits
                    // until selectTab switches back to wash.
                    if (this@HomeTabHolder.type == 0) {
                        refreshAdapter(0)
                    }
                }
            })
        fragment.getViewModel(AdViewModels.OilNoViewModel::class.java).getResult().observe(fragment.viewLifecycleOwner,
            Observer<List<OilNoListRes>> { list ->
                if (list == null || list.size == 0) {
                    return@Observer
                }
                // Same pattern for oil: oilNo is stored as text, and the adapter is refreshed only
                // while type is 1.
                tabData.tabOilList.clear()
                for (bean in list) {
                    tabData.tabOilList.add(HomeTabOil(bean.oilType, bean.oilName, bean.oilNo.toString()))
                }
                if (this@HomeTabHolder.type == 1) {
                    refreshAdapter(1)
                }
            })
        // Wash is the starting tab, so its list is requested at once and arrives through the
        // observer above.
        loadWashTabs()
        view_tab1.setOnClickListener {
            if (type == 0) return@setOnClickListener
            MobclickAgent.onEvent(fragment.self, "home_tab_near_shop")
            index = 0
            // The listener hears about item 0 before selectTab changes type and redraws. If that
            // list is still empty, nothing is reported, and the later observer update only redraws
            // the strip.
            dispatchTabItem(0, index)
            selectTab(0, false)
            loadWashTabs()
        }
        view_tab2.setOnClickListener {
            if (type == 1) return@setOnClickListener
            MobclickAgent.onEvent(fragment.self, "home_tab_oil")
            index = 0
            dispatchTabItem(1, index)
            selectTab(1, false)
            loadOilTabs()
        }
        // When oil is off, its header stays hidden and its list is never requested here. When oil
        // is on, the list is loaded early, so it may already be filled when the user switches.
        // Underline 2 starts hidden either way.
        if (AppStateViewModel.getInstance().isOilOpen()) {
            view_tab2.setVisibility(View.VISIBLE)
            tv_tab2_name.setVisibility(View.VISIBLE)
            view_underline2.setVisibility(View.GONE)
            loadOilTabs()
        } else {
            view_tab2.setVisibility(View.GONE)
            tv_tab2_name.setVisibility(View.GONE)
            view_underline2.setVisibility(View.GONE)
        }
        selectTab(0, true) // 初始化选中洗车
    }

    private fun loadWashTabs() {
        // Requests only when nothing is cached, so switching back to wash reuses the earlier list.
        // The request goes through the same CarWashViewModel whose result init observes.
        if (tabData.tabWashList == null || tabData.tabWashList.isEmpty()) {
            Logger.logVerbose("---home---tab getCategoryInfo")
            fragment.getViewModel(ViewModels.CarWashViewModel::class.java)
                .setTrackRequest(false).setShowLoading(false)
                .requestWithHeader("v6_2/carwashStore/getCategoryInfo", CarWashReq(), Array<GetCategoryInfoData>::class.java)
        }
    }

    private fun loadOilTabs() {
        if (tabData.tabOilList == null || tabData.tabOilList.isEmpty()) {
            Logger.logVerbose("---home---tab oilNoList")
            fragment.getViewModel(AdViewModels.OilNoViewModel::class.java).setTrackRequest(false).setShowLoading(false)
                .requestWithHeader("/v6_4/fleetin/station/oilNoList", BaseHttpReq(), Array<OilNoListRes>::class.java)
        }
    }

    private fun dispatchTabItem(type: Int, index: Int) {
        // Scrolls the strip first, then passes the item at index in the given list to listener.
        // index must lie within that list; an empty list stops after the scroll with no callback.
        scrollToPosition(index)
        if (type == 0) {
            if (tabData.tabWashList.size == 0) return
            listener?.onItemChanged(type, tabData.tabWashList[index])
        } else {
            if (tabData.tabOilList.size == 0) return
            listener?.onItemChanged(type, tabData.tabOilList[index])
        }
    }

    private fun scrollToPosition(position: Int) {
        recyclerView.smoothScrollToPosition(position)
    }

    private fun selectTab(type: Int, isInit: Boolean) {
        Logger.logVerbose("---home--tab selectTab type=$type")
        if (this.type == type) return
        this.type = type
        if (0 == type) {
            // The selected header gets 18sp text and its underline; the other header gets 16sp
            // text and no underline.
            tv_tab1_name.textSize = 18f
            tv_tab2_name.textSize = 16f
            view_underline1.visibility = View.VISIBLE
            view_underline2.visibility = View.GONE
        } else {
            tv_tab1_name.textSize = 16f
            tv_tab2_name.textSize = 18f
            view_underline1.visibility = View.GONE
            view_underline2.visibility = View.VISIBLE
        }
        if (!isInit) refreshAdapter(type)
    }

    private fun refreshAdapter(type: Int) {
        // Tells the adapter which list to draw and which entry to highlight, then rebinds every
        // item, because switching type replaces the whole list.
        mAdapter.tabType = type
        mAdapter.setSelectedIndex(index)
        mAdapter.notifyDataSetChanged()
    }

    fun restoreState() {
        // Public entry point that lets the owner reapply the remembered position by scrolling the
        // strip back to index.
        scrollToPosition(index)
        selectTab(type, false)
    }
}
