/*
 * Holds the background image and three images of one 车主代理 row, each looked up once by id when the
 * holder is built.
 */
package app.home.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.calvator.car.R

/**
 *@Descrip:车主代理
 */
class CarOwnerAgentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The !! makes construction throw if the layout lacks this id.
     */
    val agentBgImage = itemView.findViewById<SimpleDraweeView>(R.id.iv_car_owner_agent_bg)!!
    val agentImg1Image =
        itemView.findViewById<SimpleDraweeView>(R.id.iv_car_owner_agent_img1)!!
    val agentImg2Image = itemView.findViewById<SimpleDraweeView>(R.id.iv_car_owner_agent_img2)!!
    val agentImg3Image = itemView.findViewById<SimpleDraweeView>(R.id.iv_car_owner_agent_img3)!!

}
