/*
 * Keeps a row's tab name TextView, found once when the holder is created.
 */
package app.home.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvator.car.R

class TabNameHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tabNameView: TextView = itemView.findViewById(R.id.tv_tab_name)
}
