/*
 * Builds a top bar over a page's content view: it looks up its child views once, then switches
 * between a transparent look and an opaque white look as the scroll level crosses a threshold.
 * `onScroll` owns the `scrolled` flag, while `showAd` and `bindCar` record `hasAd` and
 * `plateEmpty` so that a later switch to the opaque look knows whether to reveal the ad image and
 * plate arrow. Click handlers for the ad and the plate do nothing unless the bar is in the opaque
 * state.
 */
package app.home

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.fragment.ArgumentFragment
import app.payment.ChannelNavigator
import app.util.getCity
import app.util.getStringRes
import app.util.AppUtils
import app.util.FrescoImageLoader
import com.facebook.drawee.view.SimpleDraweeView
import com.calvator.car.R
import com.calvator.car.base.activity.BaseActivity
import com.calvator.car.business.car.AddCarActivity
import com.calvator.car.business.car.javabean.res.LoveCarData
import com.calvator.car.business.common.SeleteCityActivity
import com.calvator.car.business.home.res.GetAdInfoRes
import com.umeng.analytics.MobclickAgent
import display.DensityUtil

class HomeTopBar(private val fragment: ArgumentFragment, private val contentView: View) {

    /**
     * Taken from the fragment when the bar is built; used for analytics events, navigation and
     * color lookups.
     */
    private val activity: BaseActivity = fragment.self

    /**
     * True while the bar shows the opaque white look; only `onScroll` changes it, and the ad and
     * plate clicks are ignored while it is false.
     */
    private var scrolled = false
    /**
     * Set by `bindCar` when there is no car or no plate number, so the arrow can be shown in the
     * opaque look.
     */
    private var plateEmpty = false
    /**
     * Set by `showAd` when a first ad entry exists, so `onScroll` can reveal the ad image later.
     */
    private var hasAd = false

    private val topView: View
    private val bgView: View
    private val locationIcon: ImageView
    private val cityText: TextView
    private val plateText: TextView
    private val plateArrow: TextView

    private val adImage: SimpleDraweeView
    private val locationRegion: View
    private val plateRegion: View

    private var carData: LoveCarData? = null

    /**
     * All views must be found here because the non-null `val` fields are assigned nowhere else.
     */
    init {
        contentView.run {
            topView = this.findViewById(R.id.view_top)
            bgView = this.findViewById(R.id.view_bg)

            locationRegion = this.findViewById(R.id.view_location_region)
            locationIcon = this.findViewById(R.id.iv_location)
            cityText = this.findViewById(R.id.tv_city_name)

            plateText = this.findViewById(R.id.tv_license_plate)
            plateArrow = this.findViewById(R.id.tv_license_plate_arrow)
            plateRegion = this.findViewById(R.id.view_license_plate_region)

            adImage = this.findViewById(R.id.iv_home_top_right)
        }

        // The city region is clickable in both looks; the plate and ad listeners are attached
        // later by `bindCar` and `showAd`.
        locationRegion.setOnClickListener(this::onCityClick)
    }

    private fun onCityClick(view: View) {
        MobclickAgent.onEvent(activity, "home_city_btn")
        SeleteCityActivity.startAct(activity, true)
    }

    /**
     * 广告点击
     */
    private fun onAdClick(ad: GetAdInfoRes.AdveMapBean.AdveInfoListBean, view: View) {
        if (!scrolled) {
            return
        }

        MobclickAgent.onEvent(activity, "home_city_btn")
        ChannelNavigator.navigate(activity, ad, ad.channel, getStringRes(com.calvator.car.R.string.app_name), ad.linkAddress)
    }

    private fun onPlateClick(view: View) {
        if (!scrolled) {
            return
        }

        if (AppUtils.checkLogin(activity)) {//需要登录
            val bundle = Bundle()
            // With no bound car the bundle stays empty; otherwise the car is passed under the key
            // "bundle".
            carData?.run {
                bundle.putSerializable("bundle", this)
            }
            fragment.startActivity(AddCarActivity::class.java, bundle, 100)
        }
    }

    /**
     * 显示广告
     */
    fun showAd(list: List<GetAdInfoRes.AdveMapBean.AdveInfoListBean?>?) {
        // Resets the ad state first, so a null, empty or null-headed list leaves the image hidden.
        adImage.visibility = View.GONE
        hasAd = false

        if (list == null || list.isEmpty() || list[0] == null) {
            return
        }

        val bean = list[0] ?: return
        hasAd = true

        // Only the first entry is used; if the bar is still transparent the image stays hidden
        // until `onScroll` reveals it through `hasAd`.
        adImage.visibility = if (scrolled) View.VISIBLE else View.GONE

        FrescoImageLoader.showUrlWithSize(adImage, bean.adveImgUrl, 0, DensityUtil.dp2px(24))
        // Replaces any earlier listener, so a click always opens the most recently shown ad.
        adImage.setOnClickListener {
            onAdClick(bean, it)
        }
    }

    /**
     * 拿到顶部栏
     */
    fun getContentView(): View {
        return contentView
    }

    fun getFragment(): ArgumentFragment {
        return fragment
    }

    /**
     * Assumes the content view's layout params are margin params; the params are set back so the
     * new margin takes effect.
     */
    fun setTopMargin(topMargin: Int) {
        (contentView.layoutParams as ViewGroup.MarginLayoutParams)
                .apply {
                    this.topMargin = topMargin
                    contentView.layoutParams = this
                }
    }

    /**
     * 显示某个渐变度
     */
    fun onScroll(level: Int) {

        // Levels 0 to 199 give the transparent look, and anything else, negatives included, gives
        // the opaque one, so level 199 is transparent and 200 is opaque.
        if (level >= 0 && level <= 199) {
            // The `scrolled` guard means each look's styling runs once per crossing, not on every
            // scroll event.
            if (scrolled) {
                // Integer division, e.g. level 110 gives (110 - 50) / 3 = 20.
                bgView.background.mutate().alpha = (level - 50) / 3
                bgView.setBackgroundColor(Color.TRANSPARENT)
                topView.setBackgroundColor(Color.TRANSPARENT)
                cityText.setTextColor(activity.getColorRes(R.color.white))
                locationIcon.setImageResource(R.mipmap.icon_location_white)
                plateText.visibility = View.GONE
                plateArrow.visibility = View.GONE
                plateRegion.visibility = View.GONE
                adImage.visibility = View.GONE
                contentView.isClickable = false

                scrolled = false
            }
        } else {
            if (!scrolled) {
                bgView.background.mutate().alpha = 0xFF
                bgView.setBackgroundColor(-1)
                topView.setBackgroundColor(Color.WHITE)
                cityText.setTextColor(activity.getColorRes(R.color.c222222))
                locationIcon.setImageResource(R.mipmap.icon_location)
                plateText.visibility = View.VISIBLE
                // The arrow appears only when `bindCar` last found no plate number.
                plateArrow.visibility = if (plateEmpty) View.VISIBLE else View.GONE
                plateRegion.visibility = View.VISIBLE
                if (hasAd) {
                    adImage.visibility = View.VISIBLE
                }
                contentView.isClickable = true

                scrolled = true
            }
        }

    }

    fun bindCar(loveCarData: LoveCarData?) {
        carData = loveCarData
        // Assumes a plate exists until the check below finds none.
        plateEmpty = false
        carData?.run {
            if (!TextUtils.isEmpty(this.plateNumber)) {
                plateText.text = this.plateNumber
                plateArrow.visibility = View.GONE
                // With a plate number set, the plate region is not clickable and the method ends
                // here.
                plateRegion.setOnClickListener(null)
                return
            }
        }

        plateEmpty = true
        plateText.text = "添爱车享福利"
        // As in `onScroll`, the arrow is shown only in the opaque look.
        plateArrow.visibility = if (scrolled) View.VISIBLE else View.GONE
        plateRegion.setOnClickListener(this::onPlateClick)
    }

    /**
     * 设置城市名称
     */
    fun setCityName(cityName: String?) {
        // Only null falls back to getCity(); an empty name is shown as is.
        cityText.text = if (null == cityName) getCity() else cityName
    }
}
