/*
 * Fills one store row per StoreChannelDataRes.StoreChannelListBean, using a fixed item layout. The
 * row shows the door photo, the new-shop and chain flags, the paused or resting state, the rating,
 * sales, address, distance, comment text and brand image. It also builds up to three
 * recommended-service cards inside the row. Because SuperAdapter reuses holders, every view's
 * visibility is set on each bind, and dynamic children are cleared before they are rebuilt. Taps
 * are not handled here: they are passed out through two optional listener fields, a store tap as
 * the row position and a service tap as the service bean.
 */
package com.calvator.car.business.store.adapter

import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.callback2.PositionClickListener
import app.callback2.ResultCallback2
import app.util.AppUtils
import display.DensityUtil
import app.util.FrescoImageLoader
import app.util.LogUtils
import app.util.SpanBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.calvator.car.R
import com.calvator.car.base.activity.BaseActivity
import com.calvator.car.business.carwash.res.StoreChannelDataRes
import org.byteam.superadapter.SuperViewHolder
import org.byteam.superadapter.SuperAdapter

class StoreChannelListAdapter(val mActivity: BaseActivity, mData: List<StoreChannelDataRes.StoreChannelListBean>) : SuperAdapter<StoreChannelDataRes.StoreChannelListBean>(mActivity, mData, R.layout.item_store_channel_new) {

    /**
     * Set by the owner to receive the tapped row's position; while it is null, taps on the store
     * area do nothing.
     */
    var storeDetailClickListener: PositionClickListener? = null
    /**
     * Receives the service bean of a tapped recommended-service card; while it is null, card taps
     * are ignored.
     */
    var serviceDetailClickListener: ResultCallback2<StoreChannelDataRes.StoreListServiceBean>? = null

    override fun onBind(holder: SuperViewHolder?, viewType: Int, position: Int, bean: StoreChannelDataRes.StoreChannelListBean?) {
        if (holder != null && bean != null) {

            val ivImg = holder.findViewById<SimpleDraweeView>(R.id.iv_store_img)
            val ivNewShopTag = holder.findViewById<ImageView>(R.id.iv_new_shop)
            val tvPause = holder.findViewById<TextView>(R.id.tv_pause)
            val tvRecoverTime = holder.findViewById<TextView>(R.id.tv_recover_time)
            val llRest = holder.findViewById<View>(R.id.ll_resting)
            val tvRest = holder.findViewById<TextView>(R.id.tv_resting_time)
            val tvName = holder.findViewById<TextView>(R.id.tv_store_name)
            val tvScore = holder.findViewById<TextView>(R.id.tv_score)
            val tvSales = holder.findViewById<TextView>(R.id.tv_sold_number)
            val ivChain = holder.findViewById<ImageView>(R.id.iv_chain)
            val llPrice = holder.findViewById<View>(R.id.ll_price)
            val tvPrice = holder.findViewById<TextView>(R.id.tv_price)
            val tvAddress = holder.findViewById<TextView>(R.id.tv_address)
            val tvDistance = holder.findViewById<TextView>(R.id.tv_distance)
            val tvBought = holder.findViewById<TextView>(R.id.tv_bought)
            val llComment = holder.findViewById<View>(R.id.ll_comment)
            val sdComment = holder.findViewById<SimpleDraweeView>(R.id.iv_brand)
            val tvComment = holder.findViewById<TextView>(R.id.tv_comment)
            val llServices = holder.findViewById<LinearLayout>(R.id.ll_service_content)

            if (!TextUtils.isEmpty(bean.doorPhotoUrl)) {
                FrescoImageLoader.showImage(ivImg, bean.doorPhotoUrl)
            } else {
                FrescoImageLoader.showResource(ivImg, R.mipmap.xcmdmr)
            }

            if ("1" == bean.newShop) {
                ivNewShopTag.visibility = View.VISIBLE
            } else {
                ivNewShopTag.visibility = View.GONE
            }
            // Reset first because a recycled row may still show the resting block from an earlier
            // store; only the not-open branch below turns it back on.
            llRest.visibility = View.GONE
            // Status "3" shows the pause label plus the end time and skips the open-hours check
            // entirely; any other status falls through to the isOpen test.
            if (!TextUtils.isEmpty(bean.isStatus) && bean.isStatus == "3") {
                tvPause.visibility = View.VISIBLE
                tvRecoverTime.visibility = View.VISIBLE
                tvRecoverTime.text = AppUtils.defaultString(bean.endTime) + " 恢复营业"
            } else {
                tvPause.visibility = View.GONE
                tvRecoverTime.visibility = View.GONE

                if (!bean.isOpen()) {
                    llRest.visibility = View.VISIBLE
                    // Shows the opening window as start and end joined by "-", with each value
                    // used exactly as it comes from the bean.
                    tvRest.text = bean.openTimeStart + "-" + bean.openTimeEnd
                }
            }

            tvName.text = AppUtils.defaultString(bean.shopName)
            // An empty or null rating or order count is shown as "0" rather than left blank.
            tvScore.text = if (TextUtils.isEmpty(bean.rating)) "0" else bean.rating
            tvSales.text = if (!TextUtils.isEmpty(bean.orderNum)) bean.orderNum else "0"
            llPrice.visibility = View.GONE

            if (bean.isChain && llPrice.visibility == View.GONE) {
                ivChain.visibility = View.VISIBLE
            } else {
                ivChain.visibility = View.GONE
            }
            tvAddress.text = AppUtils.defaultString(bean.address)
            tvDistance.text = AppUtils.formatDistance(bean.distance)

            if (bean.isBuy()) {
                tvBought.visibility = View.VISIBLE
            } else {
                tvBought.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(bean.showEvaluateText)) {
                llComment.visibility = View.VISIBLE
                tvComment.text = bean.showEvaluateText
            } else {
                llComment.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(bean.brandImage)) {
                // A width of 0 with a fixed 15 dp height is passed for the brand image; a missing
                // image falls back to the default head icon.
                FrescoImageLoader.showUrlWithSize(sdComment, bean.brandImage, 0, DensityUtil.dp2px(15f))
            } else {
                FrescoImageLoader.showResource(sdComment, R.mipmap.icon_default_head)
            }
            // Service cards are added by hand below, so the old cards must be removed, or a
            // recycled row would keep adding to them.
            llServices.removeAllViews()
            var list = bean.recommendServices
            // Size keeps the full count even after the list is cut to three, so the log shows the
            // original number. A size above 0 also means the list is non-null, so the !! below is
            // safe to reach.
            var size = if (list == null) 0 else list.size
            // show at most three recommended services
            if (size > 3) {
                list = list!!.subList(0, 3)
            }
            LogUtils.logVerbose("---store---size=" + size)
            if (size > 0) {
                var index = 0
                list!!.forEach {
                    val service = it
                    val view = LayoutInflater.from(mActivity).inflate(R.layout.item_store_list_service, llServices, false)
                    // Service is captured per card, so each card reports its own bean rather than
                    // the last one bound.
                    view.setOnClickListener { serviceDetailClickListener?.getOneT(service) }
                    val lp = view.getLayoutParams()
                    // The width is shared equally by three cards. For example, on a 1080 px screen
                    // where dp2px(166f) returns 498, each card is (1080 - 498) / 3 = 194 px wide,
                    // even when fewer than three are shown.
                    val width = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(166f)) / 3
                    lp.width = width
                    // Only cards after the first get a 10 dp left margin, so the gaps appear
                    // between cards and not before the first one.
                    if (lp is ViewGroup.MarginLayoutParams && index != 0) {
                        lp.leftMargin = DensityUtil.dp2px(10f)
                    }
                    llServices.addView(view, lp)

                    val sdImg = view.findViewById<SimpleDraweeView>(R.id.iv_item)
                    val sdTag = view.findViewById<TextView>(R.id.tv_tag)
                    val sdType = view.findViewById<TextView>(R.id.tv_type)
                    val sdPrice = view.findViewById<TextView>(R.id.tv_new_price)
                    val sdOldPrice = view.findViewById<TextView>(R.id.tv_old_price)

                    FrescoImageLoader.showImage(sdImg, it.serviceThumbnail)
                    // A first-order discount takes precedence over a voucher when choosing the tag
                    // text; with neither, the tag is hidden.
                    if (it.firstOrderDiscount != null) {
                        sdTag.visibility = View.VISIBLE;
                        sdTag.text = "首单价"
                    } else if (it.voucherBean != null) {
                        sdTag.visibility = View.VISIBLE;
                        sdTag.text = "券后价"
                    } else {
                        sdTag.visibility = View.GONE;
                    }
                    sdType.text = it.subcategoryName
                    val displayPrice = AppUtils.trimTrailingZeros(it.displayPrice)
                    if (!TextUtils.isEmpty(displayPrice)) {
                        sdPrice.visibility = View.VISIBLE;
                        // Span offsets are shifted by one for the leading ¥. For "12.5", dotIndex
                        // is 2 and endSize is 3, so 0 to 1 of "¥12.5" is size 10, 1 to 3 ("12") is
                        // size 16 and bold, and 3 to 5 (".5") is size 10. A price with no dot
                        // makes every digit large and bold.
                        val dotIndex = displayPrice.indexOf(".")
                        val span = SpanBuilder.setText("¥" + displayPrice)
                                .setSize(0, 1, 10)
                        if (dotIndex > 0) {
                            val endSize = dotIndex + 1
                            span
                                    .setSize(1, endSize, 16)
                                    .setBold(1, endSize)
                                    .setSize(endSize, displayPrice.length + 1, 10)
                        } else {
                            span
                                    .setSize(1, displayPrice.length + 1, 16)
                                    .setBold(1, displayPrice.length + 1)
                        }
                        sdPrice.text = span.getBuilder()
                    } else {
                        sdPrice.visibility = View.GONE;
                    }
                    // The strike-through flag is applied on every bind, because the card views are
                    // freshly inflated each time.
                    sdOldPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG);
                    if (!TextUtils.isEmpty(it.price)) {
                        sdOldPrice.visibility = View.VISIBLE;
                        sdOldPrice.text = "¥" + AppUtils.trimTrailingZeros(it.price);
                    } else {
                        sdOldPrice.visibility = View.GONE;
                    }
                    index++
                }
            }

            // Position is the bind-time position captured by the lambda and passed to
            // storeDetailClickListener unchanged.
            holder.setOnClickListener(R.id.ll_store_content) {
                storeDetailClickListener?.click(position)
            }
        }

    }
}
