/*
 * Binds store recommendation cards with left and right margins. Each card shows a photo or a
 * bundled fallback image, an optional price tag, the shop name and subcategory, a price with an
 * enlarged whole part, a struck-through original price and a distance. onBindViewHolder fills a
 * cached StoreRecommendHolder on each bind. applyItemMargins gives the first and last items wider
 * outer margins. A tap logs an analytics event and opens CarWashDetailsActivity for that shop.
 */
package app.store.grid

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import display.DensityUtil
import app.util.getCity
import app.util.AppUtils
import app.util.FrescoImageLoader
import app.util.LogUtils
import app.util.PrefsUtil
import app.util.SpanBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.calvator.car.R
import com.calvator.car.base.activity.BaseActivity
import com.calvator.car.business.store.CarWashDetailsActivity
import com.calvator.car.business.store.res.StoreRecommendRes
import com.umeng.analytics.MobclickAgent

/**
 * items may be null, in which case getItemCount reports 0 and nothing is bound.
 */
class StoreRecommendAdapter(
  val mActivity: BaseActivity,
  val items: MutableList<StoreRecommendRes>?
) : RecyclerView.Adapter<StoreRecommendAdapter.StoreRecommendHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreRecommendHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_store_recommend, parent, false)
    return StoreRecommendHolder(view)
  }

  override fun onBindViewHolder(holder: StoreRecommendHolder, position: Int) {
    // Returning before touching the holder leaves a recycled view showing its previous item when
    // the list is missing or the position is past its end.
    if (items == null || position >= items.size || items[position] == null) {
      return
    }

    val view = holder.itemView
    applyItemMargins(view, position)
    val item = items[position]
    item?.let {
      val doorPhotoUrl = it.doorPhotoUrl
      // A null or empty URL falls back to the bundled mipmap instead of requesting an image.
      if (doorPhotoUrl.isNullOrEmpty()) {
        FrescoImageLoader.showResource(holder.image, R.mipmap.xcmdmr)
      } else {
        FrescoImageLoader.showImage(holder.image, doorPhotoUrl)
      }

      // The first-order discount tag wins over the voucher tag. With neither, the tag is set to
      // GONE so a recycled holder drops an earlier tag.
      val aVoucherBean = it.firstOrderDiscount
      if (aVoucherBean != null) {
        holder.tagView.visibility = View.VISIBLE
        holder.tagView.text = "首单价"
      } else if (it.voucherBean != null) {
        holder.tagView.visibility = View.VISIBLE
        holder.tagView.text = "券后价"
      } else {
        holder.tagView.visibility = View.GONE
      }

      holder.titleView.text = it.shopName
      holder.typeView.text = it.subcategoryName

      // If the trimmed price is "25.5", the text is "¥25.5" and index is 2. The ¥ at 0..1 gets
      // size 10, the whole part at 1..3 gets size 14 and bold, and ".5" at 3..5 gets size 10.
      // Every offset is shifted by one for the ¥ prefix.
      val trimResultStr = AppUtils.trimTrailingZeros(it.displayPrice)
      val index: Int = trimResultStr.indexOf(".", 0)
      val builder: SpanBuilder = SpanBuilder.setText("¥$trimResultStr").setSize(0, 1, 10)
      // Without a dot, indexOf returns -1 and the whole number after the ¥ is enlarged and bolded.
      if (index > 0) {
        builder.setSize(1, index + 1, 14).setBold(1, index + 1).setSize(index + 1, trimResultStr.length + 1, 10)
      } else {
        builder.setSize(1, trimResultStr.length + 1, 14).setBold(1, trimResultStr.length + 1)
      }
      holder.newPriceView.text = builder.getBuilder()
      // Assigning the flags outright replaces any other paint flags with just strike-through and
      // anti-aliasing.
      holder.oldPriceView.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
      holder.oldPriceView.text = "¥${AppUtils.trimTrailingZeros(it.price)}"
      holder.distanceView.text = AppUtils.formatDistance(it.distance)

      holder.itemView.setOnClickListener { v -> onItemClick(it, this@StoreRecommendAdapter, v) }
    }

    // INVISIBLE keeps the distance's space in the layout. The distance only shows when both stored
    // city strings compare equal with ==.
    if (PrefsUtil.getString("locationCity") != PrefsUtil.getString("city")) {
      holder.distanceView.visibility = View.INVISIBLE
    } else {
      holder.distanceView.visibility = View.VISIBLE
    }
  }

  override fun getItemCount(): Int = items?.size ?: 0

  /**
   * The first item gets a 15dp left margin and the others 10dp. The last item gets a 15dp right
   * margin and the others 0. A single item gets 15dp on both sides.
   */
  private fun applyItemMargins(view: View, position: Int) {
    val count = itemCount
    val lp = view.layoutParams
    if (lp is ViewGroup.MarginLayoutParams) {
      val gap = DensityUtil.dp2px(10f)
      val horGap = DensityUtil.dp2px(0f)
      val horPadding = DensityUtil.dp2px(15f)
      val leftMargin = if (position == 0) horPadding else gap
      val rightMargin = if (position == count - 1) horPadding else horGap
      lp.leftMargin = leftMargin
      lp.rightMargin = rightMargin
    }

    // Reassigning layoutParams makes the view pick up the changed margins.
    view.layoutParams = lp
  }

  /**
   * Sends a MobclickAgent event under the activity, then opens CarWashDetailsActivity with the
   * current city from getCity() and the item's shop, category and subcategory codes.
   */
  private fun onItemClick(item: StoreRecommendRes, adapter: StoreRecommendAdapter, view: View?) {
    LogUtils.logVerbose("---dd---serviceCode=${item.serviceCode}")
    MobclickAgent.onEvent(adapter.mActivity, "store_special_sale_list")
    CarWashDetailsActivity.startAct(
      adapter.mActivity,
      getCity(),
      item.shopCode,
      item.categoryCode,
      item.subcategoryCode,
      null, true,
      "3"
    )
  }

  /**
   * Looks up every child view once at creation, so binds reuse the references instead of calling
   * findViewById again.
   */
  class StoreRecommendHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val image: SimpleDraweeView = itemView.findViewById(R.id.iv_item)
    val tagView: TextView = itemView.findViewById(R.id.tv_tag)
    val typeView: TextView = itemView.findViewById(R.id.tv_type)
    val titleView: TextView = itemView.findViewById(R.id.tv_title)
    val newPriceView: TextView = itemView.findViewById(R.id.tv_new_price)
    val oldPriceView: TextView = itemView.findViewById(R.id.tv_old_price)
    val distanceView: TextView = itemView.findViewById(R.id.tv_distance)
  }
}
