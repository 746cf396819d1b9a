/*
 * Binds each car wash store row in a list from a store bean. onBind skips null holders or beans
 * and passes the rest to one private binder. That binder fills in the door photo, the badges, the
 * opening status, the comment and sold row, up to three service rows and an optional gift coupon.
 * Each section first resets its views to hidden or empty, because row views get reused. Click
 * handlers look up the three public listener fields only when a tap happens, so the caller can set
 * them at any time.
 */
package com.calvator.car.business.store.adapter

import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.callback2.PositionClickListener
import callback.ServiceBuyClickListener
import app.carwash.ui2.StoreServiceViewHolder
import app.util.AppUtils
import app.util.FrescoImageLoader
import com.facebook.drawee.view.SimpleDraweeView
import com.calvator.car.R
import com.calvator.car.base.activity.BaseActivity
import com.calvator.car.business.carwash.res.StoreEvaluateLabelDataRes
import org.byteam.superadapter.IMulItemViewType
import org.byteam.superadapter.SuperViewHolder
import display.DensityUtil
import org.byteam.superadapter.SuperAdapter

/**
 * The anonymous IMulItemViewType gives every position view type 0, with a count of 1, so every row
 * inflates item_car_wash_list_new.
 */
class CarWashStoreList3Adapter(val mActivity: BaseActivity, val mData: List<StoreEvaluateLabelDataRes.CarWashStoreListBean>?) : SuperAdapter<StoreEvaluateLabelDataRes.CarWashStoreListBean>(mActivity, mData, object : IMulItemViewType<StoreEvaluateLabelDataRes.CarWashStoreListBean> {
    override fun getLayoutId(viewType: Int): Int = R.layout.item_car_wash_list_new
    override fun getItemViewType(position: Int, bean: StoreEvaluateLabelDataRes.CarWashStoreListBean?): Int = 0
    override fun getViewTypeCount(): Int = 1
}) {

    // Gets the store bean together with the service that was tapped. Each service row built in the
    // binder calls it.
    var serviceBuyClickListener: ServiceBuyClickListener<StoreEvaluateLabelDataRes.CarWashStoreListBean, StoreEvaluateLabelDataRes.CarWashStoreListBean.ServiceListBean>? = null
    // Gets the adapter position when the gift coupon's go button is tapped. Nothing happens if
    // this is left null.
    var redEnvelopeClickListener: PositionClickListener? = null
    // Gets the adapter position when the store content area is tapped.
    var serviceDetailClickListener: PositionClickListener? = null


    // Looks up every child view on each bind and sets both the visible and the hidden state in
    // every branch, so a reused row never keeps values from its last bean.
    private fun bindCarWashStoreViewHolder(holder: SuperViewHolder, position: Int, bean: StoreEvaluateLabelDataRes.CarWashStoreListBean?) {
        //初始化布局
        val llStoreContent = holder.findViewById<View>(R.id.ll_store_content)
        val imgskan = holder.findViewById<SimpleDraweeView>(R.id.iv_door_img)
        val ivNewShop = holder.findViewById<ImageView>(R.id.iv_new_shop)
        val tvPause = holder.findViewById<TextView>(R.id.tv_pause)
        val tvRecoverTime = holder.findViewById<TextView>(R.id.tv_recover_time)
        val llResting = holder.findViewById<View>(R.id.ll_resting)
        val tvRestingTime = holder.findViewById<TextView>(R.id.tv_resting_time)
        val txtStoreName = holder.findViewById<TextView>(R.id.tv_store_name)
        val txtScore = holder.findViewById<TextView>(R.id.tv_score)
        val txtOrderNumber = holder.findViewById<TextView>(R.id.tv_order_number)
        val ivChain = holder.findViewById<ImageView>(R.id.iv_chain)
        val txtPrice = holder.findViewById<TextView>(R.id.tv_price)
        val llPrice = holder.findViewById<View>(R.id.ll_price)
        val txtStoreAddress = holder.findViewById<TextView>(R.id.tv_store_address)
        val txtDistance = holder.findViewById<TextView>(R.id.tv_distance)
        //评论
        val llBottomComment = holder.findViewById<View>(R.id.ll_bottom_comment)
        //热卖
        val tvBought = holder.findViewById<TextView>(R.id.tv_bought)
        //评论描述
        val llcomment = holder.findViewById<View>(R.id.ll_comment)
        val ivcomment = holder.findViewById<SimpleDraweeView>(R.id.iv_comment)
        val tvcomment = holder.findViewById<TextView>(R.id.tv_comment)

        val llServiceContent = holder.findViewById<ViewGroup>(R.id.ll_service_content)
        val viewMore = holder.findViewById<View>(R.id.view_more)

        //广告
        val llContainer = holder.findViewById<ViewGroup>(R.id.ll_ad)

        // The door photo falls back to a local resource when doorPhotoUrl is empty.
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.doorPhotoUrl)) {
                FrescoImageLoader.showImage(imgskan, bean.doorPhotoUrl)
            } else {
                FrescoImageLoader.showResource(imgskan, R.mipmap.xcmdmr)
            }

            //---------------------------------设置价格,连锁品牌--------------------------
            llPrice.visibility = View.GONE
            // llPrice was set to GONE on the line above, so here the chain icon depends only on
            // bean.isChain.
            if (bean.isChain && llPrice.visibility == View.GONE) {
                ivChain.visibility = View.VISIBLE
            } else {
                ivChain.visibility = View.GONE
            }

            //设置是否是新店logo
            if ("1" == bean.newShop) {
                ivNewShop.visibility = View.VISIBLE
            } else {
                ivNewShop.visibility = View.GONE
            }

            //设置休息中信息

            llResting.visibility = View.GONE
            // Status "3" shows the pause label and "endTime 恢复营业", and llResting stays hidden. Any
            // other status shows llResting only when isOpen() is false, with text like
            // "08:00-20:00" built from the start and end opening times.
            if (!TextUtils.isEmpty(bean.isStatus) && bean.isStatus == "3") {
                tvPause.visibility = View.VISIBLE
                tvRecoverTime.visibility = View.VISIBLE
                tvRecoverTime.text = AppUtils.defaultString(bean.endTime) + " 恢复营业"
            } else {
                tvPause.visibility = View.GONE
                tvRecoverTime.visibility = View.GONE

                if (!bean.isOpen()) {
                    llResting.visibility = View.VISIBLE
                    tvRestingTime.text = bean.openTimeStart + "-" + bean.openTimeEnd
                }
            }

            //---------------------------评论数据 及 已售数量----------------------------------------------------------------------------------------
            llBottomComment.visibility = View.GONE
            // llBottomComment starts hidden and is shown when there is comment text or when
            // isBuy() is true. If both are false, the whole bottom row stays hidden. A missing
            // brandImage shows the default head icon.
            if (!TextUtils.isEmpty(bean.showEvaluateText)) {
                if (!TextUtils.isEmpty(bean.brandImage)) {
                    FrescoImageLoader.showUrlWithSize(ivcomment, bean.brandImage, 0, DensityUtil.dp2px(15f))
                } else {
                    FrescoImageLoader.showResource(ivcomment, R.mipmap.icon_default_head)
                }
                tvcomment.text = bean.showEvaluateText
                llcomment.visibility = View.VISIBLE
                llBottomComment.visibility = View.VISIBLE
            } else {
                llcomment.visibility = View.GONE
            }

            if (bean.isBuy()) {
                tvBought.visibility = View.VISIBLE
                llBottomComment.visibility = View.VISIBLE
            } else {
                tvBought.visibility = View.GONE
            }

            // 店名
            txtStoreName.text = AppUtils.defaultString(bean.shopName)
            // 评分
            txtScore.text = if (TextUtils.isEmpty(bean.rating)) "0" else bean.rating
            // 销售量
            txtOrderNumber.text = if (!TextUtils.isEmpty(bean.orderNum)) bean.orderNum else "0"

            // 店的地址
            txtStoreAddress.text = AppUtils.defaultString(bean.address)

            // 原价
            txtPrice.visibility = View.GONE

            //距离
            txtDistance.text = AppUtils.formatDistance(bean.distance)

            //设置套餐信息
            llServiceContent.removeAllViews()
            // Rows are cleared above and rebuilt each time. With 5 services, viewMore shows and 3
            // rows are built. With 2 services, viewMore is hidden and 2 rows are built. With a
            // null or empty list, no rows are built.
            val serviceList = bean.serviceList
            val maxSize = 3
            if (serviceList != null && serviceList.size > maxSize) {
                viewMore.visibility = View.VISIBLE
            } else {
                viewMore.visibility = View.GONE
            }
            if (serviceList != null && !serviceList.isEmpty()) {
                // Caps the row count at maxSize. The inner check on size is always true once the
                // list is known to be non-empty.
                val size = if (serviceList.size > maxSize) maxSize else serviceList.size
                if (size > 0) {
                    for (i in 0 until size) {
                        // True only for the final row built. bindService gets !last, so every row
                        // gets true except the final one, which gets false. For example, with 3
                        // rows the values are true, true, false.
                        val last = i + 1 == size
                        val serviceView = LayoutInflater.from(mActivity).inflate(R.layout.include_store_service, llServiceContent, false)
                        // The lambda ties the tapped service to this row's bean. If
                        // serviceBuyClickListener is null, the safe call does nothing.
                        StoreServiceViewHolder(mActivity, serviceView) { b -> serviceBuyClickListener?.onClick(bean, b) }.bindService(serviceList[i], !last)
                        llServiceContent.addView(serviceView)
                    }
                }
            }

            //店铺详情
            llStoreContent.setOnClickListener {
                // The listener is read at tap time, and it gets the position captured when this
                // row was bound.
                serviceDetailClickListener?.click(position)
            }

            // Clearing the container stops a reused row from showing the coupon of an earlier
            // store when this bean has no payEndGift.
            llContainer.removeAllViews()
            if (bean.payEndGift != null) {
                val bottomLayout = LayoutInflater.from(mActivity).inflate(R.layout.item_red_envelope, llContainer, false)
                llContainer.addView(bottomLayout)
                val redTitle = bottomLayout.findViewById<TextView>(R.id.red_envelope_title)
                val redDes = bottomLayout.findViewById<TextView>(R.id.red_envelope_des)
                val goReceive = bottomLayout.findViewById<TextView>(R.id.red_envelope_go)
                // ruleReduce is turned into a string and passed through
                // AppUtils.trimTrailingZeros, then placed in a ¥ span colored #FF5C00 inside the
                // coupon title.
                redTitle.text = Html.fromHtml("送您一张<font color='#FF5C00'>¥" + AppUtils.trimTrailingZeros("" + bean.payEndGift.ruleReduce) + "</font>洗车券")
                // term fills the %s for the number of valid days.
                redDes.text = String.format("先到先得 有效期只有%s天", bean.payEndGift.term)
                goReceive.setOnClickListener { redEnvelopeClickListener?.click(position) }
            }
        }
    }

    // A null holder or bean leaves the row exactly as it was last bound.
    override fun onBind(holder: SuperViewHolder?, viewType: Int, position: Int, bean: StoreEvaluateLabelDataRes.CarWashStoreListBean?) {
        if (holder == null || bean == null) {
            return
        }
        bindCarWashStoreViewHolder(holder, position, bean)
    }

    // Matches the single view type in the constructor's IMulItemViewType, which returns 0 for
    // every position.
    override fun getItemViewType(position: Int): Int = 0

}
