/*
 * Finds the store banner, the ad banner and the recommend layout in the given content view when
 * constructed; the activity argument is not stored.
 */
package app.carwash.ui

import android.view.View

import com.calvator.car.R
import com.calvator.car.base.activity.BaseActivity
import com.stx.xhb.androidx.XBanner

/**
 * Banner
 */
class BannerHolder(mActivity: BaseActivity, contentView : View) {
    private val storeBanner: XBanner = contentView.findViewById(R.id.banner_store)
    private val adBanner: XBanner = contentView.findViewById(R.id.rv_ad1)
    private val recommendLayout: View = contentView.findViewById(R.id.ll_recommend)
}
