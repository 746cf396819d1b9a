/*
 * Shows a list of VIP option beans as RecyclerView rows, each with a plain title and a second
 * title whose price part is red and larger. onCreateViewHolder inflates each row into an
 * OptionViewHolder, which looks up its views once. onBindViewHolder fills the texts, then picks
 * backgrounds and guideline insets by the row's place in the list. A lone row, the first row, the
 * last row and middle rows each get different edges.
 */
package app.store.grid

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.list.BaseListAdapter
import display.DensityUtil
import app.util.SpanBuilder
import com.calvator.car.R
import com.calvator.car.business.store.res.VipPopOptionBean

class VipPopOptionAdapter constructor(
    context: Context, values: List<VipPopOptionBean>
) : BaseListAdapter<VipPopOptionBean>(context, values) {


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is OptionViewHolder) {
            return
        }
        if (getData() == null) {
            return
        }
        val optionBean = getData()!![position]
        val buyTxt = optionBean.buyTxt
        val noBuyTxt = optionBean.noBuyTxt
        val saveMoney = optionBean.saveMoney
        holder.nTitleView.text = noBuyTxt
        // The price is placed after buyTxt plus two characters, a space and the ¥ sign. For
        // example, buyTxt "Save" and saveMoney "20" give "Save ¥20". The color span runs from 4 to
        // 8 and covers " ¥20", and size 16 runs from 6 to 8 and covers "20".
        holder.sTitleView.text = SpanBuilder.setText("$buyTxt ¥${saveMoney}")
            .setColor(Color.parseColor("#FF3F40"), buyTxt?.length ?: 0, (buyTxt?.length
                ?: 0) + 2 + (saveMoney?.length ?: 0))
            .setSize((buyTxt?.length ?: 0) + 2, (buyTxt?.length ?: 0) + 2 + (saveMoney?.length
                ?: 0), 16).getBuilder()
        // Defaults are a 10dp begin inset and no end inset, which middle rows keep; the branches
        // below raise one or both.
        var gl4 = DensityUtil.dp2px(10f)
        var gl5 = 0
        // The single-row case is checked first so a one-item list gets both edge shapes, not just
        // the top ones.
        if (getData()?.size == 1) {
            holder.leftBgView?.setBackgroundResource(R.drawable.vip_left_bg)
            holder.rightBgView?.setBackgroundResource(R.drawable.vip_right_bg)
            gl5 = DensityUtil.dp2px(13f)
            gl4 = DensityUtil.dp2px(13f)
        } else if (position == 0) {
            holder.leftBgView?.setBackgroundResource(R.drawable.vip_left_top_bg)
            holder.rightBgView?.setBackgroundResource(R.drawable.vip_right_top_bg)
            gl4 = DensityUtil.dp2px(13f)
        } else if (position == (getData()?.size ?: 0) - 1) {
            holder.leftBgView?.setBackgroundResource(R.drawable.vip_left_bottom_bg)
            holder.rightBgView?.setBackgroundResource(R.drawable.vip_right_bottom_bg)
            gl5 = DensityUtil.dp2px(15f)
        } else {
            // Holders are recycled, so every branch sets both backgrounds; otherwise a reused row
            // could keep another row's edge drawable.
            holder.leftBgView?.setBackgroundColor(ContextCompat.getColor(getContext2(), R.color.cf0f0f0))
            holder.rightBgView?.setBackgroundColor(
                ContextCompat.getColor(
                    getContext2(),
                    R.color.cfff7f3
                )
            )
        }


        // The params are changed in place and then assigned back so the guideline lays out again;
        // only ConstraintLayout params take the insets.
        val layoutParams = holder.guideline4?.layoutParams
        if (layoutParams is ConstraintLayout.LayoutParams) {
            layoutParams.guideBegin = gl4
        }
        holder.guideline4?.layoutParams = layoutParams
        val layoutParams1 = holder.guideline5?.layoutParams
        if (layoutParams1 is ConstraintLayout.LayoutParams) {
            layoutParams1.guideEnd = gl5
        }
        holder.guideline5?.layoutParams = layoutParams1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OptionViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_dialog_pop_list_option, parent, false
            )
        )
    }

    /**
     * Backgrounds and guidelines are nullable, and binding reaches them through safe calls, so a
     * row without them still binds its texts.
     */
    class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nTitleView: TextView
        val sTitleView: TextView
        val leftBgView: View?
        val rightBgView: View?
        val guideline5: Guideline?
        val guideline4: Guideline?

        init {
            nTitleView = itemView.findViewById(R.id.tv_n_title)
            sTitleView = itemView.findViewById(R.id.tv_s_title)
            leftBgView = itemView.findViewById(R.id.view_left_bg)
            rightBgView = itemView.findViewById(R.id.view_right_bg)

            guideline5 = itemView.findViewById(R.id.gl5)
            guideline4 = itemView.findViewById(R.id.gl4)
        }
    }
}
