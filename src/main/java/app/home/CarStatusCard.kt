/*
 * Fills a car status card from a LoveCarData with the violation count, deduction and fine totals,
 * and the days left before or past the annual inspection, and runs two red-dot tips on it.
 * bindCarData hides both tips, then shows each one only when its read mark, stored through
 * PrefsUtil under a key built from the plate number, does not match the current data. Tapping a
 * tip stores its mark, records an analytics event and calls its listener. The left (violation) tip
 * is decided first, because the right (inspection) tip is only shown while the left one is hidden.
 * Tip text must be set through the setters before a tip can show, since a tip with empty text
 * stays hidden.
 */
package app.home

import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.listener.BubbleListener
import app.util.LogUtils as Logger
import app.util.PrefsUtil
import com.calvator.car.R.id as ViewIds
import com.calvator.car.base.activity.BaseActivity
import com.calvator.car.business.car.javabean.res.LoveCarData
import com.umeng.analytics.MobclickAgent

class CarStatusCard(val activity: BaseActivity, val stub: ViewStub) {

    private val contentView: View
    private val viewLeft: View
    private val viewRight: View
    private val tvLeftFlag: TextView // 左上角红点文本
    private val tvRightFlag: TextView // 右上角红点文本
    private val viewLeftFlag: View // 左上角红点(点击范围区域)
    private val viewRightFlag: View // 右上角红点(点击范围区域)
    private val groupRightFlag: Group // 右上角红点组
    private val groupLeftFlag: Group // 左上角红点组
    private val tvViolationNum: TextView // 累计违法次数
    private val tvDeductionDesc: TextView // 累计扣分
    private val tvFineDesc: TextView // 累计罚款
    private val tvAnnualInspectionTitle: TextView // （标题）距离年检 / 年检逾期
    private val tvAnnualInspectionDay: TextView // 年检天数
    var leftListener: BubbleListener? = null
    var rightListener: BubbleListener? = null
    var flagListener: BubbleListener? = null
    var inspectionListener: BubbleListener? = null
    private var carData: LoveCarData? = null

    init {
        // The layout inflated from the stub must provide every id looked up below.
        contentView = stub.inflate()
        viewLeft = contentView.findViewById(ViewIds.view_left)
        viewRight = contentView.findViewById(ViewIds.view_right)
        tvLeftFlag = contentView.findViewById(ViewIds.tv_left_flag)
        tvRightFlag = contentView.findViewById(ViewIds.tv_right_flag)
        viewLeftFlag = contentView.findViewById(ViewIds.view_left_flag)
        viewRightFlag = contentView.findViewById(ViewIds.view_right_flag)
        groupRightFlag = contentView.findViewById(ViewIds.group_right_flag)
        groupLeftFlag = contentView.findViewById(ViewIds.group_left_flag)
        tvViolationNum = contentView.findViewById(ViewIds.tv_violation_num)
        tvDeductionDesc = contentView.findViewById(ViewIds.tv_deduction_desc)
        tvFineDesc = contentView.findViewById(ViewIds.tv_fine_desc)
        tvAnnualInspectionTitle = contentView.findViewById(ViewIds.tv_annual_inspection_title)
        tvAnnualInspectionDay = contentView.findViewById(ViewIds.tv_annual_inspection_day)

        viewLeft.setOnClickListener { view ->
            onLeftClick(view)
        }
        viewRight.setOnClickListener { view ->
            onRightClick(view)
        }

        // 违章红点
        viewLeftFlag.setOnClickListener { view ->
            onPeccancyClick(view)
        }
        // 年检红点
        viewRightFlag.setOnClickListener { view ->
            onInspectionClick(view)
        }
    }

    private fun onLeftClick(view: View) {
        leftListener?.onClick()
    }

    private fun onRightClick(view: View) {
        rightListener?.onClick()
    }

    /**点击违章红点*/
    private fun onPeccancyClick(view: View) {
        // The tap only acts when the car has violation details. It stores the violation time,
        // which bindCarData compares later to decide whether the left tip counts as read.
        carData?.peccancydetailsbean?.let {
            // 设置已读
            MobclickAgent.onEvent(activity, "home_peccancy_bubble")
            // The key is the fixed prefix followed by the plate number, so each car keeps its own
            // mark.
            PrefsUtil.put("SHOWHITVIOLATETAG${carData?.plateNumber}", it.peccancyTime)
            flagListener?.onClick()
        }
    }

    /**点击年检红点*/
    private fun onInspectionClick(view: View) {
        // Any bound car marks the inspection tip as read with true. bindCarData resets this mark
        // to false once the day count leaves 11..30.
        carData?.let {
            // 设置已读
            MobclickAgent.onEvent(activity, "home_inspection_bubble")
            PrefsUtil.put("SHOWANNUALREVIEWTAG${carData?.plateNumber}", true)
            inspectionListener?.onClick()
        }
    }

    /**绑定车数据*/
    fun bindCarData(data: LoveCarData?) {
        // The car is kept for the tip click handlers. With null data the totals show "--" and both
        // tips stay hidden, while the inspection title and day count keep their earlier text.
        carData = data

        // 累计违法次数
        tvViolationNum.text = data?.sumPeccancy ?: "--"
        // 累计扣分
        tvDeductionDesc.text = data?.sumDeduction ?: "--"
        // 累计罚款
        tvFineDesc.text = data?.sumfine ?: "--"
        // 距离年检(lastInspectionDay) / 年检逾期(|lastInspectionDay|)
        data?.let {
            // A negative count means the inspection is overdue. For example, -5 gives the overdue
            // title and 5, while 12 gives the countdown title and 12.
            if (it.lastInspectionDay < 0) {
                tvAnnualInspectionTitle.text = "年检逾期"
                tvAnnualInspectionDay.text = (-it.lastInspectionDay).toString()
            } else {
                tvAnnualInspectionTitle.text = "距离年检"
                tvAnnualInspectionDay.text = it.lastInspectionDay.toString()
            }
        }

        // 先隐藏两个红点
        updateLeftTipVisibility(false)
        // Both tips are reset here so that tips from a car bound earlier never stay on screen.
        updateRightTipVisibility(false)
        // The left tip needs a violation count that is neither empty nor "0", a payable car and a
        // plate number.
        data?.let {
            // 车违章红点显示逻辑 (如果有违章记录 & 没点击过)
            if (!TextUtils.isEmpty(it.sumPeccancy)
                && !TextUtils.equals("0", it.sumPeccancy)
                && it.isPayable
                && !TextUtils.isEmpty(it.plateNumber)) {
                val peccancyBean = it.peccancydetailsbean
                val plateNumber =
                    PrefsUtil.getString("SHOWHITVIOLATETAG${it.plateNumber}")
                // The tip shows when the stored time differs from the current violation time, so a
                // newer violation brings it back even after an earlier tap.
                if (!TextUtils.equals(plateNumber, peccancyBean.peccancyTime)) {
                    updateLeftTipVisibility(true)
                }
            }

            // 车年检是否已读
            // 年检红点显示逻辑 (距离年检天数在11~30天内 + 车牌号不为空 + 没点击过 + 违章红点未显示), 否则重置已读标记
            val lastInspectionDay = it.lastInspectionDay
            // The range 11..30 includes both ends. A count of 10 or 31 takes the else branch and
            // resets the read mark, so the tip can show again the next time the count is inside
            // the range.
            if (lastInspectionDay in 11..30 && !TextUtils.isEmpty(it.plateNumber)) {
                val inspection = PrefsUtil.getBoolean("SHOWANNUALREVIEWTAG${it.plateNumber}")
                // This reads the visibility that was just set for the left tip, so it depends on
                // the left tip being handled first.
                val leftGroupIsShow = groupLeftFlag.visibility == View.VISIBLE
                if (!inspection && !leftGroupIsShow) {
                    updateRightTipVisibility(true)
                }
            } else {
                PrefsUtil.put("SHOWANNUALREVIEWTAG${it.plateNumber}", false)
            }
        }
    }

    /**
     * A request to show is dropped while the tip text is empty, so setLeftTipText has to run
     * first. A false argument always hides the tip.
     */
    fun updateLeftTipVisibility(tipIsShow: Boolean) {
        // 小红点显示逻辑 (文本为空时隐藏组件)
        if (tipIsShow && TextUtils.isEmpty(tvLeftFlag.text)) {
            groupLeftFlag.visibility = View.GONE
        } else {
            groupLeftFlag.visibility = if (tipIsShow) View.VISIBLE else View.GONE
        }
    }

    fun setLeftTipText(text: String?) {
        tvLeftFlag.text = text
    }

    /**
     * Same rule as the left tip: a tip with empty text is never shown.
     */
    fun updateRightTipVisibility(tipIsShow: Boolean) {
        Logger.logVerbose("---home---car4 tipIsShow=" + tipIsShow)
        // 小红点显示逻辑 (文本为空时隐藏组件)
        if (tipIsShow && TextUtils.isEmpty(tvRightFlag.text)) {
            groupRightFlag.visibility = View.GONE
        } else {
            groupRightFlag.visibility = if (tipIsShow) View.VISIBLE else View.GONE
        }
    }

    fun setRightTipText(text: String?) {
        tvRightFlag.text = text
    }

    fun setContentVisible(isShow: Boolean) {
        contentView.visibility = if (isShow) View.VISIBLE else View.GONE
    }
}
