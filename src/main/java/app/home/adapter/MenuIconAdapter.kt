/*
 * Lays out a horizontal strip of menu icons, giving each cell the fixed width passed to the
 * constructor, and binds only entries that are GetIconInfoRes.SecondIconListBean. Binding sets the
 * icon, the name and an optional corner badge, which shows text, a hot icon or a new icon. It
 * starts or clears a floating animation on the badge and wires a click that navigates through
 * ChannelNavigator and logs an analytics event numbered by position.
 */
package app.home.adapter

import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.animation.AnimationHelper
import display.DensityUtil
import app.home.viewholder.ItemViewHolder
import app.payment.ChannelNavigator
import app.util.AppUtils
import app.util.FrescoImageLoader
import com.calvator.car.R
import com.calvator.car.base.activity.BaseActivity
import com.calvator.car.business.home.res.GetIconInfoRes
import com.umeng.analytics.MobclickAgent

/**
 * 首页 - 功能菜单图标适配器
 */
class MenuIconAdapter(
	val mActivity: BaseActivity,
	val list: List<Any>,
	val width: Int,
	val isShow: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	override fun getItemCount(): Int {
		return list.size
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// 调整子项布局参数
		val layoutParams = holder.itemView.layoutParams
		// Margins are reset first because holders are reused. Then the first cell gets 15dp on the
		// left and the last cell gets 15dp on the right. With a single item, when stops at its
		// first match, so that item gets only the left margin.
		if (layoutParams is ViewGroup.MarginLayoutParams) {
			layoutParams.leftMargin = 0
			layoutParams.rightMargin = 0
			when (position) {
				0 -> layoutParams.leftMargin = DensityUtil.dp2px(15f)
				list.size - 1 -> layoutParams.rightMargin = DensityUtil.dp2px(15f)
			}
		}
		holder.itemView.layoutParams = layoutParams

		if (holder is ItemViewHolder) {
			bindIconItem(holder, position)
		}
	}

	/**
	 * Every cell uses one layout and the constructor's width, so the width is set once at creation
	 * rather than on each bind.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_menu2, parent, false)
		val holder = ItemViewHolder(view)

		val layoutParams = holder.itemView.layoutParams
		layoutParams.width = this.width
		holder.itemView.layoutParams = layoutParams

		return holder
	}

	//region 绑定UI数据

	private fun bindIconItem(holder: ItemViewHolder, position: Int) {
		val obj = list[position]
		// Entries of any other type return here, which leaves the holder's views as they were and
		// sets no click listener.
		if (obj == null || obj !is GetIconInfoRes.SecondIconListBean) return

		// 设置icon图标
		FrescoImageLoader.showImage(holder.icon, obj.iconImgUrl)
		// 设置名称
		@Suppress("USELESS_ELVIS")
		holder.name.text = obj.iconName ?: ""

		// 设置标签
		var hasAnimation = false
		// A missing badge or an empty subType hides the whole badge. A subType other than "1", "2"
		// or "3" shows the badge without changing the visibility of its text or icon.
		if (obj.subscriptBean == null || TextUtils.isEmpty(obj.subscriptBean.subType)) {
			holder.flagView.visibility = View.GONE

		} else {
			holder.flagView.visibility = View.VISIBLE

			// The animation also needs isShow to be true. In every other case it is cleared below,
			// so a recycled holder does not keep floating.
			hasAnimation = obj.subscriptBean.isDynamic

			when (obj.subscriptBean.subType) {
				// 文本
				"1" -> {
					// Html.fromHtml renders the unit inside two nested small tags, so it appears
					// two size steps below the copywriting.
					val text = "${AppUtils.defaultString(obj.subscriptBean.copywriting)}<small>" +
						"<small>${AppUtils.defaultString(obj.subscriptBean.unit)}</small></small>"
					holder.flagText.text = Html.fromHtml(text)
					holder.flagText.visibility = View.VISIBLE
					holder.flagIcon.visibility = View.GONE
				}

				// 火
				"2" -> {
					holder.flagText.visibility = View.GONE
					holder.flagIcon.visibility = View.VISIBLE
					holder.flagIcon.setImageResource(R.mipmap.icon_index_hot)
				}

				// 新
				"3" -> {
					holder.flagText.visibility = View.GONE
					holder.flagIcon.visibility = View.VISIBLE
					holder.flagIcon.setImageResource(R.mipmap.icon_index_new)
				}
			}
		}

		// 设置标签动画
		if (isShow && hasAnimation) {
			// 开启动画
			AnimationHelper.getInstance().startFloatAnimation(holder.flagView)
		} else {
			// 清理动画
			holder.flagView.clearAnimation()
		}

		// 设置点击事件
		holder.itemView.setOnClickListener { iconOnClick(obj, position, it) }
	}

	//endregion

	//region 点击事件

	private fun iconOnClick(obj: Any, position: Int, view: View) {
		// The channel is sent as the "info" parameter of an event named with the two-digit
		// position.
		val params: MutableMap<String, String> = mutableMapOf()
		// The cast holds because bindIconItem attaches this listener only after its type check.
		val other = obj as GetIconInfoRes.SecondIconListBean
		params["info"] = other.channel

		ChannelNavigator.navigate(mActivity, obj, other.channel, other.iconName, other.linkAddress,
			null, other.iconServiceMap)

		MobclickAgent.onEvent(mActivity, "home_second_project_" + AppUtils.padTwoDigits(position), params)
	}

	//endregion

}
