/*
 * Queues popup dialogs per channel code and, on each check, invokes at most one pending block: the
 * one with the largest priority, and only when it beats every priority already marked shown.
 * subscribe and dismiss edit priorityMap and then call checkShow, which afterwards hands the
 * channel to schedulePush. schedulePush runs the channel's single push block one second later on
 * the main thread. All state lives in the singleton's two maps, and shown entries stay in
 * priorityMap until dismiss, clear or removeChannel removes them.
 */
package com.calvator.car.util

import com.google.gson.Gson
import com.calvator.car.business.home.HomePageActivity
import app.util.LogUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode

class DialogPriorityManage private constructor() {
    /**
     * Channel code to a map from priority to entry; a larger key means higher priority.
     */
    private val priorityMap = HashMap<String, HashMap<Int, DialogPriority>>()
    /**
     * At most one push entry per channel, removed as soon as its timer is scheduled.
     */
    private val pushPriorityMap = HashMap<String, DialogPriority>()

    /**
     * 按照优先级显示弹窗
     * @param channelCode 渠道code
     */
    fun checkShow(channelCode: String) {
        val mMap = priorityMap[channelCode]
        LogUtils.logVerbose("---dialog--- checkShow channelCode=" + channelCode + ",mMap=" + Gson().toJson(mMap))
        // No dialogs are queued for this channel, so only the push is considered.
        if (mMap == null || mMap.size == 0) {
            //判断push是否为null
            schedulePush(channelCode)
            return
        }
        // For these four codes nothing is shown, push included, while the matching
        // HomePageActivity flag is false; any other code skips this gate.
        if (channelCode == "APP001") {
            if (!HomePageActivity.isShowFrat) {
                return
            }
        } else if (channelCode == "WZC416") {   //违章
            if (!HomePageActivity.isShowWZ) {
                return
            }
        } else if (channelCode == "SLI223") {   //洗车
            if (!HomePageActivity.isShowCarWash) {
                return
            }
        } else if (channelCode == "MD3178") {
            if (!HomePageActivity.isShowStoreChannel) {
                return
            }
        }
        val it: MutableIterator<Map.Entry<Int, DialogPriority>> = mMap.entries.iterator()
        var maxPriority = -1
        var maxPriorityIsShow = -1
        var obj: DialogPriority? = null
        while (it.hasNext()) {
            val ele: Map.Entry<Int, DialogPriority> = it.next()
            val priority: Int = ele.key
            val mPriority: DialogPriority? = ele.value
            if (mPriority != null) {
                // The entry with the largest key becomes the candidate, whether or not it has
                // already been shown.
                if (maxPriority < priority) {
                    maxPriority = priority
                    obj = mPriority
                }
                if (mPriority.isShow == 0 && maxPriorityIsShow < priority) {
                    //显示了的优先级
                    maxPriorityIsShow = priority
                }
            }
        }
        // Example: 999 shown and 666 pending gives 999 <= 999, so 666 waits; once dismiss removes
        // 999, the next check finds 666 with no shown priority (-1) and shows it.
        if (maxPriority <= maxPriorityIsShow) {
            //待显示的最大优先级 <= 显示了的最大优先级，就不显示
            schedulePush(channelCode)
            return
        }
        // Marking it shown before invoking the block keeps a checkShow triggered from inside the
        // block from invoking it again.
        if (obj?.isShow == -1) {
            //未显示状态
            obj!!.isShow = 0 //修改优先级显示状态
            obj.block.invoke()     //显示弹窗
        }
        // The push is also considered after a dialog is shown, so both can appear.
        schedulePush(channelCode)
        LogUtils.logVerbose("---dialog--- show end")
    }

    /**
     * push显示逻辑
     */
    private fun schedulePush(channelCode: String) { //延迟1s显示push
        val pushPriority: DialogPriority? = pushPriorityMap[channelCode]
        if (pushPriority != null) {
            if (pushPriority.isShow == -1) {  //未显示
                LogUtils.logVerbose("---push---showPush channelCode=$channelCode")
                // Removing and marking it before the delay stops repeated checks within that
                // second from scheduling it again, and removePush can no longer cancel it.
                pushPriorityMap.remove(channelCode)
                pushPriority.isShow = 0 //修改显示状态
                // The wait runs on the io scheduler and the block on the main thread; an error is
                // only printed.
                Observable.timer(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ pushPriority.block.invoke() }
                    ) { e: Throwable -> e.printStackTrace() }
            }
        }
    }

    /**
     * @param block 弹窗逻辑体
     */
    fun subscribe(channelCode: String, priority: Int, block: () -> Unit) {
        LogUtils.logVerbose("---dialog---subscribe[channelCode=$channelCode,key=$priority]")
        var mPriority: HashMap<Int, DialogPriority>? = priorityMap[channelCode]
        if (mPriority == null) {    //为空，赋值
            mPriority = HashMap()
            priorityMap[channelCode] = mPriority
        }
        // A repeated priority replaces the old entry with a pending one, even if the old one was
        // already shown.
        mPriority[priority] = DialogPriority(-1, block)
        // Checking right away may invoke the block before subscribe returns.
        checkShow(channelCode)
    }

    /**
     * 清空所有渠道的弹窗
     */
    fun clear() {
        // Push entries are kept.
        priorityMap.clear()
    }

    /**
     * 隐藏弹窗
     */
    fun dismiss(channelCode: String, priority: Int) {
        LogUtils.logVerbose("---dialog--- dismiss[channelCode=$channelCode,key=$priority] ")
        val mPriority: HashMap<Int, DialogPriority>? = priorityMap[channelCode] ?: return
        // A priority that is not queued is ignored, and no check follows.
        if (mPriority!!.containsKey(priority)) {
            mPriority.remove(priority)
            checkShow(channelCode)
        }
    }

    /**
     * push优先级设置
     * @param block 弹窗逻辑体
     */
    fun subscribePush(channelCode: String, block: () -> Unit): DialogPriorityManage? {
        LogUtils.logVerbose("---push---subscribePush channelCode=$channelCode")
        // Replaces any pending push for the channel; returning the instance allows chaining.
        pushPriorityMap[channelCode] = DialogPriority(-1, block)
        checkShow(channelCode)
        return this
    }

    /**
     * push优先级设置
     */
    fun removePush(channelCode: String) {
        LogUtils.logVerbose("---push---removePush channelCode=$channelCode")
        pushPriorityMap.remove(channelCode)
    }

    /**
     * 移除该渠道的全部弹窗
     */
    fun removeChannel(channelCode: String) {
        // The channel's push entry is kept and no check is triggered.
        priorityMap.remove(channelCode)
    }

    data class DialogPriority(
        var isShow: Int, //0已显示   -1未显示
        val block: () -> Unit
    ) : Serializable

    companion object {
        /**
         * Created once, on first access.
         */
        val singleton: DialogPriorityManage by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            DialogPriorityManage()
        }

        /**
         * channel_code的key值，渠道不同值不同
         */
        const val ELSE_CHANNEL_CODE: String = "else_channel" //其他渠道
        /**
         * 弹窗优先级
         */
        const val PRIORITY_999: Int = 999
        const val PRIORITY_888: Int = 888
        const val PRIORITY_777: Int = 777
        const val PRIORITY_666: Int = 666
        const val PRIORITY_600: Int = 600
        const val PRIORITY_555: Int = 555
        /**
         * checkShow treats larger values as higher priority, so these small values rank below all
         * the three-digit ones.
         */
        const val PRIORITY_ONE: Int = 1
        const val PRIORITY_TWO: Int = 2
        const val PRIORITY_THREE: Int = 3

    }
}
