/*
 * Fills a summary card with the violation count and the deduction and fine totals, and runs a
 * right-side red-dot tip with a read mark. bindCarData writes the totals, hides the tip and then
 * shows it unless the plate stored under one shared key equals the bound car's plate. Tapping the
 * tip stores that plate, records an analytics event and calls flagListener. The left and right
 * buttons only forward taps to their listeners.
 */
package app.home

import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.fragment.ArgumentFragment
import app.listener.BubbleListener
import app.util.LogUtils as Logger
import app.util.PrefsUtil
import com.calvator.car.R.id as ViewIds
import com.calvator.car.base.activity.BaseActivity
import com.calvator.car.business.car.javabean.res.LoveCarData
import com.umeng.analytics.MobclickAgent

class ViolationSummaryCard(
    val activity: BaseActivity,
    val fragment: ArgumentFragment,
    val stub: ViewStub
) {

    private val contentView: View // 整体
    private val tvRightFlag: TextView // 右上角红点文本
    private val viewRightFlag: View // 右上角红点(点击范围区域)
    private val groupRightFlag: Group // 右上角红点组
    private val viewLeft: View // 左按钮
    private val viewRight: View // 右按钮
    private val tvViolationNum: TextView // 累计违法次数
    private val tvDeductionDesc: TextView // 累计扣分
    private val tvFineDesc: TextView // 累计罚款
    private var carData: LoveCarData? = null // 车
    var leftListener: BubbleListener? = null // 左按钮监听
    var rightListener: BubbleListener? = null // 右按钮监听
    var flagListener: BubbleListener? = null // 红点监听

    init {
        contentView = stub.inflate()
        tvRightFlag = contentView.findViewById(ViewIds.tv_right_flag)
        viewRightFlag = contentView.findViewById(ViewIds.view_right_flag)
        groupRightFlag = contentView.findViewById(ViewIds.group_right_flag)
        viewLeft = contentView.findViewById(ViewIds.view_left)
        viewRight = contentView.findViewById(ViewIds.view_right)
        tvViolationNum = contentView.findViewById(ViewIds.tv_violation_num)
        tvDeductionDesc = contentView.findViewById(ViewIds.tv_deduction_desc)
        tvFineDesc = contentView.findViewById(ViewIds.tv_fine_desc)

        // 左按钮监听
        viewLeft.setOnClickListener { view ->
            onLeftClick(view)
        }
        // 右按钮监听
        viewRight.setOnClickListener { view ->
            onRightClick(view)
        }
        // 红点监听
        viewRightFlag.setOnClickListener { view ->
            onFlagClick(view)
        }
    }

    private fun onLeftClick(view: View) {
        leftListener?.onClick()
    }

    private fun onRightClick(view: View) {
        rightListener?.onClick()
    }

    private fun onFlagClick(view: View) {
        // 设置已读标记
        MobclickAgent.onEvent(activity, "home_inspection_perfect_bubble")
        // If no car is bound, the tap still records the event and calls flagListener. Only the
        // stored plate is skipped.
        carData?.let {
            PrefsUtil.put("SHOWANNUALREVIEWTAGBYADD", it.plateNumber)
        }
        flagListener?.onClick()
    }

    /**绑定车数据*/
    fun bindCarData(data: LoveCarData?) {
        carData = data

        // 累计违法次数
        tvViolationNum.text = data?.sumPeccancy ?: "--"
        // 累计扣分
        tvDeductionDesc.text = data?.sumDeduction ?: "--"
        // 累计罚款
        tvFineDesc.text = data?.sumfine ?: "--"

        // 红点是否已读
        updateTipVisibility(false)
        data?.let {
            // let is inline, so this return exits bindCarData itself.
            if (TextUtils.isEmpty(it.plateNumber)) return
            // The key is shared by all cars. Storing plate B after plate A makes the tip for A
            // unread again.
            val plateNumber = PrefsUtil.getString("SHOWANNUALREVIEWTAGBYADD")
            if (!TextUtils.equals(plateNumber, it.plateNumber)) {
                updateTipVisibility(true)
            }
        }
    }

    /**
     * Showing is refused while the right tip text is empty, so setTipText must run before a true
     * call can take effect.
     */
    fun updateTipVisibility(tipIsShow: Boolean) {
        Logger.logVerbose("---home---car3 tipIsShow=" + tipIsShow)
        // 小红点显示逻辑 (文本为空时隐藏组件)
        if (tipIsShow && TextUtils.isEmpty(tvRightFlag.text)) {
            groupRightFlag.visibility = View.GONE
        } else {
            groupRightFlag.visibility = if (tipIsShow) View.VISIBLE else View.GONE
        }
    }

    fun setTipText(text: String?) {
        tvRightFlag.text = text
    }

    fun setContentVisible(isShow: Boolean) {
        contentView.visibility = if (isShow) View.VISIBLE else View.GONE
    }
}
