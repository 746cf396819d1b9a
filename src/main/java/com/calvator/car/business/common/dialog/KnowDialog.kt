/*
 * Shows a centered popup of VIP options. The first entry of the given list becomes the title, and
 * the remaining entries are listed with their content, detail and price. onCreate takes the first
 * entry and removes it from the caller's list before building the adapter on what is left. showPop
 * shows the dialog through XPopup and keeps the returned handle so onDestroy can close it.
 */
package com.calvator.car.business.common.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvator.car.R
import com.calvator.car.business.common.entity.res.VipInfoRes
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import app.list.BaseListAdapter
import app.util.AppUtils
import app.util.SpanBuilder
import display.DensityUtil
import com.lxj.xpopup.XPopup

class KnowDialog(
    context: Context,
    val data: ArrayList<VipInfoRes>
) : CenterPopupView(context) {

    private var tvTitle: TextView? = null
    private var tvConfirm: TextView? = null
    private var rvList: RecyclerView? = null
    private var showDialog: BasePopupView? = null

    override fun getMaxHeight(): Int {
        // Height is capped at 80% of the screen. Width scales a 280 of 375 design ratio: on a
        // 1080px screen it is 280 * 1080 / 375 = 806.
        return (DensityUtil.getScreenHeight() * 0.8).toInt()
    }

    override fun getMaxWidth(): Int {
        return (280f * DensityUtil.getScreenWidth() / 375f).toInt()
    }

    override fun onCreate() {
        super.onCreate()

        // The same ArrayList passed in is modified. Its first element is removed, so the list
        // adapter never shows the title entry, and an empty list gives a blank title and no rows.
        var info: VipInfoRes? = null
        if (data.isNotEmpty()) {
            info = data[0]
        }
        if (data.isNotEmpty()) {
            data.removeAt(0)
        }

        // Views are looked up only while their fields are null; the layout manager is set once,
        // together with the first lookup of the list.
        if (tvTitle == null) {
            tvTitle = findViewById(R.id.tv_title)
        }
        if (tvConfirm == null) {
            tvConfirm = findViewById(R.id.tv_confirm)
        }
        if (rvList == null) {
            rvList = findViewById(R.id.rv_list)
            rvList?.layoutManager = LinearLayoutManager(context)
        }
        rvList?.adapter = VipOptionAdapter(context, data)

        tvTitle?.text = info?.content
        tvConfirm?.setOnClickListener { dismiss() }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (showDialog != null && showDialog!!.isShow) {
            showDialog?.onDestroy()
            showDialog?.dismiss()
        }
        showDialog = null
    }

    fun showPop() {
        showDialog = XPopup.Builder(context)
            .hasShadowBg(false)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(true)
            .asCustom(this).show()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_vip_detail
    }

    class VipOptionAdapter(context: Context, data: List<VipInfoRes>) :
        BaseListAdapter<VipInfoRes>(context, data) {
        class VipOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleView: TextView = itemView.findViewById(R.id.tv_title)
            val contentView: TextView = itemView.findViewById(R.id.tv_content)
            val priceView: TextView = itemView.findViewById(R.id.tv_price)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val info = getData()?.get(position) ?: return
            if (holder is VipOptionViewHolder) {
                holder.titleView.text = info.content
                holder.contentView.text = info.detail

                // Example: a price that AppUtils.trimTrailingZeros turns into "30" is shown as
                // "¥30", with only the ¥ at index 0 to 1 set to size 11.
                val spannableStringBuilder =
                    SpanBuilder.setText("¥${AppUtils.trimTrailingZeros(info.price)}")
                        .setSize(0, 1, 11)
                holder.priceView.text = spannableStringBuilder.getBuilder()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_dialog_vip_option, parent, false)
            return VipOptionViewHolder(view)
        }
    }

}
