/*
 * Shows a bottom popup that offers up to three VIP tiers, lets the user pick one, lists that
 * tier's rights and opens a purchase web page for it. Constructing it subscribes to the activity's
 * VipPopResType view model. getData posts the request, and each observed result stores data and
 * calls showDialog. onCreate binds views, wires the click handlers and calls updateView, which
 * syncs selectType, redraws every tier slot and refills the rights list. selectType is a field, so
 * once a tier is chosen it overrides the response's default for the life of this instance.
 */
package com.calvator.car.business.store.dialog

import android.graphics.Color
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.store.grid.VipPopOptionAdapter
import app.util.AppUtils
import app.util.SpanBuilder
import app.util.UrlConfig
import com.calvator.car.R
import com.calvator.car.base.activity.BaseActivity
import com.calvator.car.base.javabean.BaseHttpReq
import com.calvator.car.business.store.res.VipPopBean
import com.calvator.car.business.store.res.VipPopOptionBean
import com.calvator.car.business.store.res.VipPopRes
import com.lxj.xpopup.core.BottomPopupView
import com.umeng.analytics.MobclickAgent
import com.lxj.xpopup.XPopup
import store.StoreResTypes
import java.lang.ref.WeakReference

/**
 * The activity is passed to BottomPopupView as its context and is also kept in mActivityReference,
 * which getData and the confirm handler read.
 */
class VipPopuWindow(mActivity: BaseActivity) : BottomPopupView(mActivity) {
    private var tvTitle2: TextView? = null
    private var tvVipSavePrice: TextView? = null
    private var tvNoSavePrice: TextView? = null
    private var ivVip3: ImageView? = null// 开通vip背景
    private var ivVip3S: View? = null
    private var ivVip2: ImageView? = null
    private var ivVip2S: View? = null
    private var ivVip1: ImageView? = null
    private var ivVip1S: View? = null
    private var tvVip3Name: TextView? = null
    private var tvVip2Name: TextView? = null
    private var tvVip1Name: TextView? = null

    private var tvVip3Price: TextView? = null
    private var tvVip2Price: TextView? = null
    private var tvVip1Price: TextView? = null
    private var tvConfirm: TextView? = null
    private var groupVip3: View? = null
    private var groupVip2: View? = null
    private var groupVip1: View? = null

    private var ivVip3Tag: View? = null

    private var ivCancel: View? = null
    private var tvVip3Title: TextView? = null
    private var tvVip2Title: TextView? = null

    private var adapter: VipPopOptionAdapter? = null
    /**
     * Rights of the selected tier; the adapter is given this same list, and it is cleared and
     * refilled in place.
     */
    private val selectDataList = mutableListOf<VipPopOptionBean>()
    /**
     * Cache for getViewById, keyed by view id.
     */
    private val views = SparseArray<View>()
    /**
     * "-1" means no choice yet; the first updateSelectDataList copies data.selectType into it.
     */
    private var selectType = "-1" //选择的type
    /**
     * Last non-null response from the view model.
     */
    private var data: VipPopRes? = null
    private val mActivityReference: WeakReference<BaseActivity>

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_vip_pop
    }


    init {
        mActivityReference = WeakReference(mActivity)
        mActivity.getViewModel(StoreResTypes.VipPopResType::class.java).let {
            val live = it.result
            // Clears observers this activity already registered on the same LiveData, so that an
            // earlier popup does not also react to the new result.
            live.removeObservers(mActivity)
            live.observe(mActivity) { t ->
                if (t != null) this.data = t
                if (this.data != null) {
                    showDialog()
                }
            }
        }
    }

    private fun initView() {

        tvTitle2 = findViewById(R.id.tv_title2)
        tvVipSavePrice = findViewById(R.id.tv_vip_save_price)
        tvNoSavePrice = findViewById(R.id.tv_no_save_price)
        tvConfirm = findViewById(R.id.tv_confirm)
        tvVip3Title = findViewById(R.id.tv_vip3_title)
        tvVip2Title = findViewById(R.id.tv_vip2_title)

        ivCancel = getViewById(R.id.iv_cancel)
        ivVip3 = getViewById(R.id.iv_vip_3)// 开通vip背景
        ivVip2 = getViewById(R.id.iv_vip_2)
        ivVip1 = getViewById(R.id.iv_vip_1)

        ivVip3Tag = getViewById(R.id.iv_vip3_tag)
        tvVip3Name = getViewById(R.id.tv_vip3_name)
        tvVip2Name = getViewById(R.id.tv_vip2_name)
        tvVip1Name = getViewById(R.id.tv_vip1_name)

        tvVip3Price = getViewById(R.id.tv_vip3_price)
        tvVip2Price = getViewById(R.id.tv_vip2_price)
        tvVip1Price = getViewById(R.id.tv_vip1_price)


        ivVip3S = getViewById(R.id.iv_vip3_s)// 选中
        ivVip2S = getViewById(R.id.iv_vip2_s)
        ivVip1S = getViewById(R.id.iv_vip1_s)

        groupVip3 = getViewById(R.id.group_vip3)
        groupVip2 = getViewById(R.id.group_vip2)
        groupVip1 = getViewById(R.id.group_vip1)

        // Slot 2 is INVISIBLE rather than GONE, so it keeps its layout space while hidden;
        // updateViewByIndexData makes each slot that has data VISIBLE.
        groupVip3?.visibility = GONE
        groupVip2?.visibility = INVISIBLE
        groupVip1?.visibility = GONE

        ivVip3S?.visibility = GONE
        ivVip2S?.visibility = GONE
        ivVip1S?.visibility = GONE

        tvVip3Title?.visibility = GONE
        tvVip2Title?.visibility = GONE


    }

    /**
     * 更新数据
     */
    private fun updateSelectDataList(): VipPopBean? {

        // With no tier list there is nothing to select or draw, and null is returned.
        val typeInfos = data?.typeInfos ?: return null
        var result: VipPopBean? = null
        typeInfos.forEachIndexed { index, it ->
            var selectType_ = data?.selectType ?: return null
            // Example: selectType "-1" and default "2" make selectType "2"; after the user taps a
            // tier of type "4", selectType stays "4" and the default is ignored.
            if (selectType != "-1") {
                selectType_ = selectType
            } else {
                selectType = selectType_
            }
            // Each slot is redrawn before matching, using selectType as already resolved above.
            updateViewByIndexData(index, it)
            val rightsList = it?.rightsList
            // The list is replaced by the selected type's rights, which may be empty. If several
            // items match, the last one wins.
            if (it != null && it.vipType == selectType_) {
                selectDataList.clear()
                if (null != rightsList) selectDataList.addAll(rightsList)
                result = it
            }
        }
        return result
    }

    private fun updateView() {
        val result = updateSelectDataList()
        // With no matching tier the button text is set to null.
        tvConfirm?.text = result?.vipPayTitle

        val typeInfos = data?.typeInfos
        val size = (typeInfos?.size) ?: 0
        // Per-tier headers appear only with one or two tiers; for example, one tier with 5 rights
        // shows "尊享5大特权" above the first slot.
        if (size <= 2) {
            tvVip3Title?.visibility = VISIBLE
            val vipPopBean = typeInfos?.getOrNull(0)
            if (vipPopBean != null) {
                val allSizeNum = vipPopBean.rightsList?.size ?: 0
                tvVip3Title?.text =
                    if (allSizeNum > 0) "尊享" + allSizeNum + "大特权" else ""
            }
            if (size == 2) {
                tvVip2Title?.visibility = VISIBLE
                // get(1) is in range here because size is exactly 2.
                val vipPopBean_ = typeInfos?.get(1)
                if (vipPopBean_ != null) {
                    val allSizeNum = vipPopBean_.rightsList?.size ?: 0
                    tvVip2Title?.text =
                        if (allSizeNum > 0) "尊享" + allSizeNum + "大特权" else ""
                }
            }
        }




        if (result != null) {
            result.vipName?.let {

                val str1 = "开通" + it + "享"
                val str2 = result.titleRedTxt.toString()
                val str3 = "等权益"

                // The red span covers exactly str2; if vipName has 2 characters, str1 has 5 and
                // the red range runs from 5 to 5 plus the length of str2.
                tvTitle2?.text = SpanBuilder.setText(str1 + str2 + str3)
                    .setColor(
                        Color.parseColor("#FF3F40"), str1.length,
                        str1.length + str2.length
                    ).getBuilder()

            }

        }

        if (result != null) {
            val noOpenSaveMoney = result.noOpenSaveMoney
            if (noOpenSaveMoney != null) {

                // The amount goes through Double before trimming, so it is formatted as a decimal.
                var noOpenSaveMoneyStr =
                    AppUtils.trimTrailingZeros(noOpenSaveMoney.toDouble().toString())

                // The size and colour spans cover the one character after the number, the "元"
                // suffix; for an amount string "12.5" that is the range 4 to 5.
                tvNoSavePrice?.text = SpanBuilder.setText("$noOpenSaveMoneyStr" + "元")
                    .setSize(noOpenSaveMoneyStr.length, noOpenSaveMoneyStr.length + 1, 10)
                    .setColor(
                        Color.parseColor("#222222"), noOpenSaveMoneyStr.length,
                        noOpenSaveMoneyStr.length + 1
                    )
                    .getBuilder()
            }

        }

        if (result != null) {
            val openSaveMoney = result.openSaveMoney
            if (openSaveMoney != null) {
                // Same format as above, but only the suffix size changes, not its colour.
                var openSaveMoneyStr = AppUtils.trimTrailingZeros(openSaveMoney.toDouble().toString())
                tvVipSavePrice?.text =
                    SpanBuilder.setText("$openSaveMoneyStr" + "元").setSize(
                        openSaveMoneyStr.length
                        , openSaveMoneyStr.length + 1
                        , 10
                    )
                        .getBuilder()
            }

        }


        // A new layout manager and adapter are set on every updateView call, both bound to
        // selectDataList.
        var rv_list: RecyclerView = findViewById(R.id.rv_item)
        rv_list.layoutManager = LinearLayoutManager(context)
        adapter = VipPopOptionAdapter(context, selectDataList)
        rv_list.adapter = adapter
        adapter?.notifyDataSetChanged()


    }

    /**
     * 根据数据更新view
     */
    private fun updateViewByIndexData(index: Int, vipPopBean: VipPopBean?) {
        if (vipPopBean == null) {
            return
        }
        // Index 0 maps to the vip3 views, 1 to vip2 and 2 to vip1; any other index leaves all of
        // these null, so the safe calls below do nothing.
        var groupItem = null as View?
        var ivVipItem = null as ImageView?
        var ivVipItemS = null as View?
        var tvVipItemName = null as TextView?
        var tvVipItemPrice = null as TextView?
        when (index) {
            0 -> {
                groupItem = groupVip3
                ivVipItem = ivVip3
                ivVipItemS = ivVip3S
                tvVipItemName = tvVip3Name
                tvVipItemPrice = tvVip3Price
            }
            1 -> {
                groupItem = groupVip2
                ivVipItem = ivVip2
                ivVipItemS = ivVip2S
                tvVipItemName = tvVip2Name
                tvVipItemPrice = tvVip2Price
            }
            2 -> {
                groupItem = groupVip1
                ivVipItem = ivVip1
                ivVipItemS = ivVip1S
                tvVipItemName = tvVip1Name
                tvVipItemPrice = tvVip1Price
            }
        }

        groupItem?.visibility = VISIBLE
        // The selected tier gets the selected background and check mark; every other drawn tier
        // gets the normal ones.
        if (selectType == vipPopBean.vipType) {
            ivVipItem?.setImageResource(R.drawable.icon_vip_s_bg)
            ivVipItemS?.visibility = VISIBLE
        } else {
            ivVipItem?.setImageResource(R.drawable.icon_vip_n_bg)
            ivVipItemS?.visibility = GONE
        }

        // ivVip3Tag is a single view: the first item resets it, and any item of type 4 shows it.
        if (vipPopBean.vipType == "4") {
            ivVip3Tag?.visibility = VISIBLE
        } else if (index == 0) {
            ivVip3Tag?.visibility = GONE
        }
        tvVipItemName?.text = vipPopBean.vipName

        // Unlike updateView, the value is trimmed without the Double step; a null amount shows
        // just "省¥".
        val saveMoney = vipPopBean.openSaveMoney?.toString()
        val saveMoneyStr = if (saveMoney != null) AppUtils.trimTrailingZeros(saveMoney) else ""
        val str = "省¥$saveMoneyStr"
        // The first two characters, "省¥", get size 12 and the amount after them is bold.
        tvVipItemPrice?.text =
            SpanBuilder.setText(str).setSize(0, 2, 12).setBold(2, str.length).getBuilder()


    }

    /**
     * Nothing is returned here: the response arrives through the LiveData observed in init, which
     * then shows the popup. If the activity is gone, no request is made.
     */
    fun getData() {
        mActivityReference.get()?.let {
            it.getViewModel(StoreResTypes.VipPopResType::class.java).let {
                it.requestPostWithClass(
                    "/v6_4/vip/buyInfo",
                    BaseHttpReq(),
                    VipPopRes::class.java
                )
            }
        }


    }

    /**
     * T is inferred from the caller's target type, and the cast is not checked. Once a view is
     * found it is cached, so later calls skip findViewById.
     */
    fun <T : View> getViewById(@IdRes id: Int): T {
        val t: T? = views[id] as T?
        return if (t != null) {
            t
        } else {
            val view: T = findViewById(id)
            views.put(id, view)
            view
        }
    }

    override fun onCreate() {
        // Views must be bound before the listeners below can attach to them.
        initView()
        // Tapping slot 0 selects the first tier's type; tapping the tier that is already selected
        // does nothing.
        ivVip3?.setOnClickListener {
            val vipType =
                data?.typeInfos?.let {
                    return@let it.getOrNull(0)
                }?.let {
                    return@let it.vipType
                }
            if (vipType != null && selectType != vipType) {
                selectType = vipType
                updateView()
            }
        }
        // Same as above for the second tier.
        ivVip2?.setOnClickListener {
            val vipType =
                data?.typeInfos?.let {
                    return@let it.getOrNull(1)
                }?.let {
                    return@let it.vipType
                }
            if (vipType != null && selectType != vipType) {
                selectType = vipType
                updateView()
            }
        }
        // Same as above for the third tier.
        ivVip1?.setOnClickListener {
            val vipType =
                data?.typeInfos?.let {
                    return@let it.getOrNull(2)
                }?.let {
                    return@let it.vipType
                }
            if (vipType != null && selectType != vipType) {
                selectType = vipType
                updateView()
            }
        }
        ivCancel?.setOnClickListener {

            dismiss()
        }

        tvConfirm?.setOnClickListener {

            dismiss()

            // The result is recomputed from the current selectType so that the URL uses the tier
            // on screen.
            val result = updateSelectDataList()
            mActivityReference.get()?.let {
                if (result != null) {
                    // Example: vipType "4" and vipPrice 198 append "?vipType=4&amount=198" to the
                    // built page URL; with no match no page opens.
                    AppUtils.openWebView(
                            it,
                        UrlConfig.buildH5Url("vip/buy")
                            + "?vipType=" + result.vipType
                            + "&amount=" + result.vipPrice,
                            null
                    )
                }

            }
        }
        // Without data the analytics event and first draw are skipped, though the listeners stay
        // attached.
        val vipData = data ?: return
        // The event name uses the response's default type, for example "vip_alert_click_type_2",
        // not the user's choice.
        MobclickAgent.onEvent(context, "vip_alert_click_type_${vipData.selectType}")

        updateView()


    }

    /**
     * Runs for every non-null observed result. The popup is destroyed on dismiss, has no shadow or
     * drag, and cannot be closed by an outside touch or the back key, so only the cancel and
     * confirm views close it.
     */
    fun showDialog() {
        XPopup.Builder(this@VipPopuWindow.context)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .hasShadowBg(false)
            .enableDrag(false)
            .asCustom(this)
            .show()

    }


}
