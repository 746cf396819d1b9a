/*
 * Collects small app-wide helpers: preference-backed city and location-permission state, phone
 * dialing behind a runtime permission check, distance and HTML text formatting, a channel-specific
 * rewrite of home icon entries, and activity validity checks. markLocationPermissionRejected,
 * isLocationPermissionRejectedToday and clearLocationPermissionReject share the
 * last_reject_location_permission key. They store, compare and remove the date string produced by
 * DateUtils.formatDate, so the check is true only while the stored string equals the one formatted
 * now.
 */
@file:JvmName("AppHelper")

package app.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.calvator.car.CNApplication
import com.calvator.car.base.activity.BaseActivity
import com.calvator.car.business.home.res.GetIconInfoRes
import java.text.DecimalFormat

fun markLocationPermissionRejected() {
    PrefsUtil.put("last_reject_location_permission", DateUtils.formatDate(System.currentTimeMillis()))
}

fun callPhone(context: Context, phone: String) {
    // Only a BaseActivity context is handled; any other Context makes this call do nothing.
    if (context is BaseActivity) {
        if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            // When the permission is missing, this call asks for it and shows a toast, and it does
            // not dial afterwards.
            ActivityCompat.requestPermissions(context,
                    arrayOf(Manifest.permission.CALL_PHONE), 4)
            AppUtils.showToast(context, "请在设置权限管理中对该应用授予拨打电话权限")
        } else {
            context.startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone")))
        }
    }
}

fun clearLocationPermissionReject() {
    PrefsUtil.remove("last_reject_location_permission")
}

/**
 * 默认是米，再大的就转千米，以千米结尾
 */
fun formatDistance(distance: String): String {
    if (distance.isEmpty())
        return ""
    // Formats to one decimal place. For example, "850" becomes "850.0m" and "1500" becomes 1.5,
    // giving "1.5km", before AppUtils.trimTrailingZeros is applied.
    val df = DecimalFormat("######0.0")
    var formatDis = ""
    try {
        val distenceDouble = distance.toDouble()
        formatDis = if (distenceDouble < 1000) {
            df.format(distenceDouble) + "m"
        } else {
            df.format(distenceDouble / 1000) + "km"
        }
        formatDis = AppUtils.trimTrailingZeros(formatDis)
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return formatDis
}

fun defaultIfEmpty(str: String?, defaultVal: String): String {
    // Both null and "" yield defaultVal.
    if (str.isNullOrEmpty())
        return defaultVal
    return str
}

fun fromHtmlText(content: String): Spanned {
    // API 24 and above use the overload that takes a flag; older versions fall back to the
    // single-argument form.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY)
    else
        Html.fromHtml(content)
}

fun getCity(): String {
    // Falls back to 上海市 when no city has been stored.
    return PrefsUtil.getString("city", "上海市")
}

fun getCityCode(): String? {
    return PrefsUtil.getString("cityCode")
}

fun getColorCompat(@ColorRes resId: Int): Int {
    // Resolves the color through the application context, so no activity is needed.
    return ContextCompat.getColor(CNApplication.getInstance().getApplicationContext(), resId)
}

fun getLocationCity(): String {
    return PrefsUtil.getString("locationCity", "上海市")
}

/**
 * vivo 渠道下把“充值油卡”入口替换为“美容打蜡”，返回替换后的新列表；
 * 其他渠道原样返回
 */
fun filterIconList(list: List<GetIconInfoRes.SecondIconListBean>?): List<GetIconInfoRes.SecondIconListBean> {
    // Null input becomes an empty list, and an empty input list is returned as the same instance.
    val secondIconListBeans = list ?: return emptyList()
    if (secondIconListBeans.isEmpty()) return secondIconListBeans

    // 渠道是vivo
    val isVivoChannel = TextUtils.equals(AppUtils.getMetaData(CNApplication.getInstance(), "UMENG_CHANNEL"), "vivo")
    if (isVivoChannel) {
        val removeIconList = ArrayList<GetIconInfoRes.SecondIconListBean>()
        // The copy is a new list but holds the same bean objects, so the fields set below also
        // change the entries in the caller's list.
        removeIconList.addAll(secondIconListBeans)
        // 从后往前遍历
        for (i in removeIconList.size - 1 downTo 0) {
            // Every entry named 充值油卡 is rewritten, not only the first. Other entries keep their
            // order and values.
            removeIconList[i]?.takeIf {
                it.iconName == "充值油卡"
            }?.apply {
                channel = "2"
                iconName = "美容打蜡"
                linkAddress = "categoryCode=M0001&subcategoryCode=Z70XHC&subcategoryName=打蜡"
                iconImgUrl = "https://app.vendor.example:8076/h5/waxing.png"
                iconServiceMap
            }
        }
        return removeIconList
    }

    return secondIconListBeans
}

fun getStringRes(@StringRes resId: Int): String {
    return CNApplication.getInstance().getString(resId)
}

fun equalsString(str1: String?, str2: String): Boolean {
    // Returns false whenever str1 is null, since str2 cannot be null.
    return str1 == str2
}

// 今天是否已经拒绝过定位权限
fun isLocationPermissionRejectedToday(): Boolean {
    return TextUtils.equals(PrefsUtil.getString("last_reject_location_permission"),
            DateUtils.formatDate(System.currentTimeMillis()))
}

fun isActivityInvalid(activity: Activity?): Boolean {
    return if (activity == null) {
        // Null, finishing and destroyed all count as invalid, and the navigation helpers skip
        // their launch when this returns true.
        true
    } else activity.isFinishing || activity.isDestroyed
}
