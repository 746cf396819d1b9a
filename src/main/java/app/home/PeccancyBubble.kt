/*
 * Shows a card with left and right buttons and one red-dot tip that stays hidden after it has been
 * tapped for the current plate. bindCarData hides the tip, then shows it unless the plate stored
 * under a single shared key equals the car's plate. Tapping the tip stores that plate, records an
 * analytics event and calls flagListener. Because the key holds only one plate, marking a second
 * car as read makes the first car's tip unread again.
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

class PeccancyBubble(val activity: BaseActivity, val stub: ViewStub) {

    private val contentView: View = stub.inflate()
    private val viewLeft: View
    private val viewRight: View
    private val tvLeftFlag: TextView // 左上角红点文本
    private val viewLeftFlag: View // 左上角红点(点击范围区域)
    private val groupLeftFlag: Group // 左上角红点组
    var leftListener: BubbleListener? = null
    var rightListener: BubbleListener? = null
    var flagListener: BubbleListener? = null
    private var carData: LoveCarData? = null

    init {
        viewLeft = contentView.findViewById(ViewIds.view_left)
        viewRight = contentView.findViewById(ViewIds.view_right)
        tvLeftFlag = contentView.findViewById(ViewIds.tv_left_flag)
        viewLeftFlag = contentView.findViewById(ViewIds.view_left_flag)
        groupLeftFlag = contentView.findViewById(ViewIds.group_left_flag)
        viewLeft.setOnClickListener { view ->
            onLeftClick(view)
        }
        viewRight.setOnClickListener { view ->
            onRightClick(view)
        }
        viewLeftFlag.setOnClickListener { view ->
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
        // With no bound car, a tap does nothing at all, not even the listener call.
        if (carData == null) return
        // 设置已读标记
        MobclickAgent.onEvent(activity, "home_peccancy_perfect_bubble")
        carData?.let {
            PrefsUtil.put("SHOWHITVIOLATETAGBYADD", it.plateNumber)
        }
        flagListener?.onClick()
    }

    fun bindCarData(data: LoveCarData?) {
        carData = data

        updateTipVisibility(false)

        data?.let {
            // let is inline, so this return leaves bindCarData itself, and an empty plate keeps
            // the tip hidden.
            if (TextUtils.isEmpty(it.plateNumber)) return

            // 是否已读标记
            val plateNumber = PrefsUtil.getString("SHOWHITVIOLATETAGBYADD")
            // For example, if the stored plate is A and the car's plate is B, the tip shows. After
            // a tap stores B, the tip stays hidden for B.
            if (!TextUtils.equals(plateNumber, it.plateNumber)) {
                updateTipVisibility(true)
            }
        }
    }

    /**
     * A true argument has no effect while setTipText has left the text empty, and false always
     * hides the tip.
     */
    fun updateTipVisibility(tipIsShow: Boolean) {
        Logger.logVerbose("---home---car2 tipIsShow=" + tipIsShow)
        // 小红点显示逻辑 (文本为空时隐藏组件)
        if (tipIsShow && TextUtils.isEmpty(tvLeftFlag.text)) {
            groupLeftFlag.visibility = View.GONE
        } else {
            groupLeftFlag.visibility = if (tipIsShow) View.VISIBLE else View.GONE
        }
    }

    fun setTipText(text: String?) {
        tvLeftFlag.text = text
    }

    fun setContentVisible(isShow: Boolean) {
        contentView.visibility = if (isShow) View.VISIBLE else View.GONE
    }
}
