/*
 * Binds a row of subcategory icons and titles, with each item's width sized so that at most five
 * fit across the screen. A tap slides that item's mask view 40dp to the right over 250ms. The
 * click listener only receives the position after the animation ends or is cancelled. On rebind,
 * selectedCode decides which item keeps its mask offset; every other item resets it to zero.
 */
package app.store.grid

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callback2.PositionClickListener
import display.DensityUtil
import app.util.FrescoImageLoader
import app.util.LogUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.calvator.car.R
import com.calvator.car.base.activity.BaseActivity
import com.calvator.car.business.carwash.res.GetCategoryInfoData
import java.lang.ref.WeakReference
import android.animation.Animator
import android.animation.ValueAnimator

class SubCategoryAdapter(
  val mActivity: BaseActivity,
  val items: List<GetCategoryInfoData>?,
  val listener: PositionClickListener
) : RecyclerView.Adapter<SubCategoryAdapter.SubCategoryHolder>() {
  /**
   * Only read during binding. While it is null, every bound mask is reset to zero.
   */
  var selectedCode: String? = null

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubCategoryHolder {
    val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_store_sub_category, parent, false)
    return SubCategoryHolder(itemView)
  }

  override fun onBindViewHolder(holder: SubCategoryHolder, position: Int) {
    val view = holder.itemView
    // Layout is applied before the data checks, so an item is sized even when its data is missing.
    applyLayout(view, position)

    if (items == null) {
      return
    }

    val subcategory: GetCategoryInfoData? = items[position]
    if (subcategory == null) {
      return
    }
    FrescoImageLoader.showImage(holder.image, subcategory.categoryIcon)
    holder.title.text = subcategory.categoryName


    // The handler captures the position as it was at bind time, and that is the value later passed
    // to the listener.
    holder.itemView.setOnClickListener {
      v -> onItemClick(this@SubCategoryAdapter, holder, position, v)
    }

    // Only items that do not match selectedCode are reset, so the selected item keeps its mask
    // offset across rebinds.
    if (selectedCode == null || subcategory.categoryCode != selectedCode) {
      holder.mask.translationX = 0f
    }
  }

  override fun getItemCount(): Int {
    return items?.size ?: 0
  }

  /**
   * With 8 items the count is capped at 5. On a 1080px screen at 3x density, the divider is 30px
   * and the margin 60px, giving (1080 - 150 - 60) / 5 = 174px per item. The margins below still
   * use the uncapped itemCount.
   */
  private fun applyLayout(view: View, position: Int) {
    var count = itemCount
    if (count > 5) {
      count = 5
    }
    val lp = view.layoutParams
    val dividerGap = DensityUtil.dp2px(10f)
    val margin = DensityUtil.dp2px(20f)
    val halfGap = DensityUtil.dp2px(5f)
    val expectWidth = (DensityUtil.getScreenWidth() - dividerGap * count - margin) / count

    if (lp is ViewGroup.MarginLayoutParams) {
      val leftMargin = if (position == 0) DensityUtil.dp2px(15f) else halfGap
      val rightMargin = if (position == itemCount - 1) DensityUtil.dp2px(15f) else halfGap
      lp.leftMargin = leftMargin
      lp.rightMargin = rightMargin
    }
    // The width is set even when lp carries no margins.
    lp.width = expectWidth

    view.layoutParams = lp
  }

  private fun onItemClick(adapter: SubCategoryAdapter, holder: SubCategoryHolder, position: Int, view: View?) {
    // The mask is held through a WeakReference, so the animator does not keep the view alive;
    // updates skip it once it has been collected.
    adapter.startSlideAnimation(WeakReference(holder.mask), position)
  }

  /**
   * Animates translationX from 0 to 40dp linearly over 250ms. Each call builds and starts its own
   * animator.
   */
  fun startSlideAnimation(view: WeakReference<View>, position: Int) {
    val animator = ValueAnimator.ofFloat(0f, DensityUtil.dp2px(40f).toFloat())
    animator.setDuration(250L)
    animator.setInterpolator(LinearInterpolator())

    LogUtils.logVerbose("---animation---start")
    LogUtils.logVerbose("---animation---${view.get()?.getTranslationX()}")

    animator.addUpdateListener { animation -> onAnimationUpdate(view, animation) }

    animator.addListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(animation: Animator) {
      }

      // Both listener lists are cleared before reporting the click, so the animator drops its
      // references to this callback and the view.
      override fun onAnimationEnd(animation: Animator) {
        LogUtils.logVerbose("---animation---end")
        animator.removeAllListeners()
        animator.removeAllUpdateListeners()
        listener?.click(position)
      }

      override fun onAnimationCancel(animation: Animator) {
        LogUtils.logVerbose("---animation---cancel")
        animator.removeAllListeners()
        animator.removeAllUpdateListeners()
        listener?.click(position)
      }

      override fun onAnimationRepeat(animation: Animator) {
        val target = view.get()
        if (target != null) {
          target.translationX = 0f
        }
      }
    })
    animator.start()
  }

  private fun onAnimationUpdate(view: WeakReference<View>, animation: ValueAnimator) {
    // The cast holds because the animator was built with ofFloat.
    val currentValue = animation.animatedValue as Float
    LogUtils.logVerbose("---animation---currentValue=$currentValue")
    val v = view.get()
    if (v != null) {
      v.translationX = currentValue
    }
  }

  class SubCategoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val image: SimpleDraweeView = itemView.findViewById(R.id.iv_img)
    val title: TextView = itemView.findViewById(R.id.tv_title)
    val indicator: ImageView = itemView.findViewById(R.id.iv_indicator)
    val mask: View = itemView.findViewById(R.id.view_mask)
  }
}
