/*
 * Shows a row of two or three ad images in a list item and opens the ad that is tapped. bindAds
 * stores the ad list and picks a layout by the list's size. The click listeners set up at
 * construction read that stored list later through openAd, which logs an analytics event and
 * passes the ad to ChannelNavigator. Because each bind replaces the list, a tap acts on the ads
 * bound most recently.
 */
package app.home.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.payment.ChannelNavigator
import app.util.FrescoImageLoader
import com.facebook.drawee.view.SimpleDraweeView
import com.calvator.car.CNApplication
import com.calvator.car.R
import com.calvator.car.base.activity.BaseActivity
import com.calvator.car.business.home.res.GetAdInfoRes
import com.umeng.analytics.MobclickAgent
import display.DensityUtil

class AdViewHolder(val activity: BaseActivity, itemView: View) : RecyclerView.ViewHolder(itemView) {
    val title: TextView = itemView.findViewById(R.id.tv_title)
    val shadow: View = itemView.findViewById(R.id.shadow)
    val hand1Container: View = itemView.findViewById(R.id.view_old_hand)
    val hand2Container: View = itemView.findViewById(R.id.view_old_hand2)
    val hand3Container: View = itemView.findViewById(R.id.view_old_hand3)
    val hand32Container: View = itemView.findViewById(R.id.view_old_hand32)
    val hand2Image1: SimpleDraweeView = itemView.findViewById(R.id.iv_old_hand21)
    val hand2Image2: SimpleDraweeView = itemView.findViewById(R.id.iv_old_hand22)
    val hand3Image1: SimpleDraweeView = itemView.findViewById(R.id.iv_old_hand31)
    val hand3Image2: SimpleDraweeView = itemView.findViewById(R.id.iv_old_hand32)
    val hand3Image3: SimpleDraweeView = itemView.findViewById(R.id.iv_old_hand33)
    /**
     * Holds the last list given to bindAds; it stays null until the first bind, so taps before
     * that do nothing.
     */
    private var adItems: List<GetAdInfoRes.AdveMapBean.AdveInfoListBean>? = null

    /**
     * Each layout numbers its images from 1. The first image of the two-image and three-image
     * layouts both open item 1, and only the three-image layout reaches item 3.
     */
    init {
        hand2Image1.setOnClickListener { view: View -> onAd1Click(view) }
        hand2Image2.setOnClickListener { view: View -> onAd2Click(view) }
        hand3Image1.setOnClickListener { view: View -> onAd3Click(view) }
        hand3Image2.setOnClickListener { view: View -> onAd4Click(view) }
        hand3Image3.setOnClickListener { view: View -> onAd5Click(view) }
    }

    private fun onAd1Click(view: View) {
        openAd(1)
    }

    private fun onAd2Click(view: View) {
        openAd(2)
    }

    private fun onAd3Click(view: View) {
        openAd(1)
    }

    private fun onAd4Click(view: View) {
        openAd(2)
    }

    private fun onAd5Click(view: View) {
        openAd(3)
    }

    private fun openAd(index: Int) {
        // Only the upper bound is checked; click indices are 1 to 3, so index - 1 is never
        // negative. With two ads, index 3 returns here.
        if (adItems == null || index > adItems!!.size) {
            return
        }
        // Click indices start at 1, list positions at 0
        val item = adItems!![index - 1]
        if (item == null) {
            return
        }
        // The event name depends only on the click position, so either layout sends the same name.
        when (index) {
            1 -> MobclickAgent.onEvent(activity, "home_old_driver_01")
            2 -> MobclickAgent.onEvent(activity, "home_old_driver_02")
            3 -> MobclickAgent.onEvent(activity, "home_old_driver_03")
        }
        ChannelNavigator.navigate(activity, item, item.channel, item.applicationName, item.linkAddress)
    }

    fun bindAds(contentList: List<GetAdInfoRes.AdveMapBean.AdveInfoListBean>) {
        adItems = contentList
        // Both layouts are hidden first so that a recycled holder drops the previous item's
        // layout. With zero or one ad, or a null entry, both stay hidden.
        hand2Container.visibility = View.GONE
        hand3Container.visibility = View.GONE

        if (contentList.size == 2) {
            val bean1 = contentList[0]
            val bean2 = contentList[1]
            if (bean1 != null && bean2 != null) {
                hand2Container.visibility = View.VISIBLE
                FrescoImageLoader.showImage(hand2Image1, bean1.adveImgUrl)
                FrescoImageLoader.showImage(hand2Image2, bean2.adveImgUrl)
            }
        } else if (contentList.size >= 3) {
            val bean1 = contentList[0]
            val bean2 = contentList[1]
            val bean3 = contentList[2]
            if (bean1 != null && bean2 != null && bean3 != null) {
                hand3Container.visibility = View.VISIBLE
                // The screen width minus 35 dp is split between two columns in a 165:175 ratio.
                // With a 1080 px screen and a padding of 105 px, integer division gives a 473 px
                // left square, and right images 501 px wide and 229 px high.
                val padding = DensityUtil.dp2px(CNApplication.getInstance(), 35f)
                val w31 = (DensityUtil.getScreenWidth() - padding) * 165 / 340
                var lp = hand3Image1.layoutParams
                lp.width = w31
                lp.height = w31
                hand3Image1.layoutParams = lp
                val w32 = (DensityUtil.getScreenWidth() - padding) * 175 / 340
                val h32 = w32 * 80 / 175
                lp = hand3Image2.layoutParams
                lp.width = w32
                lp.height = h32
                hand3Image2.layoutParams = lp
                // The third image gets the same size as the second.
                lp = hand3Image3.layoutParams
                lp.width = w32
                lp.height = h32
                hand3Image3.layoutParams = lp
                FrescoImageLoader.showImage(hand3Image1, bean1.adveImgUrl)
                FrescoImageLoader.showImage(hand3Image2, bean2.adveImgUrl)
                FrescoImageLoader.showImage(hand3Image3, bean3.adveImgUrl)
            }
        }
    }
}
