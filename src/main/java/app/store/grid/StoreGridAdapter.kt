/*
 * Adapts a mixed list of car-wash stores and gas stations into grid cells for a RecyclerView.
 * getItemViewType picks a view type from each entry's itemType, and onCreateViewHolder inflates
 * the matching layout. onBindViewHolder then sends each holder by its class to bindStore or
 * bindGasStation. Each binder checks the payload class, hides the cell if it does not match, and
 * resets the views it shows conditionally, because holders are recycled across positions. Store
 * clicks go to getListener2().onPosition, while gas-station clicks go to clickListener.click.
 */
package app.store.grid

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callback2.PositionClickListener
import app.list.BaseListAdapter
import app.util.AppUtils
import app.util.DecimalUtils
import app.util.FrescoImageLoader
import com.facebook.drawee.view.SimpleDraweeView
import com.calvator.car.R
import com.calvator.car.business.carwash.res.StoreEvaluateLabelDataRes
import com.calvator.car.business.home.res.HomeListData
import com.calvator.car.business.home.res.OilListRes
import java.io.Serializable

/**
 * 功能：首页列表 门店
 */
class StoreGridAdapter(mContext: Context, data: List<HomeListData<Serializable>>) : BaseListAdapter<HomeListData<Serializable>?>(mContext, data) {
    /**
     * 获取要展示的View类型
     */
    override fun getItemViewType(position: Int): Int {
        // A null list, entry or itemType yields null here and so falls to TYPE_GAS. For example,
        // itemType 1 gives TYPE_STORE, while 2, 5 or null give TYPE_GAS.
        val type = getData()?.get(position)?.itemType
        return if (type != null && type == 1) {
            TYPE_STORE
        } else {
            TYPE_GAS
        }
    }

    /**
     * 返回各个View里面的组件
     * 参数：parent为创建每个itemView的根布局
     * 参数：viewType为View的类型
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val retViewHolder: RecyclerView.ViewHolder
        // Any view type other than TYPE_STORE gets the gas-station layout, so an unknown type
        // never fails to produce a holder.
        if (viewType == TYPE_STORE) {
            retViewHolder = CarWashViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_store_grid, parent, false))
        } else {
            retViewHolder = GasStationViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_gas_station_grid, parent, false))
        }
        return retViewHolder
    }

    /**
     * 往各个View里面填数据
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch is by holder class, not by viewType. A holder of another class would be left
        // unbound.
        if (holder is CarWashViewHolder) {
            bindStore(holder, position)
        } else if (holder is GasStationViewHolder) {
            bindGasStation(holder, position)
        }
    }

    /**
     * 列表点击事件处理
     */
    var clickListener: PositionClickListener? = null

    /**
     * 门店
     */
    internal class CarWashViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder, so every id must exist in item_store_grid. Because
         * each property is declared non-null, a missing id fails when the holder is created.
         */
        val storeImage: SimpleDraweeView = itemView.findViewById(R.id.iv_store)
        val shopTag: ImageView = itemView.findViewById(R.id.iv_shop_tag)
        val pauseBusiness: TextView = itemView.findViewById(R.id.tv_pause_business)
        val recoverBusiness: TextView = itemView.findViewById(R.id.tv_recover_business)
        val restingLayout: View = itemView.findViewById(R.id.resting_layout)
        val restingTime: TextView = itemView.findViewById(R.id.tv_resting_time)

        val storeName: TextView = itemView.findViewById(R.id.tv_store_name)
        val storeDistance: TextView = itemView.findViewById(R.id.tv_store_distance)

        val serviceName: TextView = itemView.findViewById(R.id.tv_service_name)
        val salePriceTag: ImageView = itemView.findViewById(R.id.iv_sale_price_tag)
        val salePrice: TextView = itemView.findViewById(R.id.tv_sale_price)
        val storePrice: TextView = itemView.findViewById(R.id.tv_store_price)
    }

    /**
     * 加载门店信息
     */
    private fun bindStore(viewHolder: StoreGridAdapter.CarWashViewHolder, 
                          position: Int) {
        // A null entry or a payload of any other class hides the cell and returns before a click
        // listener is attached.
        val obj = getData()?.get(position)?.data
        if (obj !is StoreEvaluateLabelDataRes.CarWashStoreListBean) {
            viewHolder.itemView?.visibility = View.GONE
            return
        }
        val item = obj
        // Visibility must be restored here because a recycled holder may have been hidden by an
        // earlier mismatched payload.
        viewHolder.itemView?.visibility = View.VISIBLE
        // The resting layout and price tag are reset first, since only the branches below turn
        // them on and a recycled holder may still show them.
        viewHolder.restingLayout.visibility = View.GONE
        viewHolder.salePriceTag.visibility = View.GONE
        // 店铺图片
        val photoUrl = item.getDoorPhotoUrl()
        // A null or empty URL shows the bundled default store picture instead of loading a remote
        // image.
        if (photoUrl.isNullOrEmpty()) {
            FrescoImageLoader.showResource(viewHolder.storeImage, R.mipmap.xcmdmr)
        } else {
            FrescoImageLoader.showImage(viewHolder.storeImage, item.getDoorPhotoUrl())
        }

        // 新店标识
        if ("1" == item.getNewShop()) {
            // The tag shows only when getNewShop is exactly the string "1".
            viewHolder.shopTag.visibility = View.VISIBLE
        } else {
            viewHolder.shopTag.visibility = View.GONE
        }

        // 暂停营业状态 及 休息时间
        if ("3" == item.isStatus) {
            // Status "3" shows the pause label and resume time. A null end time becomes an empty
            // string, so the text is just " 恢复营业". The resting layout stays hidden in this branch
            // even if isOpen is false.
            viewHolder.pauseBusiness.visibility = View.VISIBLE
            viewHolder.recoverBusiness.visibility = View.VISIBLE
            viewHolder.recoverBusiness.text = String.format("%s 恢复营业", item.getEndTime() ?: "")
        } else {
            viewHolder.pauseBusiness.visibility = View.GONE
            viewHolder.recoverBusiness.visibility = View.GONE

            // 门店休息中
            if (!item.isOpen()) {
                // The resting layout shows only when the store is not paused and isOpen is false.
                // The hours are joined as start-end, so "08:00" and "20:00" give "08:00-20:00".
                viewHolder.restingLayout.visibility = View.VISIBLE
                val stopTime = String.format("%s-%s", item.getOpenTimeStart(), item.getOpenTimeEnd())
                viewHolder.restingTime.text = stopTime
            }
        }

        // 门店名称 及 距离
        viewHolder.storeName?.text = item.getShopName()
        // The name and distance are written on every bind, so recycled cells never keep stale
        // values.
        viewHolder.storeDistance?.text = AppUtils.formatDistance(item.getDistance())

        // 门店服务
        val services = item.getServiceList()
        // Only the first service is displayed. When there are none, the views below use INVISIBLE
        // rather than GONE, so the cell keeps its height and stays aligned with its grid
        // neighbours.
        if (!services.isNullOrEmpty()) {
            val service = services[0]

            // 服务名称
            viewHolder.serviceName?.visibility = View.VISIBLE
            viewHolder.serviceName?.text = service.getServiceName()

            // These are set back to VISIBLE because the no-service branch may have made them
            // INVISIBLE on this recycled holder.
            viewHolder.salePrice?.visibility = View.VISIBLE
            viewHolder.storePrice?.visibility = View.VISIBLE

            // 售卖价
            viewHolder.salePrice?.text = service.payPrice

            // 原价
            viewHolder.storePrice?.text = String.format("¥%s",
                    AppUtils.trimTrailingZeros(service?.getPrice()?.toString()))
            // Assigning the flags replaces any existing paint flags, leaving only strike-through
            // and anti-aliasing for the original price.
            viewHolder.storePrice?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

            // 新客价
            val firstOrderDiscount = service.getFirstOrderDiscount()
            // 新客标签
            if (firstOrderDiscount.isNullOrEmpty().not()) {
                // Tag priority is a non-empty first-order discount first, then a VIP voucher, then
                // a non-VIP voucher; otherwise the tag is hidden.
                viewHolder.salePriceTag.visibility = View.VISIBLE
                viewHolder.salePriceTag.setImageResource(R.mipmap.icon_first_order_price)
                // VIP优惠
            } else if (service.voucherBean != null && service.voucherBean.isVIP) {
                viewHolder.salePriceTag.visibility = View.VISIBLE
                viewHolder.salePriceTag.setImageResource(R.mipmap.icon_vip_price)

                // 优惠券优惠
            } else if (service.voucherBean != null && !service.voucherBean.isVIP) {
                viewHolder.salePriceTag.visibility = View.VISIBLE
                viewHolder.salePriceTag.setImageResource(R.mipmap.icon_ticket_price)
            } else {
                viewHolder.salePriceTag.visibility = View.GONE
            }
        } else {
            // 服务名称
            viewHolder.serviceName?.visibility = View.INVISIBLE

            // 新客价
            viewHolder.salePriceTag.visibility = View.INVISIBLE

            // 售卖价
            viewHolder.salePrice?.visibility = View.INVISIBLE

            // 原价
            viewHolder.storePrice?.visibility = View.INVISIBLE
        }

        // The listener is rebound on each bind and captures the position given at bind time. If
        // getListener2 returns null, the click does nothing.
        viewHolder.itemView?.setOnClickListener { view ->
            getListener2()?.onPosition(position)
        }
    }

    /**
     * 油站
     */
    internal class GasStationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The price, description and reduction views below are all toggled per bind by
         * bindGasStation.
         */
        val gasStationImage: SimpleDraweeView = itemView.findViewById(R.id.iv_gas_station)
        val gasName: TextView = itemView.findViewById(R.id.tv_gas_name)
        val gasDistance: TextView = itemView.findViewById(R.id.tv_gas_distance)

        val gasSalePriceSymbol: TextView = itemView.findViewById(R.id.tv_gas_sale_price_symbol)
        val gasSalePrice: TextView = itemView.findViewById(R.id.tv_gas_sale_price)
        val gasSaleUnit: TextView = itemView.findViewById(R.id.tv_gas_sale_unit)
        val gasPrice: TextView = itemView.findViewById(R.id.tv_gas_price)

        val standardPriceDesc: TextView = itemView.findViewById(R.id.tv_standard_price_desc)
        val standardPriceDescIcon: View = itemView.findViewById(R.id.iv_standard_price_desc)
        val standardPriceReduction: TextView = itemView.findViewById(R.id.tv_standard_price_reduction)

        val gasPriceDesc: TextView = itemView.findViewById(R.id.tv_gas_price_desc)
        val gasPriceDescIcon: View = itemView.findViewById(R.id.iv_gas_price_desc)
        val gasPriceReduction: TextView = itemView.findViewById(R.id.tv_gas_price_reduction)
    }

    /**
     * 加载油站
     */
    private fun bindGasStation(viewHolder: StoreGridAdapter.GasStationViewHolder,
                               position: Int) {
        val item = getData()?.get(position)?.data
        // Same payload guard as bindStore: anything that is not an OilListRes.ListBean hides the
        // cell and gets no click listener.
        if (item !is OilListRes.ListBean) {
            viewHolder.itemView?.visibility = View.GONE
            return
        }

        viewHolder.itemView?.visibility = View.VISIBLE

        // 隐藏所有符合动态显示的组件
        viewHolder.gasSalePrice.visibility = View.GONE
        // Every conditional view starts hidden, so a recycled holder never carries over a previous
        // station's discounts.
        viewHolder.gasSalePriceSymbol.visibility = View.GONE
        viewHolder.gasSaleUnit.visibility = View.GONE
        viewHolder.gasPrice.visibility = View.GONE
        viewHolder.standardPriceDesc.visibility = View.GONE
        viewHolder.standardPriceDescIcon.visibility = View.GONE
        viewHolder.standardPriceReduction.visibility = View.GONE
        viewHolder.gasPriceDesc.visibility = View.GONE
        viewHolder.gasPriceDescIcon.visibility = View.GONE
        viewHolder.gasPriceReduction.visibility = View.GONE

        // 展示图片
        viewHolder.gasStationImage.hierarchy.setPlaceholderImage(R.mipmap.icon_default_oil)
        // The placeholder is set before loading, so the default oil icon shows while a remote logo
        // is still being fetched.
        val url = item.getGasLogoBig()
        if (url.isNullOrEmpty()) {
            FrescoImageLoader.showResource(viewHolder.gasStationImage, R.mipmap.icon_default_oil)
        } else {
            FrescoImageLoader.showImage(viewHolder.gasStationImage, item.getGasLogoBig())
        }

        // 油站名称
        viewHolder.gasName.text = item.getGasName()
        // 油站距离
        viewHolder.gasDistance.text = AppUtils.formatDistance(item.getDistance())

        // 取第一条油品价格数据
        val oilPriceList = item.getOilPriceList()

        // Only the first price entry is used. If the list is null, empty or starts with null, no
        // price views are shown at all.
        if (oilPriceList != null
                && oilPriceList.size > 0
                && oilPriceList[0] != null) {
            val oilPriceBean = oilPriceList[0]
            // This single variable holds first the station-price reduction and then the
            // standard-price reduction.
            var diff: Double

            // 显示加油价格
            viewHolder.gasSalePrice?.visibility = View.VISIBLE
            viewHolder.gasSalePriceSymbol?.visibility = View.VISIBLE
            viewHolder.gasSaleUnit?.visibility = View.VISIBLE
            // The sale price comes from getPriceYfq, and the other prices are compared against it
            // below.
            viewHolder.gasSalePrice?.text = AppUtils.trimTrailingZeros(oilPriceBean.getPriceYfq().toString())

            // 如果有油站价，那有可能有油站优惠/标准价优惠
            if (oilPriceBean.getPriceGun() > 0) {
                // The station price and its reduction are considered only when getPriceGun is
                // above zero; a price of 0 skips this whole block.
                viewHolder.gasPrice?.visibility = View.VISIBLE
                viewHolder.gasPrice?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                viewHolder.gasPrice?.paint?.setAntiAlias(true)
                viewHolder.gasPrice?.text = String.format("油站价￥%s", AppUtils.trimTrailingZeros(oilPriceBean.getPriceGun().toString()))
                // The two prices are passed as strings to DecimalUtils.subtractDecimal, station
                // price first. A result of 0 or below keeps the reduction hidden.
                diff = DecimalUtils.subtractDecimal(oilPriceBean.getPriceGun().toString(), oilPriceBean.getPriceYfq().toString())
                // 油站优惠大于0元才显示
                if (diff > 0) {
                    viewHolder.gasPriceDesc.visibility = View.VISIBLE
                    viewHolder.gasPriceDescIcon.visibility = View.VISIBLE
                    viewHolder.gasPriceReduction.visibility = View.VISIBLE
                    viewHolder.gasPriceReduction.text = String.format("降%s", AppUtils.trimTrailingZeros(diff.toString()))
                }
            }

            // The standard-price reduction is checked whether or not a station price exists, so
            // both reduction rows can show together.
            diff = DecimalUtils.subtractDecimal(oilPriceBean.getPriceOfficial().toString(), oilPriceBean.getPriceYfq().toString())
            // 标准价优惠大于0元才显示
            if (diff > 0) {
                viewHolder.standardPriceDesc.visibility = View.VISIBLE
                viewHolder.standardPriceDescIcon.visibility = View.VISIBLE
                viewHolder.standardPriceReduction.visibility = View.VISIBLE
                viewHolder.standardPriceReduction.text = String.format("降%s", AppUtils.trimTrailingZeros(diff.toString()))
            }
        }

        // Gas-station clicks go through onGasItemClick to clickListener, not to getListener2 as
        // store clicks do.
        viewHolder.itemView?.setOnClickListener { view ->
            onGasItemClick(this, position, view)
        }
    }

    /**
     * 油站item点击事件
     */
    private fun onGasItemClick(adapter: StoreGridAdapter, position: Int,
                               view: View) {
        // With no clickListener set, the click is ignored.
        if (adapter.clickListener != null) {
            adapter.clickListener!!.click(position)
        }
    }

    /**
     * These are the only two values getItemViewType returns, and onCreateViewHolder tests just for
     * TYPE_STORE.
     */
    companion object {
        /**
         * 门店
         */
        const val TYPE_STORE = 1

        /**
         * 油站
         */
        const val TYPE_GAS = 2
    }
}
