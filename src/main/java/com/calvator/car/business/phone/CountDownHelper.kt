/*
 * Runs a one-second-interval countdown for PhoneBillDetailActivity: each tick writes a
 * minute:second text into its tvLeftTime, and expiry makes it reload the order through onLoadData;
 * both steps are skipped once AppUtils reports the activity finished.
 */
package com.calvator.car.business.phone

import android.os.CountDownTimer

import app.util.AppUtils
import app.util.DateUtils

class CountDownHelper(private val activity: PhoneBillDetailActivity, v: Long) : CountDownTimer(v, 1000) {
    override fun onFinish() {
        if (!AppUtils.isActivityFinished(activity.self))
            activity.onLoadData()
    }

    override fun onTick(millisUntilFinished: Long) {
        if (!AppUtils.isActivityFinished(activity.self)) {
            val minute = DateUtils.formatMinute(millisUntilFinished).toInt()
            val minuteS = AppUtils.padTwoDigits(minute)
            val second = DateUtils.formatSecond(millisUntilFinished).toInt()
            val secondS = AppUtils.padTwoDigits(second)
            activity.tvLeftTime.text = "$minuteS:$secondS"
        }
    }
}
