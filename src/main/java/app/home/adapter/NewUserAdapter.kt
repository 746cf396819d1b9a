/*
 * Shows each ad entry as one image row. Only non-null AdveInfoListBean items are bound; other
 * items leave the recycled view as it was. Each image is 67dp tall, with its width scaled by the
 * ad space's width-to-height ratio, and it is loaded through FrescoImageLoader. A tap logs an
 * analytics event numbered from the row position and hands the ad's channel, application name and
 * link to ChannelNavigator.
 */
package app.home.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.payment.ChannelNavigator
import app.util.AppUtils
import app.util.FrescoImageLoader
import com.facebook.drawee.view.SimpleDraweeView
import com.calvator.car.R
import com.calvator.car.base.activity.BaseActivity
import com.calvator.car.business.home.res.GetAdInfoRes.AdveMapBean.AdveInfoListBean
import com.umeng.analytics.MobclickAgent
import display.DensityUtil

class NewUserAdapter(private val activity: BaseActivity, private val items: List<Any?>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int
    ) {
        val data = items[position]
        if (data != null && data is AdveInfoListBean && holder is AdViewHolder) {
            val px = DensityUtil.dp2px(67f)
            // The width keeps the ad space's aspect ratio at the fixed height. For example, a px
            // of 200 and a space of 150x100 give a width of 300.
            val width: Float = px * data.getAdveSpaceWidth() / data.getAdveSpaceHeight()
            holder.image.getLayoutParams().width = width.toInt()
            holder.image.getLayoutParams().height = px
            FrescoImageLoader.showImage(holder.image, data.getAdveImgUrl())
            holder.image.setOnClickListener { v: View? ->
                MobclickAgent.onEvent(
                    mActivity, "home_new_people_"
                            + AppUtils.padTwoDigits(position + 2)
                )
                ChannelNavigator.navigate(
                    mActivity,
                    data,
                    data.getChannel(),
                    data.getApplicationName(),
                    data.getLinkAddress()
                )
            }
        }
    }


    class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: SimpleDraweeView = itemView.findViewById(R.id.iv_item)

    }

    val mActivity: BaseActivity
        get() = activity
    val list: List<Any?>
        get() = items

    /**
     * All rows share one layout, so viewType is not used.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_home_new_user_item, parent, false)
        return AdViewHolder(itemView)
    }
}
