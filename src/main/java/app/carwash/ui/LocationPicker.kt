/*
 * Keeps two location labels, one in a list item and one in a floating view, in step, and opens the
 * address selection activity when either is clicked. On construction it restores lat, log and the
 * place name from PrefsUtil, and shows a fixed default name when no name is saved. A click tells
 * the listener which view was used, then starts the picker for a result. The host activity must
 * forward its results to onActivityResult, which copies the picked coordinates and name and hands
 * the address to the listener.
 */
package app.carwash.ui

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.calvator.car.R
import com.calvator.car.business.fenvomex.RoadsideAssistanceSeleteAddressActivity
import com.calvator.car.business.fenvomex.res.RASeleteAddress

import app.util.PrefsUtil

import java.io.Serializable
import java.lang.ref.WeakReference

/**
 * 位置选择器
 */
class LocationPicker(mActivity: Activity, itemView : View, floatView : View, val callback : LocationListener) {
    private val itemLocationText: TextView = itemView.findViewById(R.id.tv_location_name)
    private val floatLocationText: TextView = floatView.findViewById(R.id.tv_location_name)
    /**
     * Held weakly so the picker does not keep a finished activity alive; once that activity is
     * gone, launches are skipped.
     */
    private var activityRef: WeakReference<Activity> = WeakReference(mActivity)
    var lat: String? = null
    var log: String? = null
    var poiValue: String? = null
    init {
        itemView.setOnClickListener { onItemClick(it) }
        floatView.setOnClickListener { onFloatClick(it) }
        lat = PrefsUtil.getString("lat")
        log = PrefsUtil.getString("log")
        poiValue = PrefsUtil.getString("poiValue")
        if (TextUtils.isEmpty(poiValue)) {
            poiValue = "上海人民广场"
        }
        itemLocationText.text = poiValue
        floatLocationText.text = poiValue
    }

    private fun onItemClick(view: View) {
        // false marks a click on the list item; a click on the float view reports true.
        callback.onExpandChanged(false)
        launchAddressPicker()
    }

    private fun onFloatClick(view: View) {
        callback.onExpandChanged(true)
        launchAddressPicker()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (110 == requestCode //变更位置
                && 110 == resultCode) { // 改变位置
            // A null Intent gives null here, which fails the type check below, so nothing changes.
            val sBundle: Serializable? = data?.getSerializableExtra("bundle")
            if (sBundle is RASeleteAddress) {
                val raSeleteAddress: RASeleteAddress = sBundle
                val name = raSeleteAddress.getName()
                val address = raSeleteAddress.getAddress()
                raSeleteAddress.getArea()
                lat = raSeleteAddress.getLat()
                log = raSeleteAddress.getLog()
                itemLocationText.text = name
                floatLocationText.text = name
                callback.onAddressPicked(address)
            }
        }
    }
    
    fun launchAddressPicker() {
        val activity: Activity = activityRef.get() ?: return
        activity.startActivityForResult(Intent(activity,
                RoadsideAssistanceSeleteAddressActivity::class.java), 110)
    }

    interface LocationListener {
        fun onExpandChanged(expand: Boolean)
        fun onAddressPicked(address: String)
    }
}
