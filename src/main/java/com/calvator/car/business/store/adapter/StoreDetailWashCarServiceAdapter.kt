/*
 * Binds wash-car service items into single-choice rows showing name, struck-through store price,
 * pay price, sales count and either a first-order discount or voucher tags. The selected row is
 * held in checkItemPosition, which both click regions update before rebinding the whole list so
 * the check icons redraw. onBind draws the row through onBindService and then wires the left
 * region. The right region, wired inside onBindService, also passes the bound item to
 * navigateListener before selecting.
 */
package com.calvator.car.business.store.adapter

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.callback2.ResultCallback2
import app.util.AppUtils
import com.calvator.car.R
import com.calvator.car.base.activity.BaseActivity
import com.calvator.car.business.store.res.StoreDedtailData
import com.calvator.car.business.store.res.StoreDedtailData.SubcategoryinfoBeanList
import org.byteam.superadapter.SuperViewHolder
import org.byteam.superadapter.SuperAdapter

class StoreDetailWashCarServiceAdapter(mActivity: BaseActivity) : SuperAdapter<SubcategoryinfoBeanList>(mActivity, null, R.layout.item_carwashserver_item4) {

    /**
     * Receives the item read from data at the clicked position, not the bound item, and only when
     * data is non-null.
     */
    var checkListener: ResultCallback2<SubcategoryinfoBeanList>? = null
    var navigateListener: ResultCallback2<SubcategoryinfoBeanList?>? = null
    /**
     * Starts at 0, so the first row shows as checked before any click.
     */
    var checkItemPosition: Int = 0

    override fun onBind(holder: SuperViewHolder?, viewType: Int, layoutPosition: Int, list: SubcategoryinfoBeanList?) {
        // A null item gets no drawing and no click handler, so a recycled row keeps whatever it
        // showed before.
        if (list == null) return
        onBindService(holder, viewType, layoutPosition, list)
        // 点击区域
        holder?.setOnClickListener(R.id.view_left) {
            checkItemPosition = layoutPosition
            // Rebinding every row is what moves the check icon off the previously selected row.
            notifyDataSetHasChanged()
            if (checkListener != null && data != null) checkListener?.getOneT(data!![layoutPosition])
        }
    }

    fun onBindService(holder: SuperViewHolder?, viewType: Int, layoutPosition: Int, list: SubcategoryinfoBeanList?) {
        val mCheckIv = holder?.getView<ImageView>(R.id.iv_cws_check)
        val mNameTv = holder?.getView<TextView>(R.id.tv_cws_name)
        val mSalesTv = holder?.getView<TextView>(R.id.tv_cws_sales)
        val mStorePriceTv = holder?.getView<TextView>(R.id.tv_cws_store_price)
        val mCPriceTv = holder?.getView<TextView>(R.id.tv_cws_cprice)
        val mVipPriceTagIv = holder?.getView<ImageView>(R.id.iv_cws_vip_price_tag)
        val mTicketPriceTagIv = holder?.getView<ImageView>(R.id.iv_cws_ticket_price_tag)
        val mFirstTagIv = holder?.getView<ImageView>(R.id.iv_first_order_tag)
        val mQuotaTicketTv = holder?.getView<TextView>(R.id.tv_cws_quota_ticket)
        val mVipTicketTv = holder?.getView<TextView>(R.id.tv_cws_vip_ticket)
        val mVipTicketTagIv = holder?.getView<ImageView>(R.id.iv_cws_vip_ticket_tag)
        val mViewPlaceholder = holder?.getView<View>(R.id.view_placeholder_right6dp)


        mCheckIv?.setImageResource(if (checkItemPosition == layoutPosition) R.mipmap.icon_select_state1 else R.mipmap.icon_select_state2)
        mNameTv?.text = AppUtils.defaultString(list?.serviceName ?: "")
        mStorePriceTv?.text = String.format("¥%s", AppUtils.trimTrailingZeros("" + list?.price))
        // Replaces all paint flags, so the store price is always struck through as the
        // pre-discount price.
        mStorePriceTv?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        mStorePriceTv?.paint?.isAntiAlias = true
        mCPriceTv?.text = list?.payPrice ?: "0"


        // Reset on every bind because recycled rows may still show these from an earlier item.
        mViewPlaceholder?.visibility = View.GONE
        mQuotaTicketTv?.visibility = View.GONE

        // 销量
        if (!TextUtils.isEmpty(list?.orderNum) && TextUtils.equals(list?.orderNum, "0").not() && TextUtils.equals("0.0", list?.orderNum).not()) {
            mSalesTv?.visibility = View.VISIBLE
            mSalesTv?.text = String.format("已售 %s", list?.orderNum)
        } else {
            mSalesTv?.visibility = View.GONE
        }

        // A first-order discount takes precedence: the voucher block below is skipped when it is
        // set, and the quota text shows "直降" with the discount amount.
        if (list?.firstOrderDiscount != null) {
            mFirstTagIv?.visibility = View.VISIBLE
            mQuotaTicketTv?.visibility = View.VISIBLE
            mViewPlaceholder?.visibility = View.VISIBLE
            mQuotaTicketTv?.text = String.format("直降%s", AppUtils.trimTrailingZeros(list.firstOrderDiscount.toString()))
        } else {
            mFirstTagIv?.visibility = View.GONE
        }


        mVipPriceTagIv?.visibility = View.GONE
        mTicketPriceTagIv?.visibility = View.GONE
        mVipTicketTagIv?.visibility = View.GONE
        mVipTicketTv?.visibility = View.GONE

        val serviceVouchers = list?.serviceVoucher
        // Each non-null voucher overwrites the texts set by earlier ones, so the last VIP voucher
        // decides the VIP text and the last ordinary voucher decides the quota text. The
        // placeholder becomes INVISIBLE, keeping its space.
        if (serviceVouchers != null && serviceVouchers.size > 0 && list?.firstOrderDiscount == null) {
            for (index in 0..serviceVouchers.size - 1) {
                val voucher = serviceVouchers[index]
                if (voucher == null) continue

                mViewPlaceholder?.visibility = View.INVISIBLE

                if (voucher.isVIP) {
                    mVipPriceTagIv?.visibility = View.VISIBLE
                    mTicketPriceTagIv?.visibility = View.GONE
                    mVipTicketTagIv?.visibility = View.VISIBLE
                    mVipTicketTv?.visibility = View.VISIBLE
                    if (voucher.isVIPFree) {
                        mVipTicketTv?.text = "免单"
                    } else {
                        mVipTicketTv?.text = String.format("%s元券", AppUtils.trimTrailingZeros(voucher.ruleReduce.toString() + ""))
                    }
                } else {
                    // The VIP price tag wins in any order: an ordinary voucher after a VIP one
                    // leaves the ticket tag hidden, and a VIP voucher hides a ticket tag shown
                    // earlier.
                    if (mVipPriceTagIv?.visibility != View.VISIBLE) mTicketPriceTagIv?.visibility = View.VISIBLE
                    mQuotaTicketTv?.visibility = View.VISIBLE
                    if (voucher.isQuota) {
                        // A quota voucher shows ruleFull followed by the item's categoryName.
                        mQuotaTicketTv?.text = String.format("%s元%s", AppUtils.trimTrailingZeros(voucher.ruleFull.toString() + ""), list?.categoryName)
                    } else if (voucher.isFree) {
                        mQuotaTicketTv?.text = "免单券"
                    } else {
                        mQuotaTicketTv?.text = String.format("%s元券", AppUtils.trimTrailingZeros(voucher.ruleReduce.toString() + ""))
                    }
                }
            }
        }


        // 点击区域
        holder?.setOnClickListener(R.id.view_right) {
            // Called before the selection changes, with the item bound to this row.
            if (navigateListener != null) navigateListener?.getOneT(list)
            checkItemPosition = layoutPosition
            notifyDataSetHasChanged()
            if (checkListener != null && data != null) checkListener?.getOneT(data!![layoutPosition])
        }
    }
}
