/*
 * Turns the stub into a tappable view that records an analytics event on each tap and opens the
 * add-car screen only for a logged-in user; setContentVisible shows or hides it.
 */
package app.home

import android.view.View
import android.view.ViewStub
import app.util.AppUtils
import com.calvator.car.base.activity.BaseActivity
import com.calvator.car.business.car.AddCarActivity
import com.umeng.analytics.MobclickAgent

class AddCarBubble(val activity: BaseActivity?, val stub: ViewStub) {

    private var contentView: View = stub.inflate()

    init {
        bindClickListener()
    }

    private fun bindClickListener() {
        // With no activity, no click listener is attached and taps do nothing.
        if (activity == null) return
        contentView.setOnClickListener { view ->
            onAddClick(view)
        }
    }

    private fun onAddClick(view: View) {
        MobclickAgent.onEvent(activity, "home_car_add")
        if (!AppUtils.checkLogin(activity)) return
        AddCarActivity.startActivity(activity, null)
    }

    fun setContentVisible(isShow: Boolean) {
        contentView.visibility = if (isShow) View.VISIBLE else View.GONE
    }
}
