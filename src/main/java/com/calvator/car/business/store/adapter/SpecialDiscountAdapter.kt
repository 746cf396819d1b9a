/*
 * A list adapter for a store's discounted items that renders each entry as either a service row or
 * a card-package row. The row type depends only on whether the entry carries a card-package
 * discount. Both binders share checkItemPosition, which marks one row as checked. Clicking a row's
 * left area changes that index, refreshes the list and reports the chosen entry to checkListener.
 * Right-area clicks either open the package's web page or forward the entry to navigateListener.
 */
package com.calvator.car.business.store.adapter

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.callback2.ResultCallback2
import app.util.startWebView
import app.util.AppUtils
import com.calvator.car.R
import com.calvator.car.base.activity.BaseActivity
import com.calvator.car.business.store.res.StoreDedtailData
import org.byteam.superadapter.IMulItemViewType
import org.byteam.superadapter.SuperViewHolder
import display.DensityUtil
import org.byteam.superadapter.SuperAdapter

/**
 * The item view-type callback must be passed to the super constructor, so it is an anonymous
 * object and cannot see adapter fields. Type 1 means the entry has cardBagPackageDiscount, and
 * type 0 means it does not.
 */
class SpecialDiscountAdapter(mActivity : BaseActivity)
    : SuperAdapter<StoreDedtailData.SubcategoryinfoBeanList>(mActivity, null, object : IMulItemViewType<StoreDedtailData.SubcategoryinfoBeanList> {
        override fun getViewTypeCount(): Int {
            return 2
        }

        override fun getItemViewType(position: Int, t: StoreDedtailData.SubcategoryinfoBeanList?): Int {
            return if (t?.cardBagPackageDiscount != null) 1 else 0
        }

        override fun getLayoutId(itemType: Int): Int {
            return if (itemType == 0) {
                R.layout.item_carwashserver_item4
            } else {
                R.layout.item_carwashserver_item5
            }
        }
    }) {

    // This is the index of the checked row, shared by both binders and all click handlers. It
    // starts at 0, so the first row shows as checked until the user picks another.
    var checkItemPosition = 0
    var navigateListener: ResultCallback2<StoreDedtailData.SubcategoryinfoBeanList?>? = null
    var checkListener: ResultCallback2<StoreDedtailData.SubcategoryinfoBeanList>? = null

    // A null item returns early, so that row gets no binding and no left-area click listener.
    override fun onBind(holder: SuperViewHolder?, viewType: Int, position: Int, item: StoreDedtailData.SubcategoryinfoBeanList?) {
        if (item == null) {
            return
        }
        if (viewType == 0) {
            onBindService(holder, viewType, position, item)
        } else {
            onBindCardPackage(holder, viewType, position, item)
        }

        // The listener captures position at bind time and reads data[position] when clicked.
        holder?.setOnClickListener(R.id.view_left,View.OnClickListener {
            checkItemPosition = position
            notifyDataSetChanged()
            if (checkListener != null) {
                data?.let { checkListener?.getOneT(it[position]) }
            }
        })
    }

    // Binds a card-package row and stops at once if the entry has no package discount.
    fun onBindCardPackage(holder: SuperViewHolder?, viewType: Int, position: Int, item: StoreDedtailData.SubcategoryinfoBeanList?) {
        item?.cardBagPackageDiscount ?: return
        val ivCheck: ImageView? = holder?.getView(R.id.iv_cws_check)
        val tvName: TextView? = holder?.getView(R.id.tv_cws_name)
        val tvSales: TextView? = holder?.getView(R.id.tv_cws_sales)
        val tvStorePrice: TextView? = holder?.getView(R.id.tv_cws_store_price)
        val tvCprice: TextView? = holder?.getView(R.id.tv_cws_cprice)
        val tvPriceReduction: TextView? = holder?.getView(R.id.tv_price_reduction)
        ivCheck?.isSelected = position == checkItemPosition
        tvName?.text = AppUtils.defaultString(item?.serviceName ?: "")
        tvStorePrice?.text = String.format("¥%s", AppUtils.trimTrailingZeros("${item?.price}"))
        // Assigning flags replaces every existing paint flag, leaving only strike-through and
        // anti-alias on the original price.
        tvStorePrice?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        tvStorePrice?.paint?.isAntiAlias = true
        tvCprice?.text = item?.payPrice ?: "0"
        tvPriceReduction?.visibility = View.GONE

        if (TextUtils.isEmpty(item?.subtitle)) {
            tvSales?.visibility = View.GONE
        } else {
            tvSales?.visibility = View.VISIBLE
            tvSales?.text = item?.subtitle
        }

        // The reduction label always ends up visible on package rows. The discount is formatted
        // with trailing zeros trimmed, so a discount of 5.00 reads as 5.
        tvPriceReduction?.visibility = View.VISIBLE
        tvPriceReduction?.text = String.format("直降¥%s", AppUtils.trimTrailingZeros("${item?.cardBagPackageDiscount}"))

        // On package rows, a right-area click selects the row and opens the web page for
        // cardBagPackageUrl with serviceName as its title. It does not notify checkListener.
        holder?.setOnClickListener(R.id.view_right,View.OnClickListener {
            checkItemPosition = position
            notifyDataSetHasChanged()
            data?.get(position)?.run {
                startWebView(context, this.cardBagPackageUrl, this.serviceName)
            }
        })

        // Both branches set the margin because views are reused, so a recycled last row must get
        // 15dp back. The params are reassigned to itemView so the change takes effect.
        val layoutParams = holder?.itemView?.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            if (position == itemCount - 1) {
                layoutParams.bottomMargin = DensityUtil.dp2px(10f)
            } else {
                layoutParams.bottomMargin = DensityUtil.dp2px(15f)
            }
            holder?.itemView?.layoutParams = layoutParams
        }
    }

    // Rows are recycled, so every optional tag and label is reset to hidden first. Each one is
    // then shown only by the branch that needs it.
    fun onBindService(holder: SuperViewHolder?, viewType: Int, position: Int, item: StoreDedtailData.SubcategoryinfoBeanList?) {
        val ivCheck: ImageView? = holder?.getView(R.id.iv_cws_check)
        val tvName: TextView? = holder?.getView(R.id.tv_cws_name)
        val tvSales: TextView? = holder?.getView(R.id.tv_cws_sales)
        val tvStorePrice: TextView? = holder?.getView(R.id.tv_cws_store_price)
        val tvCprice: TextView? = holder?.getView(R.id.tv_cws_cprice)
        val ivVipPriceTag: ImageView? = holder?.getView(R.id.iv_cws_vip_price_tag)
        val ivTicketPriceTag: ImageView? = holder?.getView(R.id.iv_cws_ticket_price_tag)
        val ivFirstOrderTag: ImageView? = holder?.getView(R.id.iv_first_order_tag)
        val tvQuotaTicket: TextView? = holder?.getView(R.id.tv_cws_quota_ticket)
        val tvCwsVipTicket: TextView? = holder?.getView(R.id.tv_cws_vip_ticket)
        val ivCwsVipTicketTag: ImageView? = holder?.getView(R.id.iv_cws_vip_ticket_tag)
        val viewPlaceholderRight: View? = holder?.getView(R.id.view_placeholder_right6dp)

        ivCheck?.isSelected = position == checkItemPosition
        tvName?.text = AppUtils.defaultString(item?.serviceName ?: "")
        tvStorePrice?.text = String.format("¥%s", AppUtils.trimTrailingZeros("${item?.price}"))
        tvStorePrice?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        tvStorePrice?.paint?.isAntiAlias = true
        tvCprice?.text = item?.payPrice ?: "0"

        viewPlaceholderRight?.visibility = View.GONE

        tvQuotaTicket?.visibility = View.GONE
        // The sold count is hidden when orderNum is empty, "0" or "0.0". An orderNum of "12" shows
        // the sold prefix followed by 12.
        if (TextUtils.isEmpty(item?.orderNum)
                || TextUtils.equals(item?.orderNum, "0")
                || TextUtils.equals("0.0",item?.orderNum)) {
            tvSales?.visibility = View.GONE
        } else {
            tvSales?.visibility = View.VISIBLE
            tvSales?.text = String.format("已售 %s", item?.orderNum)
        }
        // A first-order discount shows its tag and a reduction label, and makes the right
        // placeholder visible. It also blocks the voucher block below, because that block requires
        // firstOrderDiscount to be null.
        if (item?.firstOrderDiscount != null) {
            ivFirstOrderTag?.visibility = View.VISIBLE
            tvQuotaTicket?.visibility = View.VISIBLE
            viewPlaceholderRight?.visibility = View.VISIBLE
            tvQuotaTicket?.text = String.format("直降%s", AppUtils.trimTrailingZeros("${item.firstOrderDiscount}"))
        } else {
            ivFirstOrderTag?.visibility = View.GONE
        }

        ivVipPriceTag?.visibility = View.GONE
        ivTicketPriceTag?.visibility = View.GONE
        ivCwsVipTicketTag?.visibility = View.GONE
        tvCwsVipTicket?.visibility = View.GONE
        // The do-while can call next() before hasNext() because the size check above guarantees at
        // least one voucher. Each voucher overwrites the label texts, so the last VIP voucher sets
        // the VIP text and the last non-VIP voucher sets the quota text. Any non-null voucher
        // makes the placeholder INVISIBLE, which keeps its space.
        if (item?.serviceVoucher != null && item.serviceVoucher.size > 0 && item.firstOrderDiscount == null) {
            val voucherIterator = item.serviceVoucher.iterator()
            var voucher: StoreDedtailData.SubcategoryinfoBeanList.ServiceVoucherBean?
            do {
                voucher = voucherIterator.next()
                voucher?.let {
                    viewPlaceholderRight?.visibility = View.INVISIBLE
                    if (voucher.isVIP) {
                        ivVipPriceTag?.visibility = View.VISIBLE
                        ivTicketPriceTag?.visibility = View.GONE
                        ivCwsVipTicketTag?.visibility = View.VISIBLE
                        tvCwsVipTicket?.visibility = View.VISIBLE
                        if (voucher.isVIPFree) {
                            tvCwsVipTicket?.text = "免单"
                        } else {
                            tvCwsVipTicket?.text = String.format("%s元券", AppUtils.trimTrailingZeros("${voucher.ruleReduce}"))
                        }
                    } else {
                        // The VIP price tag wins over the ticket tag in either order. With
                        // [normal, VIP], the ticket tag is shown and then hidden at the VIP step.
                        // With [VIP, normal], this check keeps it hidden.
                        if (ivVipPriceTag?.visibility != View.VISIBLE) {
                            ivTicketPriceTag?.visibility = View.VISIBLE
                        }
                        tvQuotaTicket?.visibility = View.VISIBLE
                        // A quota voucher shows ruleFull followed by categoryName. A free voucher
                        // shows a fixed label, and any other voucher shows ruleReduce.
                        if (voucher.isQuota) {
                            tvQuotaTicket?.text = String.format("%s元%s",
                                    AppUtils.trimTrailingZeros("${voucher.ruleFull}"), item.categoryName)
                        } else if (voucher.isFree) {
                            tvQuotaTicket?.text = "免单券"
                        } else {
                            tvQuotaTicket?.text = String.format("%s元券", AppUtils.trimTrailingZeros("${voucher.ruleReduce}"))
                        }
                    }
                }
            } while (voucherIterator.hasNext())
        }


        // On service rows, a right-area click first hands the bound item to navigateListener. It
        // then selects the row, refreshes the list and notifies checkListener with data[position].
        holder?.setOnClickListener(R.id.view_right,View.OnClickListener {
            navigateListener?.getOneT(item)
            checkItemPosition = position
            notifyDataSetHasChanged()
            if (checkListener != null) {
                data?.let { checkListener?.getOneT(it[position]) }
            }
        })
    }
}
