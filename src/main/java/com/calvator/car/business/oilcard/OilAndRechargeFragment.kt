/*
 * Builds a fuel-discount screen that switches between a native oil fragment and a web page
 * fragment under a bar of one or two tabs. onLoadData posts the bottom-info request, and the
 * observer set up in initView reads the first two entries of its result. From them it decides
 * which fragments exist and which sits at tab 0, adds them to one container, prefetches tab images
 * and binds the tab adapter. The shared flag oilFirst records which fragment is current, and
 * showTab, the tab click handler, the tab highlighting and onActivityResult all read it. Hide
 * changes, restart, back checks and activity results are forwarded to the child fragments.
 */
package com.calvator.car.business.oilcard

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.calvator.car.R
import com.calvator.car.business.home.req.GetAdInfoReq
import com.calvator.car.business.home.req.GetBottomInfoReq
import com.calvator.car.business.home.res.GetAdInfoRes
import com.calvator.car.business.home.res.GetBottomInfoRes
import com.calvator.car.business.home.res.GetBottomInfoRes.BottomListBean
import com.calvator.car.business.order.OrdersActivity
import com.calvator.car.view.recycleview.YRecyclerView
import com.umeng.analytics.MobclickAgent
import org.byteam.superadapter.SuperViewHolder
import display.DensityUtil
import app.fragment.CoreFragment
import pellenex.PelleNexFragment
import org.byteam.superadapter.SuperAdapter
import app.util.FragmentUtils
import app.util.FrescoImageLoader
import viewmodel.AdViewModels.AdInfoViewModel
import viewmodel.AdViewModels.BottomInfoViewModel
import app.expedite.web.ExpediteServiceWebFragment

class OilAndRechargeFragment : CoreFragment() {
    /**
     * Also acts as a guard: initView builds the screen only while this is null, so the set-up runs
     * once per fragment instance.
     */
    private var recyclerView: YRecyclerView? = null
    private var oilRushFragment: PelleNexFragment? = null
    private var expediteFragment: ExpediteServiceWebFragment? = null
    /**
     * True only when a second bottom entry exists and has an image map. It chooses between two
     * half-width tabs and one full-width tab, and between switching and simply showing fragments
     * in showTab.
     */
    private var hasSecondTab = false
    /**
     * Despite the name, true means the web fragment is the current tab. The observer sets it from
     * the channel, and each tab click recomputes it.
     */
    private var oilFirst = true
    private var resumed = true

    override fun initEvents() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_oil_recharge
    }

    override fun initRecyclerView() {

    }

    override fun init() {

    }

    override fun initView(view: View) {
        if (recyclerView == null) {
            setTitle("优惠加油")
            view.findViewById<View>(R.id.back).visibility = View.GONE
            MobclickAgent.onEvent(self, "project_vc_oil_card")
            setBgWhite()
            findView<TextView>(R.id.rightTex).apply {
                visibility = View.VISIBLE
                text = "订单"
                titleBar.setRightClickListener {
                    MobclickAgent.onEvent(self, "oil_station_nav_right_btn")
                    OrdersActivity.startAct(self, null, "0")
                }
            }
            // Assigning this closes the once-only guard checked above.
            recyclerView = findView(R.id.oilrushfeetab_recycler)
            // Runs for each bottom-info result from the request in onLoadData. A null result, a
            // null or empty list, or a null first entry leaves the screen with no tabs and no
            // child fragments.
            getViewModel(BottomInfoViewModel::class.java).result.observe(this) { getBottomInfoRes: GetBottomInfoRes? ->
                if (getBottomInfoRes?.bottomList != null && getBottomInfoRes.bottomList.size > 0) {
                    if (getBottomInfoRes.bottomList[0] != null) {
                        val bottomFirst = getBottomInfoRes.bottomList[0]
                        // Null when the list holds a single entry.
                        val bottomSecond = if (getBottomInfoRes.bottomList.size > 1) getBottomInfoRes.bottomList[1] else null
                        // A second tab is only shown when the second entry carries images
                        hasSecondTab = bottomSecond != null && bottomSecond.bottomImgMap != null
                        // Channel "1" on the first entry puts the web fragment at tab 0. The oil
                        // fragment is then built only when a second tab exists. Otherwise the oil
                        // fragment is tab 0 and the web fragment comes from the second entry, if
                        // a second tab exists.
                        if (TextUtils.equals(bottomFirst.channel, "1")) {
                            expediteFragment = ExpediteServiceWebFragment.newInstanceWithFlag(bottomFirst.linkAddress, true)
                            oilFirst = true
                            if (hasSecondTab) {
                                oilRushFragment = PelleNexFragment.newInstance(null, true)
                            }
                        } else {
                            if (hasSecondTab && bottomSecond != null) {
                                expediteFragment = ExpediteServiceWebFragment.newInstanceWithFlag(bottomSecond.linkAddress, true)
                            }
                            oilRushFragment = PelleNexFragment.newInstance(null, true)
                            oilFirst = false
                        }
                        // Adds the fragments to the same container in tab order, skipping any that
                        // are null or already added, so tab 0's fragment goes in first.
                        if (oilFirst) {
                            expediteFragment?.takeIf { !it.isAdded }?.let {
                                FragmentUtils.addFragment(childFragmentManager, it, R.id.oilrushfeetab_layout)
                            }
                            oilRushFragment?.takeIf { !it.isAdded }?.let {
                                FragmentUtils.addFragment(childFragmentManager, it, R.id.oilrushfeetab_layout)
                            }
                        } else {
                            oilRushFragment?.takeIf { !it.isAdded }?.let {
                                FragmentUtils.addFragment(childFragmentManager, it, R.id.oilrushfeetab_layout)
                            }
                            expediteFragment?.takeIf { !it.isAdded }?.let {
                                FragmentUtils.addFragment(childFragmentManager, it, R.id.oilrushfeetab_layout)
                            }
                        }
                        // The tab data mirrors the fragment set: the first entry always, the
                        // second only with hasSecondTab, so data holds one or two items.
                        val data = java.util.ArrayList<BottomListBean>().apply {
                            add(bottomFirst)
                            if (hasSecondTab) bottomSecond?.let { add(it) }
                        }
                        // Starts async loads of both images in the first entry's 3X list before
                        // the tabs are bound. The list must hold at least two non-null items.
                        if (data[0].bottomImgMap != null && data[0].bottomImgMap["3X"] != null && data[0].bottomImgMap["3X"]!!.size > 1 && data[0].bottomImgMap["3X"]!![0] != null && data[0].bottomImgMap["3X"]!![1] != null) {
                            FrescoImageLoader.loadBitmapAsync(data[0].bottomImgMap["3X"]!![0].imgUrl, null)
                            FrescoImageLoader.loadBitmapAsync(data[0].bottomImgMap["3X"]!![1].imgUrl, null)
                        }
                        // Whenever hasSecondTab is true, data[1] exists and its image map is
                        // non-null, so only the 3X list and its first two items need checking
                        // here.
                        if (hasSecondTab && data[1].bottomImgMap["3X"] != null && data[1].bottomImgMap["3X"]!!.size > 1 && data[1].bottomImgMap["3X"]!![0] != null && data[1].bottomImgMap["3X"]!![1] != null) {
                            FrescoImageLoader.loadBitmapAsync(data[1].bottomImgMap["3X"]!![0].imgUrl, null)
                            FrescoImageLoader.loadBitmapAsync(data[1].bottomImgMap["3X"]!![1].imgUrl, null)
                        }
                        // Order of the tabs as built here; tab 0 is the fragment that was added first
                        val isOilFirst = oilFirst
                        // The adapter keeps isOilFirst as the fixed build order while oilFirst
                        // changes with clicks. Comparing the two tells which position is current.
                        recyclerView!!.adapter = object : SuperAdapter<BottomListBean>(self, data, R.layout.item_pellenex_tab) {
                            override fun onBind(holder: SuperViewHolder?, viewType: Int, position: Int, item: BottomListBean?) {
                                if (holder == null || item == null) return
                                val tvName = holder.findViewById<TextView>(R.id.item_oilrushename)
                                tvName.text = item.bottomName
                                val tab: ViewGroup = holder.findViewById<ConstraintLayout>(R.id.item_oilrushetab)
                                val lp = tab.layoutParams
                                // Two tabs each take half the screen width; a single tab spans all
                                // of it.
                                lp.width = if (hasSecondTab) DensityUtil.getScreenWidth() / 2 else DensityUtil.getScreenWidth()
                                val hint = holder.findViewById<TextView>(R.id.item_oilrushehint)
                                val fresco: SimpleDraweeView = holder.findViewById(R.id.item_oilrusheimg)
                                fresco.setTag(R.id.tag_fresco, null)
                                if (position == 0) {
                                    // Position 0 is current while oilFirst still equals the build
                                    // order. For example, built with oil at tab 0 (isOilFirst
                                    // false) and nothing clicked, oilFirst is false. Position 0
                                    // then gets the highlight colour and image key "2", and
                                    // position 1 gets the plain colour and key "1".
                                    if (oilFirst == isOilFirst) {
                                        tvName.setTextColor(self.getColorRes(R.color.cff5400))
                                        FrescoImageLoader.showImage(fresco, GetBottomInfoRes.getBottomImgMapBean(item, "2"))
                                    } else {
                                        tvName.setTextColor(self.getColorRes(R.color.c222222))
                                        FrescoImageLoader.showImage(fresco, GetBottomInfoRes.getBottomImgMapBean(item, "1"))
                                    }
                                } else {
                                    // Position 1 is current only once oilFirst differs from the
                                    // build order, which happens after a click on it.
                                    if (oilFirst != isOilFirst) {
                                        tvName.setTextColor(self.getColorRes(R.color.cff5400))
                                        FrescoImageLoader.showImage(fresco, GetBottomInfoRes.getBottomImgMapBean(item, "2"))
                                    } else {
                                        tvName.setTextColor(self.getColorRes(R.color.c222222))
                                        FrescoImageLoader.showImage(fresco, GetBottomInfoRes.getBottomImgMapBean(item, "1"))
                                    }
                                }
                                hint.text = item.copywriting
                                // The hint is hidden when the copy text is null or empty.
                                hint.visibility = if (TextUtils.isEmpty(item.copywriting)) View.GONE else View.VISIBLE
                                // A click maps the position back to the flag. With the web page at
                                // tab 0 (isOilFirst true), position 0 gives true and position 1
                                // gives false; with oil at tab 0 the results flip. It then
                                // switches the child fragments and rebinds every tab so the
                                // highlight moves.
                                tab.setOnClickListener { MobclickAgent.onEvent(self, "oil_station_tab_0$position");oilFirst = (position == 0) == isOilFirst;showTab(oilFirst);notifyDataSetHasChanged() }
                            }
                        }
                        // Posted to the recycler view so the first showTab runs after this
                        // callback returns and after the add calls above. Because oilFirst still
                        // equals the build order here, it shows tab 0's fragment.
                        recyclerView!!.post { showTab(oilFirst) }
                    }
                }
            }
            checkNet()
        }
    }

    /**
     * Forwards the change to one child only: the oil fragment if it is not hidden, otherwise the
     * web fragment if it is not hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (oilRushFragment?.isHidden == false) {
            oilRushFragment?.onHiddenChanged(hidden)
        } else if (expediteFragment?.isHidden == false) {
            expediteFragment?.onHiddenChanged(hidden)
        }
    }

    override fun onLoadData() {
        // The bottom-info result drives the observer in initView. The ad-info request is sent with
        // its loading indicator turned off.
        getViewModel(BottomInfoViewModel::class.java).requestPostWithClass("/v6_3/page/getBottomInfo", GetBottomInfoReq("YHJY27"), GetBottomInfoRes::class.java)
        getViewModel(AdInfoViewModel::class.java).setShowLoading(false).requestPostWithClass("/v6_3/page/getAdInfo", GetAdInfoReq("KIY278"), GetAdInfoRes::class.java)
    }

    /**
     * Only the oil fragment receives the restart; nothing happens when it was never built.
     */
    fun onRestart() {
        if (oilRushFragment != null) {
            oilRushFragment!!.onRestart()
        }
    }

    /**
     * False when no oil fragment exists; otherwise the oil fragment's own answer decides.
     */
    fun isBack(): Boolean {
        return oilRushFragment != null && oilRushFragment!!.isBack()
    }

    /**
     * The parameter shadows the field, and the calls in this class pass the field. With two tabs
     * both fragments must exist, or nothing changes. True passes the web fragment first to
     * switchFragment and hides its title bar; false passes the oil fragment first and marks it
     * visible.
     */
    fun showTab(oilFirst: Boolean) {
        if (hasSecondTab) {
            if (null != expediteFragment && null != oilRushFragment) {
                if (oilFirst) {
                    FragmentUtils.switchFragment(expediteFragment!!, oilRushFragment!!)
                    expediteFragment!!.hideTitleBar()
                    if (!resumed) {
                        resumed = true
                        expediteFragment!!.onResume()
                    }
                } else {
                    FragmentUtils.switchFragment(oilRushFragment!!, expediteFragment!!)
                    oilRushFragment!!.markVisible()
                }
            }
        } else {
            // With one tab, channel "1" builds only the web fragment and any other channel builds
            // only the oil fragment, so exactly one of these branches applies.
            if (expediteFragment != null) {
                FragmentUtils.showFragment(expediteFragment!!)
            } else if (oilRushFragment != null) {
                FragmentUtils.showFragment(oilRushFragment!!)
                oilRushFragment!!.markVisible()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Routes the result to the current tab's fragment: the web fragment when oilFirst is true,
        // otherwise the oil fragment. A fragment that was never built gets nothing.
        if (oilFirst) {
            if (expediteFragment != null) {
                expediteFragment!!.onActivityResult(requestCode, resultCode, data)
            }
        } else {
            if (oilRushFragment != null) {
                oilRushFragment!!.onActivityResult(requestCode, resultCode, data)
            }
        }
    }
}
