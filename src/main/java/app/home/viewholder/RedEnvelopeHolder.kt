/*
 * Looks up a red envelope row's image, title, description and go label once, at construction, so
 * bind code can set them without calling findViewById again.
 */
package app.home.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvator.car.R

class RedEnvelopeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val envelopeImage: ImageView = itemView.findViewById(R.id.iv_red_envelope_img)
    val titleView: TextView = itemView.findViewById(R.id.tv_red_envelope_title)
    val descView: TextView = itemView.findViewById(R.id.tv_red_envelope_des)
    val goView: TextView = itemView.findViewById(R.id.tv_red_envelope_go)
}
