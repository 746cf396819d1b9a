/*
 * Finds a nested RecyclerView once per holder; unlike the banner holder, it sets no layout
 * manager.
 */
package app.home.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calvator.car.R

class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val recyclerView: RecyclerView

    init {
        recyclerView = itemView.findViewById(R.id.recyclerView)
    }
}
