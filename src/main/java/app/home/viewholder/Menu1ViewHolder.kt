package app.home.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.calvator.car.R

/**
 * The home feed's first icon rows (3, 4 or 5 to a row): icon, name and its corner flag.
 */
class Menu1ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val icon: SimpleDraweeView = itemView.findViewById(R.id.iv)
    val name: TextView = itemView.findViewById(R.id.tv_name)
    val flagView: View = itemView.findViewById(R.id.view_flag)
    val flagIcon: ImageView = itemView.findViewById(R.id.iv_flag)
    val flagText: TextView = itemView.findViewById(R.id.tv_flag)
}
