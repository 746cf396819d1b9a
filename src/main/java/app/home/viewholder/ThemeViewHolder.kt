package app.home.viewholder

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.calvator.car.R
import com.calvator.car.business.home.res.ThemeInfoRes
import com.calvator.car.business.home.view.SpliteSimpleDraweeView

import app.fragment.ArgumentFragment

/**
 *@Description:主题透明背景
 */
class ThemeViewHolder(fragment: ArgumentFragment, itemView: View, themeData: MutableLiveData<ThemeInfoRes?>) : RecyclerView.ViewHolder(itemView) {

    val themeImage: SpliteSimpleDraweeView = itemView.findViewById(R.id.iv)
    val contentRootView: View = itemView.findViewById(R.id.content_root)

    init {
        // Bound to the fragment's view lifecycle, so the observer stops when the view is destroyed.
        // Each holder registers its own observer, and a value already set is delivered once the
        // fragment is active.
        themeData.observe(fragment.viewLifecycleOwner) {
            applyThemeColor(this, it)
        }
    }

    companion object {

        private fun applyThemeColor(holder: ThemeViewHolder, it: ThemeInfoRes?) {
            val themeColorCode = it?.themeColorCode
            // A null theme or an empty color code clears the background to transparent, so a
            // recycled row keeps no earlier gradient.
            if (it == null || themeColorCode.isNullOrEmpty()) {
                holder.contentRootView.background = null
                holder.contentRootView.setBackgroundColor(0)
            } else {
                // The gradient runs top to bottom from themeColor to white.
                holder.contentRootView.background = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                        it.themeColor,
                        Color.WHITE
                    )
                )
            }
        }

    }
}
