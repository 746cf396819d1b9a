/*
 * Shows a maintenance bubble tip on the home fragment. requestBubble posts a request through the
 * fragment's MaintenanceViewModel, but only when the user is logged in. The LiveData observer
 * registered in init stores each result and shows the tip when the result is non-null and the
 * supplied ValueSupplier returns true. showTip fills the image and text, makes the container
 * visible and starts a five-second timer that hides it again. The holder observes the fragment
 * lifecycle so the pending timer is disposed on destroy. Tapping the tip logs an event and opens
 * MaintenanceActivity.
 */
package com.calvator.car.business.home.view

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.callback2.ValueSupplier
import com.facebook.drawee.view.SimpleDraweeView
import com.calvator.car.R
import com.calvator.car.business.home.req.UnconsumedAirBubbleReq
import com.calvator.car.business.home.res.UnconsumedAirBubbleRes
import com.calvator.car.business.maintenance.activity.MaintenanceActivity
import com.umeng.analytics.MobclickAgent
import io.reactivex.disposables.Disposable
import app.fragment.ArgumentFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import app.util.getCity
import app.util.AppUtils
import app.util.FrescoImageLoader
import app.util.LogUtils as Logger
import viewmodel.MaintenanceViewModels
import java.util.concurrent.TimeUnit

class MaintenanceTipViewHolder(val mFragment: ArgumentFragment, val containerView: View?, callBack: ValueSupplier<Boolean>) : LifecycleObserver {

    /**
     * These views are null when containerView is null; the safe calls then turn every view update
     * into a no-op.
     */
    private val tipView: View?
    private val tipImage: SimpleDraweeView?
    private val tipText: TextView?

    private var bubbleRes: UnconsumedAirBubbleRes? = null
    /**
     * The pending hide timer; it stays null until the first showTip.
     */
    private var countdown: Disposable? = null

    init {
        tipView = containerView?.findViewById(R.id.view_tip)
        tipImage = containerView?.findViewById(R.id.iv_maintenance_tip)
        tipText = containerView?.findViewById(R.id.tv_maintenance_tip)
        // Hidden until bubble data arrives.
        setTipVisible(false)

        // This registration is what lets onDestroy run.
        mFragment.lifecycle.addObserver(this)

        mFragment.getViewModel(MaintenanceViewModels.MaintenanceViewModel::class.java).getResult().observe(mFragment, { res ->
            onBubbleDataChanged(callBack, res)
        })

        tipView?.setOnClickListener { v ->
            onTipClick(v)
        }
    }

    private fun onBubbleDataChanged(callBack: ValueSupplier<Boolean>, res: UnconsumedAirBubbleRes?) {
        this.bubbleRes = res
        // A null result is stored too, which clears earlier data and makes a later showTip return
        // early.
        if (res != null && callBack.get()) {
            showTip()
        }
    }

    private fun onTipClick(v: View) {
        Logger.logVerbose("---home---click MaintenanceTip")
        MobclickAgent.onEvent(mFragment.self, "home_maintain_bubble")
        MaintenanceActivity.startAct(null, mFragment, "", "")
    }

    private fun setTipVisible(isVisible: Boolean) {
        // Toggles the whole container, not only tipView.
        containerView?.visibility = (if (isVisible) View.VISIBLE else View.GONE)
    }

    private fun onCountdownTick(tick: Long?) {
        setTipVisible(false)
    }

    /**
     * Timer errors are ignored, and the tip then stays visible.
     */
    private fun onCountdownError(e: Throwable) {
    }

    fun requestBubble() {
        // When logged out, nothing is requested and the tip keeps its current state.
        if (AppUtils.isLoggedIn()) {
            // No loading indicator and no retry; the request carries the city from getCity().
            mFragment.getViewModel(MaintenanceViewModels.MaintenanceViewModel::class.java).setShowLoading(false).setRetryOnFailure(false).requestPostWithClass("/v6_3/maintain/getUnconsumedAirBubble", UnconsumedAirBubbleReq(getCity()), UnconsumedAirBubbleRes::class.java)
        }
    }

    fun showTip() {
        val res = bubbleRes ?: return
        // Cancels an earlier timer, so a second showTip 3 s after the first hides the tip 5 s
        // after the second call, not 2 s.
        if (countdown != null && !countdown!!.isDisposed) {
            countdown!!.dispose()
        }
        setTipVisible(true)
        FrescoImageLoader.showImage(tipImage, res.imgUrl)
        tipText?.text = res.tipsContent
        // Hide the tip again after five seconds
        countdown = Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ tick ->
                    onCountdownTick(tick)
                }, { e ->
                    onCountdownError(e)
                })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Stops a pending tick from touching views after the fragment is destroyed.
        if (countdown != null && !countdown!!.isDisposed) {
            countdown!!.dispose()
        }
    }
}
