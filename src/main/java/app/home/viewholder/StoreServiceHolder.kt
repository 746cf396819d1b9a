/*
 * Caches the views of one store service row: the name, sold, price and original price text, three
 * tag icons and a line view. The lookups run once in the constructor, and a layout missing any of
 * these ids fails there, because every property is non-null.
 */
package app.home.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvator.car.R

class StoreServiceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val nameView: TextView = itemView.findViewById(R.id.tv_store_service_name)
    val soldView: TextView = itemView.findViewById(R.id.tv_store_service_sold)
    val vipTagIcon: ImageView = itemView.findViewById(R.id.iv_store_service_vip_tag)
    val ticketTagIcon: ImageView = itemView.findViewById(R.id.iv_store_service_ticket_tag)
    val firstOrderTagIcon: ImageView = itemView.findViewById(R.id.iv_first_order_tag)
    val priceView: TextView = itemView.findViewById(R.id.tv_store_service_price)
    val originalPriceView: TextView = itemView.findViewById(R.id.tv_store_service_original_price)
    val lineView: View = itemView.findViewById(R.id.view_line)
}
