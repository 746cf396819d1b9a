/*
 * Shows one car wash store in a list row, filling the views from a HomeDataBean whose data is a
 * CarWashStoreListBean. The view references are looked up once at construction, and the init block
 * tags the row, so bind can be called again and again as the row is recycled. For each view that a
 * store may or may not show, bind first sets a default visibility and then changes it from the
 * store data, so no state carries over from the store the row showed before. If the data is of any
 * other type, bind changes nothing.
 */
package app.home.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.calvator.car.R
import com.calvator.car.business.carwash.res.StoreEvaluateLabelDataRes
import com.calvator.car.business.home.entity.HomeDataBean

import app.util.AppUtils
import app.util.FrescoImageLoader
import display.DensityUtil

/**
 *@Descrip:门店 ViewHolder
 */
class StoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val doorImage: SimpleDraweeView = itemView.findViewById(R.id.iv_door_img)
    val newShopImage: ImageView = itemView.findViewById(R.id.iv_new_shop)
    val pauseText: TextView = itemView.findViewById(R.id.tv_pause)
    val recoverTimeText: TextView = itemView.findViewById(R.id.tv_recover_time)
    val restingLayout: View = itemView.findViewById(R.id.ll_resting)
    val restingTimeText: TextView = itemView.findViewById(R.id.tv_resting_time)
    val storeNameText: TextView = itemView.findViewById(R.id.tv_store_name)
    val scoreText: TextView = itemView.findViewById(R.id.tv_score)
    val orderNumberText: TextView = itemView.findViewById(R.id.tv_order_number)
    val chainImage: ImageView = itemView.findViewById(R.id.iv_chain)
    val priceText: TextView = itemView.findViewById(R.id.tv_price)
    val priceLayout: View = itemView.findViewById(R.id.ll_price)
    val addressText: TextView = itemView.findViewById(R.id.tv_store_address)
    val distanceText: TextView = itemView.findViewById(R.id.tv_distance)
    val bottomCommentLayout: View = itemView.findViewById(R.id.ll_bottom_comment)
    val boughtText: TextView = itemView.findViewById(R.id.tv_bought)
    val commentLayout: View = itemView.findViewById(R.id.ll_comment)
    val commentImage: SimpleDraweeView = itemView.findViewById(R.id.iv_comment)
    val commentText: TextView = itemView.findViewById(R.id.tv_comment)

    /**
     * Stores a Boolean true on the row's root view under the R.id.store key, which code holding
     * only the View can read back with getTag(R.id.store).
     */
    init {
        itemView.setTag(R.id.store, true)
    }

    /**
     * The position argument is not read in this method.
     */
    fun bind(homeDataBean: HomeDataBean, position: Int) {
        val data = homeDataBean.data
        if (data is StoreEvaluateLabelDataRes.CarWashStoreListBean) {
            val dataBean = data
            //图片
            if (!TextUtils.isEmpty(dataBean.doorPhotoUrl)) {
                FrescoImageLoader.showImage(doorImage, dataBean.doorPhotoUrl)
            } else {
                FrescoImageLoader.showResource(doorImage, R.mipmap.xcmdmr)
            }
            // Because the price block is hidden here, the check below comes down to isChain alone:
            // a chain store shows the chain badge and any other store hides it.
            priceLayout.visibility = View.GONE
            if (dataBean.isChain && priceLayout.visibility == View.GONE) {
                chainImage.visibility = View.VISIBLE
            } else {
                chainImage.visibility = View.GONE
            }

            // The string compare is null-safe: a null or any value other than "1" hides the
            // new-shop badge.
            if ("1" == dataBean.newShop) {
                newShopImage.visibility = View.VISIBLE
            } else {
                newShopImage.visibility = View.GONE
            }

            // The resting block is hidden up front and shown only below, when the store is not
            // paused and isOpen() is false. A paused store therefore never shows it.
            restingLayout.visibility = View.GONE
            //暂停营业状态
            if (!TextUtils.isEmpty(dataBean.isStatus) && dataBean.isStatus == "3") {
                pauseText.visibility = View.VISIBLE
                recoverTimeText.visibility = View.VISIBLE
                recoverTimeText.text =
                    "${AppUtils.defaultString(dataBean.endTime)} 恢复营业"
            } else {
                pauseText.visibility = View.GONE
                recoverTimeText.visibility = View.GONE
                if (!dataBean.isOpen()) {
                    //休息时间营业状态
                    restingLayout.visibility = View.VISIBLE
                    // The opening hours show as start-end, for example "openTimeStart-openTimeEnd"
                    // joined by a single hyphen.
                    restingTimeText.text = "${dataBean.openTimeStart}-${dataBean.openTimeEnd}"
                }
            }
            // The bottom block stays hidden unless there is evaluation text or isBuy() is true.
            // With no text but a purchase, it shows only the bought label.
            bottomCommentLayout.visibility = View.GONE
            if (!TextUtils.isEmpty(dataBean.showEvaluateText)) {
                //评论
                if (!TextUtils.isEmpty(dataBean.brandImage)) {
                    // Loads the brand image with 0 and 15dp converted to pixels as its size
                    // arguments. Without a brand image, the default head icon is shown.
                    FrescoImageLoader.showUrlWithSize(
                        commentImage, dataBean.brandImage, 0,
                        DensityUtil.dp2px(15f)
                    )
                } else {
                    FrescoImageLoader.showResource(
                        commentImage,
                        R.mipmap.icon_default_head
                    )
                }
                commentText.text = dataBean.showEvaluateText
                commentLayout.visibility = View.VISIBLE
                bottomCommentLayout.visibility = View.VISIBLE
            } else {
                commentLayout.visibility = View.GONE
            }
            if (dataBean.isBuy()) {
                boughtText.visibility = View.VISIBLE
                bottomCommentLayout.visibility = View.VISIBLE
            } else {
                boughtText.visibility = View.GONE
            }
            storeNameText.text = AppUtils.defaultString(dataBean.shopName)
            // An empty or null rating shows as "0", and the order count below follows the same
            // rule.
            scoreText.text =
                if (TextUtils.isEmpty(dataBean.rating)) "0" else dataBean.rating
            orderNumberText.text =
                if (!TextUtils.isEmpty(dataBean.orderNum)) dataBean.orderNum else "0"
            addressText.text = AppUtils.defaultString(dataBean.address)
            // The price text is hidden for every store, just like the price block above.
            priceText.visibility = View.GONE
            distanceText.text = AppUtils.formatDistance(dataBean.distance)
        }
    }

}
