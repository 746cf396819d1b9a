/*
 * Holds the views of one gas station row, looked up once when the holder is built, so binding code
 * can fill the image, name, address, distance, ticket, the several price fields and the navigation
 * view without searching the layout again.
 */
package app.home.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.calvator.car.R

class GasStationHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each lookup is assigned to a non-null property, so a layout that lacks any of these ids
     * fails here, at construction, rather than later during binding.
     */
    val gasImage: SimpleDraweeView = itemView.findViewById(R.id.iv_gas)
    val nameView: TextView = itemView.findViewById(R.id.tv_gas_name)
    val addressView: TextView = itemView.findViewById(R.id.tv_gas_address)
    val distanceView: TextView = itemView.findViewById(R.id.tv_gas_distance)
    val distanceDivider: TextView = itemView.findViewById(R.id.view_gas_distance)
    val ticketView: TextView = itemView.findViewById(R.id.tv_ticket)
    val oldPriceView: TextView = itemView.findViewById(R.id.tv_gas_old_price)
    val priceUnitView: TextView = itemView.findViewById(R.id.tv_gas_price_unit)
    val priceView: TextView = itemView.findViewById(R.id.tv_gas_price)
    val priceSuffixView: TextView = itemView.findViewById(R.id.tv_gas_price_suffix)
    val gbPricePrefixView: TextView = itemView.findViewById(R.id.tv_gb_price_prefix)
    val gbPriceView: TextView = itemView.findViewById(R.id.tv_gb_price)
    val gbPricePrefixIcon: TextView = itemView.findViewById(R.id.iv_gb_price_prefix)
    val yzPricePrefixView: TextView = itemView.findViewById(R.id.tv_yz_price_prefix)
    val yzPriceView: TextView = itemView.findViewById(R.id.tv_yz_price)
    val yzPricePrefixIcon: ImageView = itemView.findViewById(R.id.iv_yz_price_prefix)
    val navigationView: View = itemView.findViewById(R.id.view_navigation)

    init {
        // Tags the row view with true under the R.id.store key, so any code that holds the view
        // can check for that tag.
        itemView.setTag(R.id.store, true)
    }
}
