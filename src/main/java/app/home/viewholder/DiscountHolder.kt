/*
 * Holds a row's discount LinearLayout, looked up once so binding code can fill it directly.
 */
package app.home.viewholder

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.calvator.car.R

class DiscountHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val discountLayout: LinearLayout = itemView.findViewById(R.id.ll_discount)
}
