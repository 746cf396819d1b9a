/*
 * Looks up an item's icon, name and flag views once, when the holder is created, so binding code
 * can set these views directly without searching for them again.
 */
package app.home.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.calvator.car.R

class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val icon: SimpleDraweeView = itemView.findViewById(R.id.iv)
    val name: TextView = itemView.findViewById(R.id.tv_name)
    val flagView: View
    val flagIcon: ImageView
    val flagText: TextView

    init {
        flagView = itemView.findViewById(R.id.view_flag)
        flagIcon = itemView.findViewById(R.id.iv_flag)
        flagText = itemView.findViewById(R.id.tv_flag)
    }
}
