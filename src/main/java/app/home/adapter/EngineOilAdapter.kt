/*
 * Shows a horizontal row of engine-oil maintenance offers, and the card layout depends on how many
 * offers the list holds. One offer gets a wide card, two get medium cards, and three or more get
 * compact cards. getItemViewType works out the type from the list size alone, so every row in one
 * adapter shares a type. onCreateViewHolder inflates and sizes the matching layout, and
 * onBindViewHolder sets the side margins, the text and image fields and a click handler. Each
 * click logs an analytics event and opens the maintenance screen for that oil through
 * LogInActivity.startAct.
 */
package app.home.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.AppStateViewModel
import display.DensityUtil
import app.util.AppUtils
import app.util.FrescoImageLoader
import app.util.SpanBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.calvator.car.R
import com.calvator.car.base.activity.BaseActivity
import com.calvator.car.business.home.res.QueryIndexEngineOilRes
import com.calvator.car.business.maintenance.activity.MaintenanceActivity
import com.calvator.car.business.user.login.LogInActivity
import com.umeng.analytics.MobclickAgent

/**
 * mActivity is the context for analytics events and for the intent each click builds. The list is
 * read on every count and bind call, and its size decides the card type.
 */
class EngineOilAdapter(
	val mActivity: BaseActivity,
	val list: List<QueryIndexEngineOilRes.EngineOilsBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	/**
	 * View type codes returned by getItemViewType and matched in onCreateViewHolder.
	 */
	companion object {
		const val TYPE_SINGLE = 1
		const val TYPE_DOUBLE = 2
		const val TYPE_MULTI = 3
	}

	override fun getItemCount(): Int {
		return list.size
	}

	/**
	 * Ignores position: a size of 1 gives TYPE_SINGLE, 2 gives TYPE_DOUBLE, and any other size, 0
	 * or 5 for example, gives TYPE_MULTI.
	 */
	override fun getItemViewType(position: Int): Int {
		return if (list.size == 1) {
			TYPE_SINGLE
		} else if (list.size == 2) {
			TYPE_DOUBLE
		} else {
			TYPE_MULTI
		}
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val eo = list[position] // 机油

		// The holder class, not the view type, picks the branch. Medium cards also go through
		// bindWideItem, so they share the wide card's span sizes.
		if (holder is WideItemHolder) {
			// 宽版(1个)
			holder.bgView.setOnClickListener { wideItemOnClick(eo, it); }
			bindWideItem(holder.image, holder.nameView, holder.realPriceView, holder.typeView,
				holder.priceView, holder.priceHintView, eo)

		} else if (holder is MediumItemHolder) {
			// 中版(2个)
			val layoutParams = holder.itemView.layoutParams

			// Margins are rewritten on every bind because holders are reused. With exactly two
			// items, position 0 gets a 5dp left margin and position 1 gets a 5dp right margin, so
			// the inner edges meet with no side margin.
			if (layoutParams is ViewGroup.MarginLayoutParams) {
				when (position) {
					0 -> {
						layoutParams.leftMargin = DensityUtil.dp2px(5f)
						layoutParams.rightMargin = 0
					}
					1 -> {
						layoutParams.leftMargin = 0
						layoutParams.rightMargin = DensityUtil.dp2px(5f)
					}
				}
			}

			// Assigning the params back makes the view apply the changed margins.
			holder.itemView.layoutParams = layoutParams
			// The position captured here becomes part of the analytics event name.
			holder.bgView.setOnClickListener { mediumItemOnClick(position, eo, it); }

			bindWideItem(holder.image, holder.nameView, holder.realPriceView, holder.typeView,
				holder.priceView, holder.priceHintView, eo)

		} else if (holder is CompactItemHolder) {
			// 窄版(3个)
			val layoutParams = holder.itemView.layoutParams

			if (layoutParams is ViewGroup.MarginLayoutParams) {
				// The first item gets a 7.5dp left margin and the last a 7.5dp right margin.
				// Positions in between get no side margin. The list has at least 3 items here,
				// so the first and last are never the same item.
				when {
					position == 0 -> {
						layoutParams.leftMargin = DensityUtil.dp2px(7.5f)
						layoutParams.rightMargin = 0
					}
					position == list.size - 1 -> {
						layoutParams.leftMargin = 0
						layoutParams.rightMargin = DensityUtil.dp2px(7.5f)
					}
					else -> {
						layoutParams.leftMargin = 0
						layoutParams.rightMargin = 0
					}
				}
			}

			holder.itemView.layoutParams = layoutParams
			holder.bgView.setOnClickListener { compactItemOnClick(position, eo, it) }

			bindCompactItem(holder.image, holder.nameView, holder.realPriceView, holder.typeView,
				holder.priceView, holder.priceHintView, eo)
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		// Any type other than TYPE_DOUBLE or TYPE_MULTI falls through to the wide card, so
		// TYPE_SINGLE is handled here without naming it.
		if (viewType != TYPE_DOUBLE && viewType != TYPE_MULTI) {
			// 宽版(1个)
			val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_maintenance_item1, parent, false)
			return WideItemHolder(view)

		} else if (viewType == TYPE_DOUBLE) {
			// 中版(2个)
			val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_maintenance_item2, parent, false)
			// Half of the screen width minus 40dp. For example, on a 1080px screen where 40dp is
			// 120px, each card is (1080 - 120) / 2 = 480px wide.
			view.layoutParams.width = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(40f)) / 2
			return MediumItemHolder(view)

		} else {
			// 窄版(3个/多个)
			val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_maintenance_item3, parent, false)
			// A third of the screen width minus 45dp. Where 45dp is 135px on a 1080px screen, each
			// card is (1080 - 135) / 3 = 315px wide, and integer division drops any remainder.
			view.layoutParams.width = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(45f)) / 3
			return CompactItemHolder(view)
		}
	}

	//region 绑定UI数据

	/**
	 * 宽UI
	 */
	private fun bindWideItem(image: SimpleDraweeView,
							 nameView: TextView,
							 realPriceView: TextView,
							 typeView: TextView,
							 priceView: TextView,
							 priceHintView: TextView,
							 eo: QueryIndexEngineOilRes.EngineOilsBean) {

		// 商品图片
		FrescoImageLoader.showImage(image, eo.imgUrl)
		// 商品名称
		nameView.text = eo.showTitle()
		// 纯服务价格
		realPriceView.text = SpanBuilder.setText("¥" + AppUtils.trimTrailingZeros(eo.cprice)).setSize(0, 1, 12).getBuilder()
		// 保养类型
		typeView.text = eo.type
		// 原价显示
		val marketPrice = "¥" + eo.marketPrice

		// The market price and its hint label are shown or hidden together, and GONE makes them
		// take no space. The price text is set only in the shown branch, so a hidden view keeps
		// whatever text an earlier bind gave it.
		if (eo.isShowMarketPrice) {
			priceView.visibility = View.VISIBLE
			priceHintView.visibility = View.VISIBLE
			priceView.text = SpanBuilder.setText(marketPrice).setSize(0, 1, 10).getBuilder()
		} else {
			priceView.visibility = View.GONE
			priceHintView.visibility = View.GONE
		}
	}

	/**
	 * 窄UI
	 */
	private fun bindCompactItem(image: SimpleDraweeView,
								nameView: TextView,
								realPriceView: TextView,
								typeView: TextView,
								priceView: TextView,
								priceHintView: TextView,
								eo: QueryIndexEngineOilRes.EngineOilsBean) {

		// 商品图片
		FrescoImageLoader.showImage(image, eo.imgUrl)
		// 商品名称
		nameView.text = eo.showTitle()
		// 纯服务价格
		realPriceView.text = SpanBuilder.setText("¥" + AppUtils.trimTrailingZeros(eo.cprice)).setSize(0, 1, 7).getBuilder()
		// 保养类型
		typeView.text = eo.type
		// 原价显示
		val marketPrice = "¥" + eo.marketPrice

		// Same steps as bindWideItem but with smaller span sizes: 7 for the service price and 6
		// for the market price, where the wide card uses 12 and 10.
		if (eo.isShowMarketPrice) {
			priceView.visibility = View.VISIBLE
			priceHintView.visibility = View.VISIBLE
			priceView.text = SpanBuilder.setText(marketPrice).setSize(0, 1, 6).getBuilder()
		} else {
			priceView.visibility = View.GONE
			priceHintView.visibility = View.GONE
		}
	}

	//endregion

	//region 点击事件

	/**
	 * 宽
	 */
	private fun wideItemOnClick(eo: QueryIndexEngineOilRes.EngineOilsBean, view: View) {
		// The wide card logs one fixed event name with no position suffix. It then passes these to
		// MaintenanceActivity.getIntent: the oil code, a flag that is true only when maintainType
		// equals "2", a null argument and the current car data from AppStateViewModel.
		MobclickAgent.onEvent(mActivity, "home_exc_maintain_00")
		LogInActivity.startAct(mActivity, MaintenanceActivity.getIntent(mActivity,
			eo.engineOilCode, TextUtils.equals("2", eo.maintainType),
			null,
			AppStateViewModel.getInstance().loveCarData))
	}

	/**
	 * 中
	 */
	private fun mediumItemOnClick(position: Int, eo: QueryIndexEngineOilRes.EngineOilsBean, view: View) {
		// Unlike the wide card, the event name ends with the position formatted by
		// AppUtils.padTwoDigits. The intent arguments are the same as in wideItemOnClick.
		MobclickAgent.onEvent(mActivity, "home_exc_maintain_" + AppUtils.padTwoDigits(position))
		LogInActivity.startAct(mActivity, MaintenanceActivity.getIntent(mActivity,
			eo.engineOilCode, TextUtils.equals("2", eo.maintainType),
			null,
			AppStateViewModel.getInstance().loveCarData))
	}

	/**
	 * 窄
	 */
	private fun compactItemOnClick(position: Int, eo: QueryIndexEngineOilRes.EngineOilsBean, view: View) {
		// Builds the same event name and intent as mediumItemOnClick.
		MobclickAgent.onEvent(mActivity, "home_exc_maintain_" + AppUtils.padTwoDigits(position))
		LogInActivity.startAct(mActivity, MaintenanceActivity.getIntent(mActivity,
			eo.engineOilCode, TextUtils.equals("2", eo.maintainType),
			null,
			AppStateViewModel.getInstance().loveCarData))
	}

	//endregion

	//region 3个描述服务ViewHolder

	/**
	 * 宽版(1个)ViewHolder
	 */
	class WideItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		/**
		 * All three holders look up the same view ids, so each item layout must define every one
		 * of them. If an id is missing, findViewById returns null and assigning it to these
		 * non-null properties throws when the holder is built.
		 */
		val image: SimpleDraweeView = itemView.findViewById(R.id.iv) // 商品图片

		val nameView: TextView = itemView.findViewById(R.id.tv_name) // 商品名称

		val priceView: TextView = itemView.findViewById(R.id.tv_price) // 原价

		val priceHintView: TextView = itemView.findViewById(R.id.tv_price_hint) // 原价提示

		val imgView: ImageView = itemView.findViewById(R.id.iv_img) // 图片标签

		val realPriceHintView: TextView = itemView.findViewById(R.id.tv_real_price_hint) // 纯服务价格提示

		val realPriceView: TextView = itemView.findViewById(R.id.tv_real_price) // 纯服务价格

		val typeView: TextView = itemView.findViewById(R.id.tv_maintenance_type) // 保养类型

		val bgView: View = itemView.findViewById(R.id.view_bg) // 背景区域

	}

	/**
	 * 中版(2个)ViewHolder
	 */
	class MediumItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		/**
		 * Same fields as WideItemHolder. Only the inflated layout and the width set in
		 * onCreateViewHolder differ.
		 */
		val image: SimpleDraweeView = itemView.findViewById(R.id.iv) // 商品图片

		val nameView: TextView = itemView.findViewById(R.id.tv_name) // 商品名称

		val priceView: TextView = itemView.findViewById(R.id.tv_price) // 原价

		val priceHintView: TextView = itemView.findViewById(R.id.tv_price_hint) // 原价提示

		val imgView: ImageView = itemView.findViewById(R.id.iv_img) // 图片标签

		val realPriceHintView: TextView = itemView.findViewById(R.id.tv_real_price_hint) // 纯服务价格提示

		val realPriceView: TextView = itemView.findViewById(R.id.tv_real_price) // 纯服务价格

		val typeView: TextView = itemView.findViewById(R.id.tv_maintenance_type) // 保养类型

		val bgView: View = itemView.findViewById(R.id.view_bg) // 背景区域

	}

	/**
	 * 窄版(3个/多个)ViewHolder
	 */
	class CompactItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		/**
		 * Same fields again, bound through bindCompactItem with the smaller span sizes.
		 */
		val image: SimpleDraweeView = itemView.findViewById(R.id.iv) // 商品图片
		val nameView: TextView = itemView.findViewById(R.id.tv_name) // 商品名称

		val priceView: TextView = itemView.findViewById(R.id.tv_price)// 原价

		val priceHintView: TextView = itemView.findViewById(R.id.tv_price_hint) // 原价提示

		val imgView: ImageView = itemView.findViewById(R.id.iv_img) // 图片标签

		val realPriceHintView: TextView = itemView.findViewById(R.id.tv_real_price_hint) // 纯服务价格提示

		val realPriceView: TextView = itemView.findViewById(R.id.tv_real_price) // 纯服务价格

		val typeView: TextView = itemView.findViewById(R.id.tv_maintenance_type) // 保养类型

		val bgView: View = itemView.findViewById(R.id.view_bg) // 背景区域

	}

	//endregion

}
