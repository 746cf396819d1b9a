/*
 * Holds the views of one 养车 row in a RecyclerView list, each looked up once by id from the row's
 * root view when the holder is built. The lookups are grouped by kind: eight images, then four
 * parallel groups of background image, name text, cprice text, price text and click area, all
 * numbered 1 to 4. Nothing here fills or binds the views; other code reads these public fields and
 * sets their content.
 */
package app.home.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.calvator.car.R

/**
 *@Descrip:养车
 */
class CarKeeperViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each declared type is non-null, so if the inflated layout lacks one of these ids, building
     * the holder throws instead of leaving a null field.
     */
    val verticalLineView: View = itemView.findViewById(R.id.view_line_vertical_middle)
    /**
     * The eight images run 1 to 8 and do not line up one-to-one with the four numbered slots
     * below.
     */
    val keeperImg1: SimpleDraweeView = itemView.findViewById(R.id.iv_car_keeper_img1)
    val keeperImg2: SimpleDraweeView = itemView.findViewById(R.id.iv_car_keeper_img2)
    val keeperImg3: SimpleDraweeView = itemView.findViewById(R.id.iv_car_keeper_img3)
    val keeperImg4: SimpleDraweeView = itemView.findViewById(R.id.iv_car_keeper_img4)
    val keeperImg5: SimpleDraweeView = itemView.findViewById(R.id.iv_car_keeper_img5)
    val keeperImg6: SimpleDraweeView = itemView.findViewById(R.id.iv_car_keeper_img6)
    val keeperImg7: SimpleDraweeView = itemView.findViewById(R.id.iv_car_keeper_img7)
    val keeperImg8: SimpleDraweeView = itemView.findViewById(R.id.iv_car_keeper_img8)
    /**
     * The suffix number matches the name, cprice, price and click view with the same number, so
     * slot 2 uses keeperBg2Image, nameText2, cpriceText2, priceText2 and clickView2.
     */
    val keeperBg1Image: SimpleDraweeView = itemView.findViewById(R.id.iv_car_keeper_bg1)
    val keeperBg2Image: SimpleDraweeView = itemView.findViewById(R.id.iv_car_keeper_bg2)
    val keeperBg3Image: SimpleDraweeView = itemView.findViewById(R.id.iv_car_keeper_bg3)
    val keeperBg4Image: SimpleDraweeView = itemView.findViewById(R.id.iv_car_keeper_bg4)
    val nameText1: TextView = itemView.findViewById(R.id.tv_car_keeper_name1)
    val nameText2: TextView = itemView.findViewById(R.id.tv_car_keeper_name2)
    val nameText3: TextView = itemView.findViewById(R.id.tv_car_keeper_name3)
    val nameText4: TextView = itemView.findViewById(R.id.tv_car_keeper_name4)
    val cpriceText1: TextView = itemView.findViewById(R.id.tv_car_keeper_cprice1)
    val cpriceText2: TextView = itemView.findViewById(R.id.tv_car_keeper_cprice2)
    val cpriceText3: TextView = itemView.findViewById(R.id.tv_car_keeper_cprice3)
    val cpriceText4: TextView = itemView.findViewById(R.id.tv_car_keeper_cprice4)
    val priceText1: TextView = itemView.findViewById(R.id.tv_car_keeper_price1)
    val priceText2: TextView = itemView.findViewById(R.id.tv_car_keeper_price2)
    val priceText3: TextView = itemView.findViewById(R.id.tv_car_keeper_price3)
    val priceText4: TextView = itemView.findViewById(R.id.tv_car_keeper_price4)
    /**
     * The shadow view and the vertical middle line are single views, not one per slot.
     */
    val shadowView: View = itemView.findViewById(R.id.shadow)
    /**
     * The click views are plain Views, so any listener set on them applies to the whole numbered
     * slot area.
     */
    val clickView1: View = itemView.findViewById(R.id.view_car_keeper_click1)
    val clickView2: View = itemView.findViewById(R.id.view_car_keeper_click2)
    val clickView3: View = itemView.findViewById(R.id.view_car_keeper_click3)
    val clickView4: View = itemView.findViewById(R.id.view_car_keeper_click4)

}
