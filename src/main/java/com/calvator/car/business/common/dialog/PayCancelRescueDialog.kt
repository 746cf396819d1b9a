/*
 * Shows a centered popup of rescue fund tips. The first entry of data fills the title and
 * subtitle, and the remaining entries fill a list whose rows show a price. The popup is capped at
 * 80% of screen height and 280/375 of screen width. After layout, the list is shortened if it
 * would push past that cap. Confirm calls listener.onHide and cancel calls listener.onShow, and
 * both then dismiss. showPop keeps the XPopup handle that onDestroy releases.
 */
package com.calvator.car.business.common.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback2.ListenerAdapter
import display.DensityUtil
import app.list.BaseListAdapter
import com.lxj.xpopup.XPopup
import app.util.AppUtils
import app.util.SpanBuilder
import com.calvator.car.R
import com.calvator.car.business.common.entity.res.PayReturnTipRes
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView

/**
 * 救援金信息提示
 */
class PayCancelRescueDialog(
    context: Context,
    val data: List<PayReturnTipRes>,
    val listener: ListenerAdapter?) : CenterPopupView(context) {

    private var showDialog: BasePopupView? = null

    private var tvTitle: TextView? = null
    private var tvTitle2: TextView? = null

    private var tvConfirm: TextView? = null

    private var tvCancel: TextView? = null

    private var rvList: RecyclerView? = null

    private var viewHead: View? = null

    override fun getMaxHeight(): Int {
        // For example, a 2000 px tall screen caps the popup at 1600 px.
        return (DensityUtil.getScreenHeight() * 0.80).toInt()
    }

    override fun getMaxWidth(): Int {
        val screenWidth: Float = DensityUtil.getScreenWidth().toFloat()
        // Scales a 280-wide design on a 375-wide reference, so a 1080 px screen gives 806 px.
        return (screenWidth * 280f / 375).toInt()
    }

    override fun onCreate() {
        super.onCreate()

        val model = if (data.isEmpty()) null else data[0]

        // Each view is looked up only while its field is null, so a repeated onCreate reuses the
        // references and sets the layout manager once.
        if (tvTitle == null) {
            tvTitle = findViewById<TextView?>(R.id.tv_title)
        }
        if (tvTitle2 == null) {
            tvTitle2 = findViewById<TextView?>(R.id.tv_title2)
        }
        if (tvConfirm == null) {
            tvConfirm = findViewById<TextView?>(R.id.tv_confirm)
        }
        if (tvCancel == null) {
            tvCancel = findViewById<TextView?>(R.id.tv_cancel)
        }

        if (viewHead == null) {
            viewHead = findViewById<View>(R.id.view_head)
        }
        if (rvList == null) {
            rvList = findViewById<RecyclerView?>(R.id.rv_list)
            rvList?.layoutManager = LinearLayoutManager(context)
        }

        // Posting defers the check until the list and header have been measured, since measured
        // heights are 0 before then.
        rvList?.post {
            val rvHeight = rvList?.measuredHeight ?: 0

            val headHeight = viewHead?.measuredHeight ?: 0
            val marginHeight = DensityUtil.dp2px(98f)

            // With a 1600 px cap, a 300 px header and 98dp of 294 px, 1006 px is left, so a 1200
            // px list is cut to 1006 px and scrolls.
            val availableHeight: Int = maxHeight - headHeight - marginHeight
            if (rvHeight > availableHeight) {
                val layoutParams = rvList?.layoutParams
                layoutParams?.height = availableHeight
                rvList?.layoutParams = layoutParams
            }


        }

        if (rvList != null) {

            // The first entry is shown as the header, the rest go into the list
            val surveyList = if (data.isEmpty()) emptyList() else data.subList(1, data.size)

            val adapter = PayTipAdapter(context, surveyList)
            rvList?.adapter = adapter
        }

        tvTitle?.text = model?.content
        // Empty data gives a null model, so the title is blank and the subtitle hidden.
        if (model?.remark.isNullOrEmpty()) {
            tvTitle2?.visibility = View.GONE
        } else {
            tvTitle2?.text = model?.remark
        }


        tvConfirm?.setOnClickListener {
            listener?.onHide()
            dismiss()
        }

        tvCancel?.setOnClickListener {
            listener?.onShow()
            dismiss()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        if (showDialog?.isShow == true) {
            showDialog?.run {
                onDestroy()
                dismiss()
            }
        }
        showDialog = null
    }

    override fun getImplLayoutId() = R.layout.dialog_pay_cancel_rescue

    // 显示
    fun showPop() {


        showDialog = XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(true)
            .hasStatusBar(true)
            .asCustom(this)
            .show()
    }


    class PayTipAdapter(context: Context, data: List<PayReturnTipRes>) :
        BaseListAdapter<PayReturnTipRes>(context, data) {
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val data = getData()
            // Nothing is bound when the list or its entry is null.
            val model = data?.get(position)
            if (model == null) return
            if (holder is TipViewHolder) {
                holder.tvTitle.text = model.content
                holder.tvContent.text = model.remark

                val priceStr = "价值¥ ${AppUtils.trimTrailingZeros(model.price)}"
                // Index 3 splits the label "价值¥" from the price that follows: setSize covers 0 to
                // 3 and setBold covers 3 to the end.
                holder.tvPrice.text = SpanBuilder.setText(priceStr).setSize(0, 3, 11).setBold(3, priceStr.length).getBuilder()

            }


        }

        /**
         * Every row inflates the same item layout, so viewType is not used.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_dialog_vip_option, parent, false)
            return TipViewHolder(view)
        }

        class TipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
            val tvContent: TextView = itemView.findViewById(R.id.tv_content)
            val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        }

    }
}
