/*
 * Shows a row of rounded tabs built from one list of the HomeTabBean: the wash list when tabType
 * is 0, and the oil list otherwise. getItemCount and onBindViewHolder both read tabType, so after
 * changing it the caller must notify the adapter to keep the count and the content in step.
 * selectedIndex is the shared state. bindTab highlights the matching tab. Tapping a different tab
 * logs an analytics event, stores the new index, rebinds every row and then passes the position to
 * the optional PositionClickListener.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.callback2.PositionClickListener
import app.home.viewholder.TabNameHolder
import com.calvator.car.R
import com.calvator.car.base.activity.BaseActivity
import com.calvator.car.business.home.entity.HomeTabBean
import com.calvator.car.business.home.entity.HomeTabOil
import com.calvator.car.business.home.entity.HomeTabWash
import com.noober.background.drawable.DrawableCreator
import com.umeng.analytics.MobclickAgent
import display.DensityUtil
import java.util.HashMap

/**
 * 首页tab的Adapter
 *
 */
class HomeTabAdapter(
    private val activity: BaseActivity,
    private val tabData: HomeTabBean
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Any value other than 0 selects the oil list, both for the count and for binding.
     */
    var tabType: Int = 0 //0 洗车 1加油
    /**
     * Starts at 0, so the first tab is highlighted until a click or setSelectedIndex changes it.
     * An index past the list end leaves no tab highlighted.
     */
    private var selectedIndex = 0
    private var clickListener: PositionClickListener? = null



    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The right margin is reset first because holders are recycled. The first item gets 15dp
        // on the left, the last gets 10dp left and 15dp right, and the rest get 10dp left. With a
        // single item, position 0 takes the first branch, so it gets no right margin.
        val layoutParams = holder.itemView.getLayoutParams()
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.rightMargin = 0
            if (position == 0) {
                layoutParams.leftMargin = DensityUtil.dp2px(15f)
            } else if (position == getItemCount() - 1) {
                layoutParams.leftMargin = DensityUtil.dp2px(10f)
                layoutParams.rightMargin = DensityUtil.dp2px(15f)
            } else {
                layoutParams.leftMargin = DensityUtil.dp2px(10f)
            }
        }
        holder.itemView.setLayoutParams(layoutParams)
        if (holder is TabNameHolder) {
            // The position check keeps get() inside the wash list.
            if (tabType == 0 && this.tabData.tabWashList.size > 0 && position < this.tabData.tabWashList
                    .size
            ) {
                val washBean: HomeTabWash = this.tabData.tabWashList.get(position)
                bindTab(holder, washBean.subcategoryName ?: "", position)
                // The listener is set again on every bind, so it captures this row's current
                // position and bean. A tap on the tab that is already selected does nothing: no
                // event and no callback.
                holder.itemView.setOnClickListener { v: View? ->
                    if (getSelectedIndex() == position) {
                        return@setOnClickListener
                    }
                    val map = HashMap<String, String>()
                    map.put("info", washBean.subcategoryName ?: "")
                    MobclickAgent.onEvent(mActivity, "home_secondary_service", map)
                    setSelectedIndex(position)
                    // Rebinding every row lets bindTab recolor both the old and the new selection.
                    // The callback runs after the index is stored, so getSelectedIndex() already
                    // returns the tapped position.
                    notifyDataSetChanged()
                    if (clickListener != null) {
                        clickListener!!.click(position)
                    }
                }
            } else {
                // Reached when tabType is not 0, or when the wash check fails; the position is
                // then checked against the oil list instead.
                if (this.tabData.tabOilList.size > 0 && position < this.tabData.tabOilList
                        .size
                ) {
                    val oilBean: HomeTabOil = this.tabData.tabOilList.get(position)
                    bindTab(holder, oilBean.oilName ?: "", position)
                    // Works like the wash branch, but logs a different event name and sends the
                    // oil name as its info value.
                    holder.itemView.setOnClickListener { v: View? ->
                        if (getSelectedIndex() == position) {
                            return@setOnClickListener
                        }
                        val map = HashMap<String, String>()
                        map.put("info", oilBean.oilName ?: "")
                        MobclickAgent.onEvent(mActivity, "home_tab_oil_service", map)
                        setSelectedIndex(position)
                        notifyDataSetChanged()
                        if (clickListener != null) {
                            clickListener!!.click(position)
                        }
                    }
                }
            }
        }
    }

    /**
     * viewType is ignored: every row uses the same layout and the same TabNameHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_tab2, parent, false)
        return TabNameHolder(itemView)
    }

    override fun getItemCount(): Int {
        return if (tabType == 0) {
            this.tabData.tabWashList.size
        } else {
            this.tabData.tabOilList.size
        }
    }





    /**
     * father is the row position compared with selectedIndex. A new 15dp-radius background is
     * built on each bind, with one text and fill color pair for the selected tab and another pair
     * for the rest.
     */
    private fun bindTab(holder: TabNameHolder, name: String, father: Int) {
        holder.tabNameView.setText(name)
        val drawableCreator = DrawableCreator.Builder().setCornersRadius(DensityUtil.dp2pxFloat(15))
        if (selectedIndex == father) {
            holder.tabNameView.setTextColor(ContextCompat.getColor(activity, R.color.cff5400))
            drawableCreator.setSolidColor(ContextCompat.getColor(activity, R.color.cfff7f3))
        } else {
            holder.tabNameView.setTextColor(ContextCompat.getColor(activity, R.color.c222222))
            drawableCreator.setSolidColor(ContextCompat.getColor(activity, R.color.cf8f8f8))
        }
        holder.tabNameView.setBackground(drawableCreator.build())
    }

    /**
     * Only stores the index. Nothing is redrawn until the caller notifies the adapter.
     */
    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }

    fun setClickListener(clickListener: PositionClickListener?) {
        this.clickListener = clickListener
    }

    fun getClickListener(): PositionClickListener? {
        return clickListener
    }

    /**
     * The activity passed as the context for analytics events in the click handlers.
     */
    val mActivity: BaseActivity
        get() = activity

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    fun getTabData(): HomeTabBean {
        return tabData
    }
}
