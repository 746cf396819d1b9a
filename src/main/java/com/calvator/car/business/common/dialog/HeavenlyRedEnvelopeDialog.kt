/*
 * Shows a centered red-envelope popup: an image header sized from the downloaded bitmap, a
 * gradient panel and a list of coupon or offer items, each with an action button. showPop decides
 * whether to show it and, at most once per day per stored user code, hands the actual show to
 * DialogPriorityManage under "APP001"/600. onCreate then builds the views from data. onDismiss
 * reports the same id and value back to the manager. Clicking an item's button first dismisses the
 * dialog through the adapter's PositionCallback and then navigates with that item's channel,
 * application name and link.
 */
package com.calvator.car.business.common.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.calvator.car.R
import com.calvator.car.base.activity.BaseActivity
import com.calvator.car.business.home.res.HeavenRedPacketBean
import com.calvator.car.business.home.res.HeavenlyRedEnvelopeRes
import com.calvator.car.util.DialogPriorityManage
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import app.callback2.PositionCallback
import app.list.BaseListAdapter
import app.payment.ChannelNavigator
import app.util.AppUtils
import app.util.DateUtils
import app.util.FrescoImageLoader
import app.util.LogUtils
import app.util.PrefsUtil
import app.util.SpanBuilder
import display.DensityUtil
import com.lxj.xpopup.XPopup

/**
 * The popup is its own content: showPop passes this instance to XPopup.asCustom, so the builder
 * only supplies window options.
 */
class HeavenlyRedEnvelopeDialog(context: Context, val data: HeavenlyRedEnvelopeRes) : CenterPopupView(context) {

    /**
     * Handle returned by XPopup's show() in showPop; onDestroy uses it to close the window if it
     * is still showing and then clears it.
     */
    private var showDialog: BasePopupView? = null

    override fun onCreate() {
        super.onCreate()
        val ivCancel = findViewById<ImageView>(R.id.iv_cancel)
        ivCancel.setOnClickListener { dismiss() }

        val ivTop = findViewById<SimpleDraweeView>(R.id.iv_top)
        // The bitmap is fetched only to learn the image's pixel size; the image itself is
        // displayed by showImage below.
        FrescoImageLoader.loadBitmapAsync(data.redPacketInfo?.popupImage) { bitmap ->
            if (bitmap == null) {
                // Without a bitmap the header cannot be sized, so the whole dialog closes instead
                // of showing an empty top.
                dismiss()
                return@loadBitmapAsync
            }
            val layoutParams = ivTop.layoutParams
            val imageHeight = bitmap.height
            val imageWidth = bitmap.width
            // The image is designed for a 1125px wide screen; scale it and cap it at the screen width
            val scale = DensityUtil.getScreenWidth() / 1125f
            val width = (imageWidth * scale).toInt()
            val maxWidth = DensityUtil.getScreenWidth()
            layoutParams.width = if (maxWidth < width) maxWidth else width
            // The height follows from the chosen width so the aspect ratio survives both the
            // scaling and the cap.
            layoutParams.height = (layoutParams.width * imageHeight / imageWidth.toFloat()).toInt()
            ivTop.layoutParams = layoutParams
            FrescoImageLoader.showImage(ivTop, data.redPacketInfo?.popupImage)
            // Only the measured sizes are still needed at this point, and the view loads its own
            // copy by URL.
            bitmap.recycle()
        }

        val rvList = findViewById<RecyclerView>(R.id.rv_list)
        rvList.layoutManager = LinearLayoutManager(context)
        val adapter = RedEnvelopeAdapter(context, data.redPacketList)
        // Any item's button closes the dialog; the adapter fires this before it navigates.
        adapter.setListener(object : PositionCallback {
            override fun onPosition(position: Int) {
                dismiss()
            }
        })
        rvList.adapter = adapter

        val rvBg = findViewById<View>(R.id.rv_bg)
        val startColor = data.redPacketInfo?.backgroundHeadColor?.trim()
        val endColor = data.redPacketInfo?.backgroundBottomColor?.trim()
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        // If either configured color fails to parse, both are replaced by the fixed orange-to-red
        // pair, never just one of them.
        try {
            gradientDrawable.colors = intArrayOf(Color.parseColor(startColor), Color.parseColor(endColor))
        } catch (e: Exception) {
            gradientDrawable.colors = intArrayOf(Color.parseColor("#FF8922"), Color.parseColor("#FF1B49"))
        }
        gradientDrawable.cornerRadius = DensityUtil.dp2px(10f).toFloat()
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        rvBg.background = gradientDrawable

        val tvNotice = findViewById<View>(R.id.tv_notice)
        tvNotice.visibility = View.GONE
        // The notice starts hidden and becomes visible if at least one item has type "1"; an empty
        // or null list leaves it hidden.
        data.redPacketList?.forEach {
            if (it.type == "1") {
                tvNotice.visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the window held in showDialog only while it is still showing, and then drops the
        // reference in every case.
        if (showDialog != null && showDialog!!.isShow) {
            showDialog?.onDestroy()
            showDialog?.dismiss()
        }
        showDialog = null
    }

    override fun onDismiss() {
        super.onDismiss()
        // Uses the same "APP001" id and 600 value that showPop subscribes with.
        DialogPriorityManage.singleton.dismiss("APP001", 600)
    }

    fun showPop() {
        // With no red-packet info, no popup image or no logged-in user, nothing is stored or
        // queued.
        if (data.redPacketInfo == null
            || TextUtils.isEmpty(data.redPacketInfo?.popupImage)
            || !AppUtils.isLoggedIn()
        ) {
            return
        }
        // The dialog is shown at most once a day per user
        val key = "${PrefsUtil.getString("userCode")}600"
        val flag = PrefsUtil.getString(key)
        val nowFlag = DateUtils.formatDate(System.currentTimeMillis())
        if (TextUtils.equals(flag, nowFlag)) {
            LogUtils.logVerbose("---kk--HeavenlyRedEnvelopeDialog is has been show in $nowFlag")
            return
        }
        // Today's date is saved before the subscribe call, so the day counts as used even if the
        // manager never runs the block.
        PrefsUtil.put(key, nowFlag)

        DialogPriorityManage.singleton
            .subscribe("APP001", 600) {
                // Runs when DialogPriorityManage calls back. The popup has no shadow background,
                // closes on an outside touch and is destroyed on dismiss.
                showDialog = XPopup.Builder(context)
                    .hasShadowBg(false)
                    .isDestroyOnDismiss(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(this).show()
            }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_heavenly_red_envelope
    }

    override fun getMaxWidth(): Int {
        // The dialog may be as wide as the screen, which matches the header width cap in onCreate.
        return DensityUtil.getScreenWidth()
    }

    override fun getMaxHeight(): Int {
        return DensityUtil.getScreenHeight()
    }

    class RedEnvelopeAdapter(context: Context, data: List<HeavenRedPacketBean>) :
        BaseListAdapter<HeavenRedPacketBean>(context, data) {
        class RedEnvelopeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ticketPrice: TextView = itemView.findViewById(R.id.tv_ticket_price)
            val ticketName: TextView = itemView.findViewById(R.id.tv_ticket_name)
            val ticketContent: TextView = itemView.findViewById(R.id.tv_ticket_content)
            val ticketUse: TextView = itemView.findViewById(R.id.tv_ticket_use)
            val quota: TextView = itemView.findViewById(R.id.tv_quota)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (position > (getData()?.size ?: 0)) {
                return
            }
            val bean = getData()?.get(position)
            if (holder is RedEnvelopeViewHolder) {
                holder.ticketName.text = bean?.ticketName
                // Type "1" items show the content line and the use label. Every other type hides
                // the content line and shows the purchase label, with an optional price-drop tag.
                if (bean?.type == "1") {
                    holder.ticketContent.visibility = View.VISIBLE
                    holder.quota.visibility = View.GONE
                    holder.ticketUse.text = "去使用"
                    // For mold "5" the quota tag is shown, and the price comes from ruleFull,
                    // which is the same amount used in the content text.
                    if (bean?.ticketMold == "5") {
                        holder.quota.visibility = View.VISIBLE
                        holder.quota.text = "实付券"
                        holder.ticketContent.text = "实付${bean?.ruleFull}元"
                        bean?.ruleFull?.let {
                            var tempResult = it
                            var tempDecimal = ""
                            if (it.contains(".")) {
                                tempResult = it.substring(0, it.indexOf("."))
                                tempDecimal = it.substring(it.indexOf("."))
                            }
                            // Example: "12.50" splits into "12" and ".50", giving "¥12.50". Size
                            // 14 is applied to index 0 to 1 (the ¥) and to index 4 to 6 (the "50"
                            // after the dot). "12" has no dot, so only the ¥ is resized.
                            val result = "¥$tempResult$tempDecimal"
                            val spannableStringBuilder = SpanBuilder.setText(result)
                                .setSize(0, 1, 14)
                            if (tempDecimal.isNotEmpty()) {
                                spannableStringBuilder.setSize(
                                    tempResult.length + 2,
                                    result.length,
                                    14
                                )
                            }
                            holder.ticketPrice.text = spannableStringBuilder.getBuilder()
                        }
                    } else if (bean?.ticketMold == "2") {
                        // Mold "2" has no amount, so the price field holds a fixed two-character
                        // word sized 20 across both characters.
                        holder.ticketContent.text = "无门槛"
                        holder.ticketPrice.text = SpanBuilder.setText("免费").setSize(0, 2, 20).getBuilder()
                    } else {
                        // Other molds show ruleFull as the spending threshold in the content line
                        // and ruleReduce as the big price. The quota tag stays hidden here.
                        holder.ticketContent.text = "满${bean?.ruleFull}可用"
                        bean?.ruleReduce?.let {
                            var tempResult = it
                            var tempDecimal = ""
                            if (it.contains(".")) {
                                tempResult = it.substring(0, it.indexOf("."))
                                tempDecimal = it.substring(it.indexOf("."))
                            }
                            val result = "¥$tempResult$tempDecimal"
                            val spannableStringBuilder = SpanBuilder.setText(result)
                                .setSize(0, 1, 14)
                            if (tempDecimal.isNotEmpty()) {
                                spannableStringBuilder.setSize(
                                    tempResult.length + 2,
                                    result.length,
                                    14
                                )
                            }
                            holder.ticketPrice.text = spannableStringBuilder.getBuilder()
                        }
                    }
                } else {
                    holder.ticketContent.visibility = View.GONE
                    holder.ticketUse.text = "去抢购"
                    holder.quota.visibility = View.GONE
                    // The price-drop tag appears only for a non-empty discount, with trailing
                    // zeros trimmed by AppUtils.trimTrailingZeros.
                    bean?.discount?.let {
                        if (it.isNotEmpty()) {
                            holder.quota.visibility = View.VISIBLE
                            holder.quota.text = "直降¥${AppUtils.trimTrailingZeros(bean?.discount)}"
                        }
                    }
                    bean?.ruleFull?.let {
                        var tempResult = it
                        var tempDecimal = ""
                        if (it.contains(".")) {
                            tempResult = it.substring(0, it.indexOf("."))
                            tempDecimal = it.substring(it.indexOf("."))
                        }
                        val result = "¥$tempResult$tempDecimal"
                        val spannableStringBuilder = SpanBuilder.setText(result)
                            .setSize(0, 1, 14)
                        if (tempDecimal.isNotEmpty()) {
                            spannableStringBuilder.setSize(tempResult.length + 2, result.length, 14)
                        }
                        holder.ticketPrice.text = spannableStringBuilder.getBuilder()
                    }
                }
                // Navigation runs only when the adapter's context is a BaseActivity. The dismiss
                // callback fires in either case.
                holder.ticketUse.setOnClickListener {
                    getListener2()?.onPosition(position)
                    (getContext2() as? BaseActivity)?.let { it1 ->
                        ChannelNavigator.navigate(
                            it1,
                            bean,
                            bean?.channel,
                            bean?.applicationName,
                            bean?.linkAddress
                        )
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_heavenly_red_envelope_dialog, parent, false)
            return RedEnvelopeViewHolder(view)
        }
    }

}
