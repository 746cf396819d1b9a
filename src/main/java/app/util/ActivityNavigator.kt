/*
 * Wraps the app's screen launches as top-level functions: each one builds the extras or intent a
 * target screen reads, then hands off to that screen's own start helper or to
 * LogInActivity.startAct. The orders functions check AppUtils.isLoggedIn first and send logged-out
 * users to the login screen instead. startAddCar and startWebView pass their host through
 * isActivityInvalid from AppHelper, so they launch nothing from a finishing or destroyed activity.
 */
@file:JvmName("ActivityNavigator")

package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.calvator.car.base.activity.BaseActivity
import com.calvator.car.business.car.AddCarActivity
import com.calvator.car.business.car.MyLoveCarListActivity
import com.calvator.car.business.common.WebPageActivityActivity
import com.calvator.car.business.common.WebViewActivity
import com.calvator.car.business.expedite.ExpeditedServiceActivity
import com.calvator.car.business.order.OrdersActivity
import com.calvator.car.business.phone.PhoneBillDetailActivity
import com.calvator.car.business.user.login.LogInActivity
import app.fragment.ArgumentFragment

fun startPhoneBillDetail(mActivity: BaseActivity, orderNo: String) {
    PhoneBillDetailActivity.start(mActivity, orderNo)
}

fun startAddCar(mActivity: BaseActivity) {
    val bundle = Bundle()
    bundle.putString("checkRule", "maintenance")
    bundle.putBoolean("addLicenseplate", true)

    // Returns without launching when the activity is finishing or destroyed, and the bundle
    // prepared above is discarded.
    if (isActivityInvalid(mActivity)) return

    mActivity.startActivity(AddCarActivity::class.java, bundle, 108)
}

fun startAnnualInspection(activity: BaseActivity?, carId: String? = null) {
    LogUtils.logVerbose("---kk---startToAnnualInspectionActivity")
    // A null activity ends the call after the log line has already been written.
    if (activity == null) return

    val intent = Intent(activity, ExpeditedServiceActivity::class.java)
    intent.putExtra("requestUrl", "annual-survey?")
    intent.putExtra("currentCarId", carId)

    // The intent is not started here. It is passed, together with the host, to
    // LogInActivity.startAct.
    LogInActivity.startAct(activity, intent)
}

fun startOrders(context: BaseActivity, type: String) {
    // Logged-out users get the login screen, and the orders screen is not opened in that call.
    if (!AppUtils.isLoggedIn()) {
        LogInActivity.startAct(context)
        return
    }
    OrdersActivity.startAct(context, null, type)
}

fun startOrdersFromHost(context: ArgumentFragment, type: String) {
    if (!AppUtils.isLoggedIn()) {
        LogInActivity.startAct(context)
        return
    }

    // Fragment-hosted variant: the activity slot is null and the fragment goes in the second slot
    // of OrdersActivity.startAct.
    OrdersActivity.startAct(null, context, type)
}

fun startMyLoveCar(mActivity: BaseActivity) {
    val intent = MyLoveCarListActivity.getIntent(mActivity, "myLoveCar", null)
    LogInActivity.startAct(mActivity, intent, 109)
}

fun startWebPage(activity: Activity, url: String?, title: String?) {
    WebPageActivityActivity.start(activity, url, title)
}

fun startWebView(context: Context?, url: String?, title: String?) {
    // A null context or a null url ends the call without opening any screen.
    if (context == null || url == null)
        return

    val loc = when (context) {
        is BaseActivity -> context
        is Fragment -> {
            var activity: BaseActivity? = null
            var objContext: Context? = context.context
            while (objContext != null) {
                if (objContext is BaseActivity) {
                    activity = objContext
                    break
                }
                objContext = context.context
            }
            activity
        }
        else -> null
    } ?: return

    // Checks that the resolved host is not finishing or destroyed before WebViewActivity is
    // started.
    if (isActivityInvalid(loc)) return

    WebViewActivity.startActivity(loc, url, title, null)
}
