/*
 * Binds a store's repair service items, each showing its service name, its pay price with trailing
 * zeros trimmed, and a first-order tag when a discount exists. The adapter starts with no data.
 * onBind drops null items and then delegates to onBindService. Tapping a row sets
 * checkItemPosition to -1 and hands the item to navigateListener.
 */
package com.calvator.car.business.store.adapter

import android.view.View
import app.callback2.ResultCallback2
import app.util.AppUtils
import com.calvator.car.R
import com.calvator.car.base.activity.BaseActivity
import com.calvator.car.business.store.res.StoreDedtailData
import org.byteam.superadapter.SuperViewHolder
import org.byteam.superadapter.SuperAdapter

class StoreDetailRepairAdapter(mActivity: BaseActivity) : SuperAdapter<StoreDedtailData.SubcategoryinfoBeanList>(mActivity, null, R.layout.item_carwashserver_item3) {

    /**
     * Starts at 0 and is set to -1 on any row tap; nothing in this adapter reads it.
     */
    var checkItemPosition: Int = 0
    var navigateListener: ResultCallback2<StoreDedtailData.SubcategoryinfoBeanList?>? = null

    fun onBindService(holder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: StoreDedtailData.SubcategoryinfoBeanList?) {
        // Item must be non-null here; onBind guarantees this, but a direct call with null would
        // throw at this !!.
        holder?.setText(R.id.tv_cws_server_name, item!!.serviceName)
        holder?.setText(R.id.tv_cws_cprice, AppUtils.trimTrailingZeros(item?.payPrice?.toString()))
        if (item?.firstOrderDiscount != null) {
            holder?.setVisibility(R.id.iv_first_order_tag, View.VISIBLE)
        } else {
            holder?.setVisibility(R.id.iv_first_order_tag, View.GONE)
        }

        holder?.setOnClickListener(R.id.view_root, View.OnClickListener {
            checkItemPosition = -1
            if (navigateListener != null) {
                // The row's own item is passed to the listener, so the receiver gets the full bean
                // rather than a position.
                navigateListener?.getOneT(item)
            }
        })
    }

    override fun onBind(holder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: StoreDedtailData.SubcategoryinfoBeanList?) {
        if (item == null) {
            return
        }
        onBindService(holder, viewType, layoutPosition, item)
    }
}
