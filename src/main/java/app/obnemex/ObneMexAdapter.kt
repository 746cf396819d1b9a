/*
 * Turns a list of StoreBean entries into store cards for a RecyclerView, and hides any row whose
 * entry is null or has no cprice. Each bind fills the card from the bean. It also starts a
 * RoutePlanner from the coordinates stored in prefs to the store, and that planner's callback
 * later rewrites the drive-time text. Each planner is kept in two places: on the holder and in the
 * adapter's geoFences list. Rebinding a holder releases its previous planner, and releaseTasks
 * releases whatever is in the list. A tap on the switch text reports the row's position through
 * getListener2.
 */
package app.obnemex

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import display.DensityUtil
import app.geo.RoutePlanner
import app.list.BaseListAdapter
import time.TimeUtils
import app.util.AppUtils
import app.util.FrescoImageLoader
import app.util.PrefsUtil
import app.util.SpanBuilder

import com.facebook.drawee.view.SimpleDraweeView
import com.calvator.car.R
import com.calvator.car.business.order.res.StoreBean
import com.calvator.car.business.transfer.data.ResultLineData

/**
 *
 * 换门店列表适配器
 *
 */
class ObneMexAdapter(context: Context, data: List<StoreBean>) : BaseListAdapter<StoreBean>(context, data){

    // 缓存路线规划对象
    private val geoFences = ArrayList<RoutePlanner>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with attachToRoot false so the RecyclerView adds the row itself; every view
        // type gets a StoreViewHolder.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_switch_store_item, parent, false)
        return StoreViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StoreViewHolder){
            // If getData() returns null, item is null and the else branch hides the whole row.
            val item = getData()?.get(position)
            // 在有价格的情况下显示正常item
            if (item != null && item.cprice != null){
                holder.itemView.visibility = View.VISIBLE
                // Holders are reused, so the resting block is reset here first. Only the non-"3"
                // branch turns it back on, and only when isOpen is set and is not "1".
                holder.restingView.visibility = View.GONE
                if (TextUtils.isEmpty(item.doorPhotoUrl)){
                    FrescoImageLoader.showResource(holder.storeImage, R.mipmap.xcmdmr)
                } else {
                    FrescoImageLoader.showImage(holder.storeImage, item.doorPhotoUrl)
                }
                if ("1" == item.newShop){
                    holder.shopTagImage.visibility = View.VISIBLE
                } else {
                    holder.shopTagImage.visibility = View.GONE
                }
                if ("3" == item.isStatus){
                    holder.pauseBusinessText.visibility = View.VISIBLE
                    holder.recoverBusinessText.visibility = View.VISIBLE
                    // A null endTime becomes an empty string, so only the fixed suffix is shown
                    // after the leading space.
                    holder.recoverBusinessText.text = String.format("%s 恢复营业", item.endTime ?: "")
                } else {
                    holder.pauseBusinessText.visibility = View.GONE
                    holder.recoverBusinessText.visibility = View.GONE
                    // 非营业状态时显示休息时段
                    if (item.isOpen != null && "1" != item.isOpen){
                        holder.restingView.visibility = View.VISIBLE
                        // The two times are formatted as given, so a null value would print as the
                        // text "null".
                        holder.restingTimeText.text = String.format("%s-%s", item.openTimeStart, item.openTimeEnd)
                    }
                }
                if ("1" == item.chain){
                    holder.chainStoreImage.visibility = View.VISIBLE
                } else {
                    holder.chainStoreImage.visibility = View.GONE
                }
                holder.shopNameText.text = item.shopName
                // A missing rating or order count is shown as "0", and a missing address as an
                // empty line.
                holder.scoreText.text = item.rating ?: "0"
                holder.salesText.text = item.orderNum ?: "0"
                holder.addressText.text = item.address ?: ""
                holder.driveTimeText.text = String.format("距离您%s", AppUtils.formatDistance(item.distance))
                // The planner left by this holder's previous bind is released and dropped from
                // geoFences before a new one is made. This keeps one live planner per bound holder
                // in the list.
                holder.routePlanner?.let {
                    it.release()
                    geoFences.remove(it)
                }
                // Recording the bound item lets updateDriveTime recognise results that belong to
                // an item this holder no longer shows.
                holder.boundItem = item
                // The origin is read from the prefs keys "lat" and "log", and the destination is
                // the store's coordinates. The callback captures this item and this holder.
                val geoFence = RoutePlanner(PrefsUtil.getString("lat"), PrefsUtil.getString("log"), {
                    data -> updateDriveTime(item, holder, data)
                }, item.latitude, item.longitude)
                // Kept so that releaseTasks can release the planners still held by holders.
                holder.routePlanner = geoFence
                geoFences.add(geoFence)
                if (TextUtils.isEmpty(item.showEvaluateText)){
                    holder.commentLayout.visibility = View.GONE
                } else {
                    holder.commentLayout.visibility = View.VISIBLE
                    holder.commentText.text = item.showEvaluateText
                    if (TextUtils.isEmpty(item.brandImage)){
                        FrescoImageLoader.showResource(holder.commentImage, R.mipmap.icon_default_head)
                    } else {
                        FrescoImageLoader.showUrlWithSize(holder.commentImage, item.brandImage, 0, DensityUtil.dp2px(16f))
                    }
                }
                // The fallback never applies here because null cprice was filtered out above. For
                // example, 12.5 shows "更换加 ¥12.5", while 0.0 or a negative price shows the
                // direct-switch text.
                val cprice = item.cprice ?: 0.0
                if (cprice > 0){
                    holder.switchText.text = "更换加 ¥$cprice"
                } else {
                    holder.switchText.text = "直接更换"
                }
                if ("1" == item.isBuy){
                    holder.purchasedText.visibility = View.VISIBLE
                } else {
                    holder.purchasedText.visibility = View.GONE
                }
                // The notice row uses the same cprice > 0 test as the button text. Characters 10
                // up to 15 of the notice are colored #FF5400.
                if (cprice > 0){
                    holder.noticeTipView.visibility = View.VISIBLE
                    holder.noticeTipText.text = SpanBuilder.setText("因价格由差异，会为您先行退款，退款后需您重新下单")
                            .setColor(Color.parseColor("#FF5400"), 10, 15)
                            .getBuilder()
                } else {
                    holder.noticeTipView.visibility = View.GONE
                }
                // 点击更换
                holder.switchText.setOnClickListener {
                    // Reports the position captured at bind time to the second listener, if one is
                    // set.
                    getListener2()?.onPosition(position)
                }
            } else {
                // Rows without data or price are only hidden; the holder's planner and boundItem
                // stay as they were.
                holder.itemView.visibility = View.GONE
            }
        }
    }

    private fun updateDriveTime(content: StoreBean?, holder: RecyclerView.ViewHolder, data: ResultLineData?){
        // Runs when a planner finishes. The identity check drops the result if the holder has
        // since been rebound to a different item. For example, a duration of 45 shows "驾车<1分钟",
        // while 600 passes 10 to both the hour and minute helpers.
        if (content != null && data != null && (holder as StoreViewHolder).boundItem === content){
            (holder as StoreViewHolder).driveTimeText.text = if (data.duration < 60) "驾车<1分钟" else "驾车${TimeUtils.getHourText(data.duration / 60)}${TimeUtils.getMinuteText(data.duration / 60)}"
        }
    }

    /**
     * Only the planners in geoFences are released. Holders keep their routePlanner references, so
     * a later rebind calls release on that planner once more before replacing it.
     */
    fun releaseTasks(){
        // The list is not cleared, so each planner still held is released on every call.
        geoFences.forEach { it.release() }
    }

    /**
     * Looks up each child view once per inflated row, so a bind only sets values. routePlanner and
     * boundItem are the per-bind state that onBindViewHolder writes and updateDriveTime reads.
     */
    class StoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val storeImage: SimpleDraweeView = itemView.findViewById(R.id.iv_store)
        val shopTagImage: ImageView = itemView.findViewById(R.id.iv_shop_tag)
        val pauseBusinessText: TextView = itemView.findViewById(R.id.tv_pause_business)
        val chainStoreImage: ImageView = itemView.findViewById(R.id.iv_chain_store)
        val recoverBusinessText: TextView = itemView.findViewById(R.id.tv_recover_business)
        val restingView: View = itemView.findViewById(R.id.view_resting)
        val restingTimeText: TextView = itemView.findViewById(R.id.tv_resting_time)
        val shopNameText: TextView = itemView.findViewById(R.id.tv_shop_name)
        val switchText: TextView = itemView.findViewById(R.id.tv_switch)
        val scoreText: TextView = itemView.findViewById(R.id.tv_score)
        val salesText: TextView = itemView.findViewById(R.id.tv_sales)
        val addressText: TextView = itemView.findViewById(R.id.tv_address)
        val driveTimeText: TextView = itemView.findViewById(R.id.tv_drive_time)
        val purchasedText: TextView = itemView.findViewById(R.id.tv_purchased)
        val commentLayout: View = itemView.findViewById(R.id.ll_comment)
        val commentImage: SimpleDraweeView = itemView.findViewById(R.id.iv_comment)
        val commentText: TextView = itemView.findViewById(R.id.tv_comment)
        val dividerView: View = itemView.findViewById(R.id.view_divider)
        var noticeTipText: TextView = itemView.findViewById(R.id.tv_notice_tip)
        var noticeTipView: View = itemView.findViewById(R.id.view_notice_tip)
        /**
         * Set on every priced bind, and cleared from geoFences when the holder is rebound with a
         * price.
         */
        var routePlanner: RoutePlanner? = null
        /**
         * Compared by reference, not equality, so an equal but distinct bean counts as a different
         * item.
         */
        var boundItem: StoreBean? = null

    }
}
