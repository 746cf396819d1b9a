/*
 * Fills one recommended-service card view from a record: a null record hides the card, otherwise
 * it shows the service name, both prices, an image and a comment, and a click opens the store
 * details screen. The activity is held weakly, and each click checks it before use. setItemVisible
 * can hide or show the card again after bind.
 */
package app.paysuccess

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.util.AppUtils
import app.util.FrescoImageLoader
import com.facebook.drawee.view.SimpleDraweeView
import com.calvator.car.R
import com.calvator.car.business.order.res.RecommendServiceRes
import com.calvator.car.business.store.CarWashDetailsActivity
import com.umeng.analytics.MobclickAgent
import java.lang.ref.WeakReference

class RecommendServiceViewHolder(
    private val itemView: View,
    private val weakActivity: WeakReference<Activity>
) {

    private val serviceName: TextView = itemView.findViewById(R.id.tv_popularize_service_name)
    private val salePrice: TextView = itemView.findViewById(R.id.tv_popularize_sale_price)
    private val storePrice: TextView = itemView.findViewById(R.id.tv_popularize_store_price)
    private val avatar: SimpleDraweeView = itemView.findViewById(R.id.iv_comment_avatar)
    private val commentName: TextView = itemView.findViewById(R.id.tv_comment_name)
    private val commentContent: TextView = itemView.findViewById(R.id.tv_comment_content)


    fun bind(res: RecommendServiceRes?) {
        // GONE takes the card out of the layout as well as hiding it.
        if (res == null) {
            itemView.visibility = View.GONE
            return
        }

        // Reset to VISIBLE, since an earlier null bind or setItemVisible(false) may have hidden
        // this card.
        itemView.visibility = View.VISIBLE
        serviceName.text = res.serviceName
        // Each price goes through toString and then trimTrailingZeros, so a null price passes null
        // in; only the store price gets the ¥ prefix.
        salePrice.text = AppUtils.trimTrailingZeros(res.cprice?.toString())
        storePrice.text = "¥" + AppUtils.trimTrailingZeros(res.price?.toString())
        // Assigning flags replaces all existing paint flags with strike-through plus anti-alias
        // instead of adding to them.
        storePrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        if (!res.brandImage.isNullOrEmpty()) {
            FrescoImageLoader.showImage(avatar, res.brandImage)
        } else {
            FrescoImageLoader.showResource(avatar, R.mipmap.icon_default_head)
        }

        // A missing phone number shows a fixed row of asterisks, and missing content shows empty
        // text.
        commentName.text = res.phoneNo ?: "***********"
        commentContent.text = res.content ?: ""

        itemView.setOnClickListener {
            // The click stops here if the activity reports finished, so no screen is launched from
            // it.
            if (AppUtils.isActivityFinished(weakActivity.get())) {
                return@setOnClickListener
            }
            MobclickAgent.onEvent(
                weakActivity.get(),
                "pay_success_service_recommend"
            )
            // The category code and shop code go into the intent extras under these keys.
            val bundle = Bundle()
            bundle.putString(
                "SerializableData1",
                res.categoryCode
            )
            bundle.putSerializable(
                "shopCode",
                res.shopCode
            )
            val intent = Intent(weakActivity.get(), CarWashDetailsActivity::class.java)
            intent.putExtras(bundle)
            // get() is called again here and may now return null; the safe call then skips the
            // launch.
            weakActivity.get()?.startActivity(intent)
        }
    }


    fun getItemView() = itemView

    fun getWeakActivity() = weakActivity

    fun setItemVisible(flag: Boolean) {
        itemView.visibility = if (flag) View.VISIBLE else View.GONE
    }
}
