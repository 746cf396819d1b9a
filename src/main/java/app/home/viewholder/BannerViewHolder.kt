/*
 * Holds two banner images and a nested RecyclerView for one list item. When the holder is created
 * it gives that nested list a horizontal, non-reversed LinearLayoutManager, so its items scroll
 * sideways.
 */
package app.home.viewholder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.calvator.car.R

class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val img1: SimpleDraweeView
    val img2: SimpleDraweeView
    val recyclerView: RecyclerView

    init {
        img1 = itemView.findViewById(R.id.iv_img1)
        img2 = itemView.findViewById(R.id.iv_img2)
        recyclerView = itemView.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(
            itemView.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
    }
}
