/*
 * Drives a home-screen RecyclerView in which every row is a HomeDataBean whose type field picks
 * the layout and whose data (and sometimes elseData) field carries that row's content.
 * getItemViewType passes the bean's type to onCreateViewHolder, which inflates a layout and builds
 * the matching holder; onBindViewHolder then picks a private bind method by holder class, and each
 * bind method checks the payload's runtime type and returns quietly when it does not match. A few
 * values live outside the list: three LiveData objects handed to the top and theme holders, the
 * love-car data read on each top-row bind, and the showAnimation flag read by the icon rows. Most
 * clicks log an analytics event and then either open a target through ChannelNavigator or report a
 * position and bean to one of the public listener fields.
 */
package app.home.adapter

import android.graphics.Bitmap
import android.graphics.Paint
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback2.ItemCallback
import app.callback2.ItemClickListener
import app.callback2.PositionClickListener
import app.callback2.RetryListener
import app.animation.AnimationHelper
import app.fragment.ArgumentFragment
import app.payment.ChannelNavigator
import app.util.fromHtmlText
import app.util.AppUtils
import app.util.DecimalUtils
import display.DensityUtil
import app.util.FrescoImageLoader
import app.util.ListUtils
import app.util.LogUtils as Logger
import app.util.SpanBuilder
import app.util.TaskExecutor
import app.home.viewholder.AdViewHolder
import app.home.viewholder.BannerViewHolder
import app.home.viewholder.CarKeeperViewHolder
import app.home.viewholder.CarOwnerAgentViewHolder
import app.home.viewholder.DiscountHolder
import app.home.viewholder.GasStationHolder
import app.home.viewholder.HomeTabHolder
import app.home.viewholder.ItemViewHolder
import app.home.viewholder.MaintenanceViewHolder
import app.home.viewholder.Menu1ViewHolder
import app.home.viewholder.RecyclerViewHolder
import app.home.viewholder.RedEnvelopeHolder
import app.home.viewholder.StoreServiceHolder
import app.home.viewholder.StoreViewHolder
import app.home.viewholder.ThemeViewHolder
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.calvator.car.CNApplication
import com.calvator.car.R
import com.calvator.car.base.activity.BaseActivity
import com.calvator.car.business.car.javabean.res.LoveCarData
import com.calvator.car.business.carwash.res.StoreEvaluateLabelDataRes
import com.calvator.car.business.carwash.res.StoreEvaluateLabelDataRes.CarWashStoreListBean
import com.calvator.car.business.home.adapter.viewholder.HomeTopViewHolder
import com.calvator.car.business.home.entity.HomeBottomBean
import com.calvator.car.business.home.entity.HomeDataBean
import com.calvator.car.business.home.entity.HomeEmptyBean
import com.calvator.car.business.home.res.GetAdInfoRes
import com.calvator.car.business.home.res.GetAdInfoRes.AdveMapBean.AdveInfoListBean
import com.calvator.car.business.home.res.GetIconInfoRes.FirstIconListBean
import com.calvator.car.business.home.res.GetIconInfoRes.SecondIconListBean
import com.calvator.car.business.home.res.OilListRes
import com.calvator.car.business.home.res.OilListRes.LabelMap
import com.calvator.car.business.home.res.OilListRes.ListBean
import com.calvator.car.business.home.res.QueryIndexEngineOilRes
import com.calvator.car.business.home.res.ThemeInfoRes
import com.calvator.car.business.order.res.PayCompletedRes
import com.calvator.car.business.store.CarWashMapActivity
import com.calvator.car.business.store.res.StoreMapBean
import com.stx.xhb.androidx.XBanner
import com.umeng.analytics.MobclickAgent
import java.util.LinkedHashMap
import kotlin.math.ceil

/**
 * The adapter reads dataList but never changes it, so callers that change its contents must call
 * the notify methods themselves. Each position's type must be one of the TYPE_ constants below;
 * any other value is shown as the full-height empty/error row.
 */
class HomeAdapter(val fragment: ArgumentFragment, val dataList: List<HomeDataBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set once in init from fragment.self. It serves as the Context for nested layout managers and
     * adapters, analytics events and ChannelNavigator targets.
     */
    val mActivity: BaseActivity
    /**
     * Read at bind time by the two icon-row binders and passed to MenuIconAdapter. Turning it off
     * only affects rows bound afterwards, which is why disableAnimation also refreshes the whole
     * list.
     */
    var showAnimation: Boolean = true
    /**
     * Holds the adapter position of the most recently bound HomeTabHolder, or -1 if no tab row has
     * been bound yet. Callers can use it to find the tab row.
     */
    var tabPosition = -1
    var loading: Boolean = false
    private var loveCarData: LoveCarData? = null

    /**
     * Only stores the value; nothing is refreshed here. The top row shows it the next time bindTop
     * runs, for example after a notify call on that position.
     */
    fun setLoveCarData(loveCarData: LoveCarData?) {
        this.loveCarData = loveCarData
    }

    /**
     * Called by the retry button on the network-error variant of the empty row. Null means the
     * button only switches the row back to its loading image.
     */
    var retryListener: RetryListener? = null
    /**
     * Receives a car-wash store bean plus a position. Store rows pass their own position, while
     * service and "more" rows pass the superPosition of the store they belong to.
     */
    var carWashListener: ItemClickListener<StoreEvaluateLabelDataRes.CarWashStoreListBean?>? =
        null
    /**
     * Receives gas-station beans. Station rows pass their own position; discount-group rows pass
     * their superPosition.
     */
    var oilListener: ItemClickListener<OilListRes.ListBean?>? = null
    /**
     * Read through a wrapper callback each time the tab holder reports a change, so a listener set
     * after the tab holder was created is still reached.
     */
    var tabListener: ItemCallback? = null
    /**
     * Only the red-envelope row's go button uses this. It reports that row's adapter position.
     */
    var clickListener: PositionClickListener? = null

    /**
     * Shared with the HomeTopViewHolder and ThemeViewHolder instances created in
     * onCreateViewHolder, so new theme data reaches them without a rebind through this adapter.
     */
    private val themeLiveData = MutableLiveData<ThemeInfoRes?>()
    /**
     * Given to HomeTopViewHolder together with the second ad LiveData; setTopAdInfo writes here.
     */
    private val firstAdLiveData =
        MutableLiveData<AdveInfoListBean?>()
    /**
     * Written by setBottomAdInfo and read only by HomeTopViewHolder.
     */
    private val secondAdLiveData =
        MutableLiveData<AdveInfoListBean?>()

    init {
        mActivity = fragment.self
    }

    /**
     * Clears the flag and rebinds every row, so icon flags that were floating get clearAnimation
     * and the menu recycler gets a new adapter built with the flag off.
     */
    fun disableAnimation() {
        this.showAnimation = false
        notifyDataSetChanged()
    }

    /**
     * Uses LiveData.setValue, which must run on the main thread; posting from a background thread
     * would need postValue instead.
     */
    fun setThemeInfo(themeInfoRes: ThemeInfoRes?) {
        this.themeLiveData.setValue(themeInfoRes)
    }

    fun setTopAdInfo(adveInfoListBean: AdveInfoListBean?) {
        this.firstAdLiveData.setValue(adveInfoListBean)
    }

    fun setBottomAdInfo(adveInfoListBean: AdveInfoListBean?) {
        this.secondAdLiveData.setValue(adveInfoListBean)
    }

    /**
     * Adapter size equals the list size, so a type appears once for every bean, including empty
     * and bottom-spacer rows.
     */
    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Returns the bean's own type unchanged. This value is the viewType that onCreateViewHolder
     * and the span lookup switch on.
     */
    override fun getItemViewType(position: Int): Int {
        return dataList.get(position).type
    }

    /**
     * Sets span sizes only when the list uses a GridLayoutManager. With any other layout manager
     * every row is a single full-width item.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.getLayoutManager()
        if (layoutManager is GridLayoutManager) {
            layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Sizes are shares of 60: 20 gives three per row, 15 gives four, 12 gives
                    // five, and 60 takes the whole row. So three first-level icons fill a row, as
                    // do four second-level-first icons or ads, or five second-level-second or
                    // third-level icons.
                    return when (this@HomeAdapter.getItemViewType(position)) {
                        TYPE_MENU2_FIRST, TYPE_ADV -> 15
                        TYPE_MENU2_SECOND -> 12
                        TYPE_MENU1_FIRST -> 20
                        TYPE_MENU1_SECOND -> 15
                        TYPE_MENU1_THIRD -> 12
                        else -> 60
                    }
                }
            })
        }
    }

    /**
     * An empty payload list hands off to super, which RecyclerView turns into a full bind through
     * the two-argument overload below. A non-empty payload list is treated as a partial update and
     * does not run the full bind.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Guards against a stale position when dataList has shrunk before a rebind was
            // processed.
            if (ListUtils.isEmptyList(dataList) || position > dataList.size - 1) {
                return
            }
            if (holder is HomeTopViewHolder) {
            } else if (holder is ThemeViewHolder) {
            }
        }
    }

    /**
     * A single inflate-and-construct per type. Some types share a layout or holder class, so the
     * span lookup and the bind dispatch are what tell them apart.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view: View? = null
        Logger.logVerbose("---home---create " + viewType.toString())
        when (viewType) {
            TYPE_TOP -> {
                Logger.logVerbose("---home--- Create HomeTopViewHolder")
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_top, parent, false)
                // The top holder gets all three LiveData objects, so theme and ad updates reach it
                // outside of onBindViewHolder.
                return HomeTopViewHolder(fragment, view, themeLiveData, firstAdLiveData, secondAdLiveData)
            }
            TYPE_MENU2_RECYCLER -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_menu2_rv, parent, false)
                val rvHolder = RecyclerViewHolder(view)
                // The nested list scrolls sideways. Each of its items gets one fifth of the usable
                // width in bindMenuRecycler, so five icons are visible at a time.
                rvHolder.recyclerView
                    .setLayoutManager(LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false))
                return rvHolder
            }
            // These three cases have an empty body. Control leaves the when without returning and
            // reaches the Menu1ViewHolder creation at the end of the method.
            TYPE_MENU1_SECOND, TYPE_MENU1_FIRST, TYPE_MENU1_THIRD -> {
            }
            TYPE_BOTTOM -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_bottom, parent, false)
                return HomeBottomViewHolder(view)
            }
            (TYPE_MENU2_FIRST) -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_menu2, parent, false)
                // Both second-level icon types use this holder and layout. Only their span size
                // (15 or 12) differs.
                return ItemViewHolder(view)
            }
            TYPE_MENU2_SECOND -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_menu2, parent, false)
                return ItemViewHolder(view)
            }
            TYPE_ADV -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_adv, parent, false)
                // This nested AdViewHolderNested is the function-ad holder. The imported
                // AdViewHolder handles the old-driver type further down.
                return AdViewHolderNested(view)
            }
            TYPE_NEW_USER -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_new_user, parent, false)
                return BannerViewHolder(view)
            }
            TYPE_MAINTENANCE -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_maintenance, parent, false)
                return MaintenanceViewHolder(view)
            }
            TYPE_BANNER -> {
                // Uses the nested banner holder, whose only field is its XBanner. The imported
                // BannerViewHolder is used for new-user rows.
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_banner2, parent, false)
                return BannerViewHolderNested(view)
            }
            TYPE_HOUSE_KEEPER -> {
                view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_home_car_house_keeper, parent, false)
                return CarKeeperViewHolder(view)
            }
            TYPE_OWNER_AGENT -> {
                view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_home_car_owner_agent, parent, false)
                return CarOwnerAgentViewHolder(view)
            }
            TYPE_GAS -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_gas, parent, false)
                return GasStationHolder(view)
            }
            TYPE_OLD_DRIVER -> {
                view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_home_old_driver, parent, false)
                return AdViewHolder(mActivity, view)
            }
            TYPE_RED_ENVELOPE -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_store_red_envelope, parent, false)
                return RedEnvelopeHolder(view)
            }
            TYPE_STORE -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.store_item_layout_new, parent, false)
                return StoreViewHolder(view)
            }
            TYPE_SERVICE -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_store_service, parent, false)
                return StoreServiceHolder(view)
            }
            TYPE_SERVICE_MORE -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_store_service_more, parent, false)
                return ServiceMoreViewHolder(view)
            }
            (TYPE_IMPORTANCE_ADV) -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_importance_adv, parent, false)
                // The theme holder shares themeLiveData with the top holder and is later bound by
                // bindImportanceAd.
                return ThemeViewHolder(fragment, view, themeLiveData)
            }
            TYPE_GAS_DISCOUNT_GROUP -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_gas_discount_group, parent, false)
                return DiscountHolder(view)
            }
            (TYPE_TAB) -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_tab, parent, false)
                // The anonymous callback reads tabListener when it is called instead of capturing
                // it here, so assigning the field later still takes effect.
                return HomeTabHolder(fragment, view, object : ItemCallback {
                    override fun onItemChanged(position: Int, data: Any?) {
                        if (tabListener != null) {
                            tabListener!!.onItemChanged(position, data)
                        }
                    }
                })
            }
            else -> {
                // Any type without a case, the empty/error bean type included, becomes the
                // full-screen status row.
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_empty, parent, false)
                val lp = view.getLayoutParams()
                // Fills the screen below a 157dp band. For example, with a 2160px screen height
                // and dp2px(157) returning 471, the row is 1689px tall.
                lp.height = DensityUtil.getScreenHeight() - DensityUtil.dp2px(157f)
                view.setLayoutParams(lp)
                return ErrorViewHolder(view)
            }
        }
        // Only the three first-level icon types get here, through the empty case above. Every
        // other case returns earlier.
        view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_menu1, parent, false)
        return Menu1ViewHolder(view)
    }

    /**
     * Picks a binder by the holder's class, so a holder built for one type always reaches the
     * matching binder. Each binder then checks the payload type again.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (ListUtils.isEmptyList(dataList) || position > dataList.size - 1) {
            return
        }
        Logger.logVerbose("---home---bind " + holder.javaClass.getSimpleName())
        if (holder is HomeTopViewHolder) {
            bindTop(holder, position)
        } else if (holder is ThemeViewHolder) {
            bindImportanceAd(holder, position)
        } else if (holder is Menu1ViewHolder) {
            bindMenu1(holder, position)
        } else if (holder is RecyclerViewHolder) {
            bindMenuRecycler(holder, position)
        } else if (holder is ItemViewHolder) {
            bindMenu2(holder, position)
        } else if (holder is AdViewHolderNested) {
            bindFunctionAd(holder, position)
        } else if (holder is BannerViewHolder) {
            bindNewUser(holder, position)
        } else if (holder is MaintenanceViewHolder) {
            bindMaintenance(holder, position)
        } else if (holder is BannerViewHolderNested) {
            bindBanner(holder, position)
        } else if (holder is CarKeeperViewHolder) {
            bindHouseKeeper(holder, position)
        } else if (holder is CarOwnerAgentViewHolder) {
            bindOwnerAgent(holder, position)
        } else if (holder is AdViewHolder) {
            bindOldDriver(holder, position)
        } else if (holder is HomeTabHolder) {
            // Recorded on every bind, so the value follows the row if a list change moves it.
            tabPosition = position
            Logger.logVerbose("---home---tab position=" + tabPosition)
            // The tab holder restores its own state; the bean's data is not read here.
            holder.restoreState()
        } else if (holder is RedEnvelopeHolder) {
            bindRedEnvelope(holder, position)
        } else if (holder is StoreViewHolder) {
            holder.bind(dataList.get(position), position)
            // The lambda captures this bind's position. The list gets a new listener each time the
            // holder is rebound, so the position stays current after recycling.
            holder.itemView.setOnClickListener { v: View? -> this.onStoreEvaluateClick(position, v) }
        } else if (holder is StoreServiceHolder) {
            bindServiceItem(holder, position)
        } else if (holder is ServiceMoreViewHolder) {
            // The "more" row shows nothing from its bean. Its click uses the bean's elseData and
            // superPosition, handled in onServiceMoreClick.
            holder.itemView.setOnClickListener { v: View? -> this.onServiceMoreClick(position, v) }
        } else if (holder is GasStationHolder) {
            bindGas(holder, position)
        } else if (holder is DiscountHolder) {
            bindGasDiscountGroup(holder, position)
        } else if (holder is HomeBottomViewHolder) {
            bindBottom(holder, position)
        } else if (holder is ErrorViewHolder) {
            bindEmpty(holder, position)
        }
    }

    /**
     * Picks a layout manager by the number of engine oils. With one or two, a grid with that many
     * columns fills the width; with three or more, the row scrolls horizontally. A new
     * EngineOilAdapter is set on every bind.
     */
    private fun bindMaintenance(holder: MaintenanceViewHolder, position: Int) {
        val data = dataList.get(position).data
        if (data is QueryIndexEngineOilRes) {
            FrescoImageLoader.showImage(holder.getTagImage(), data.tagImageUrl)
            holder.getSubtitleView().setText(data.subtitle)
            val engineOils = data.engineOils
            // For example, two oils give GridLayoutManager(2), so each takes half the width; with
            // five oils none of the fixed-column branches apply and the list scrolls.
            if (engineOils.size == 1) {
                holder.getRecyclerView().setLayoutManager(GridLayoutManager(mActivity, 1))
            } else if (engineOils.size == 2) {
                holder.getRecyclerView().setLayoutManager(GridLayoutManager(mActivity, 2))
            } else {
                holder.getRecyclerView()
                    .setLayoutManager(LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false))
            }
            holder.getRecyclerView().setAdapter(EngineOilAdapter(mActivity, engineOils))
        }
    }

    /**
     * Binds a first-level icon. A payload that is not a FirstIconListBean returns before touching
     * the views, so they keep whatever the recycled holder showed last.
     */
    private fun bindMenu1(holder: Menu1ViewHolder, position: Int) {
        val data = dataList.get(position).data
        if (data !is FirstIconListBean) {
            return
        }
        FrescoImageLoader.showImage(holder.icon, data.iconImgUrl)
        // A null name becomes empty text so that a recycled holder does not keep the previous
        // icon's label.
        holder.name.setText(data.iconName ?: "")
        var animate = false
        // The flag is shown only when a subscript exists and its subType is non-empty; otherwise
        // the whole flag view is hidden and the animate flag stays false.
        if (data.subscriptBean != null && !TextUtils.isEmpty(data.subscriptBean.subType)) {
            holder.flagView.setVisibility(View.VISIBLE)
            animate = data.subscriptBean.isDynamic
            val subType = data.subscriptBean.subType
            if (subType != null) {
                // "1" shows text, "2" and "3" show one of two drawables. Any other non-empty
                // subType leaves the flag view visible, and its text and icon keep what a previous
                // bind set on this holder.
                when (subType) {
                    "1" -> {
                        // The unit is wrapped in two nested small tags, so it renders at the small
                        // size applied twice, after the copywriting text.
                        holder.flagText.setText(
                            Html.fromHtml(AppUtils.defaultString(data.subscriptBean.copywriting)
                                    + "<small><small>"
                                    + AppUtils.defaultString(data.subscriptBean.unit)
                                    + "</small></small>")
                        )
                        holder.flagText.setVisibility(View.VISIBLE)
                        holder.flagIcon.setVisibility(View.GONE)
                    }

                    "2" -> {
                        holder.flagText.setVisibility(View.GONE)
                        holder.flagIcon.setVisibility(View.VISIBLE)
                        holder.flagIcon.setImageResource(R.mipmap.icon_index_hot)
                    }

                    "3" -> {
                        holder.flagText.setVisibility(View.GONE)
                        holder.flagIcon.setVisibility(View.VISIBLE)
                        holder.flagIcon.setImageResource(R.mipmap.icon_index_new)
                    }

                    else -> {}
                }
            }
        } else {
            holder.flagView.setVisibility(View.GONE)
        }
        // A flag floats only if this bean marks it dynamic and animation has not been disabled.
        // clearAnimation in the other branch stops a float left over from this holder's previous
        // bean.
        if (showAnimation && animate) {
            AnimationHelper.getInstance().startFloatAnimation(holder.flagView)
        } else {
            holder.flagView.clearAnimation()
        }
        // The click logs an event whose id carries the position through padTwoDigits and whose
        // info value is the channel, then opens the icon's target. LinkedHashMap keeps insertion
        // order for the event attributes.
        holder.itemView.setOnClickListener { v: View? ->
            val map: MutableMap<String, String> = LinkedHashMap()
            map["info"] = data.channel
            MobclickAgent.onEvent(mActivity, "home_project_" + AppUtils.padTwoDigits(position), map)
            ChannelNavigator.navigate(
                mActivity,
                data,
                data.channel,
                data.iconName,
                data.linkAddress,
                null,
                data.iconServiceMap
            )
        }
    }

    /**
     * Same flow as bindMenu1 for SecondIconListBean payloads. Only the analytics id prefix
     * differs, so changes to the flag logic should be made in both places.
     */
    private fun bindMenu2(holder: ItemViewHolder, position: Int) {
        val data = dataList.get(position).data
        if (data !is SecondIconListBean) {
            return
        }
        FrescoImageLoader.showImage(holder.icon, data.iconImgUrl)
        holder.name.setText(data.iconName ?: "")
        var animate = false
        if (data.subscriptBean != null && !TextUtils.isEmpty(data.subscriptBean.subType)) {
            holder.flagView.setVisibility(View.VISIBLE)
            animate = data.subscriptBean.isDynamic
            val subType = data.subscriptBean.subType
            if (subType != null) {
                when (subType) {
                    "1" -> {
                        holder.flagText.setText(
                            Html.fromHtml(AppUtils.defaultString(data.subscriptBean.copywriting)
                                    + "<small><small>"
                                    + AppUtils.defaultString(data.subscriptBean.unit)
                                    + "</small></small>")
                        )
                        holder.flagText.setVisibility(View.VISIBLE)
                        holder.flagIcon.setVisibility(View.GONE)
                    }

                    "2" -> {
                        holder.flagText.setVisibility(View.GONE)
                        holder.flagIcon.setVisibility(View.VISIBLE)
                        holder.flagIcon.setImageResource(R.mipmap.icon_index_hot)
                    }

                    "3" -> {
                        holder.flagText.setVisibility(View.GONE)
                        holder.flagIcon.setVisibility(View.VISIBLE)
                        holder.flagIcon.setImageResource(R.mipmap.icon_index_new)
                    }

                    else -> {}
                }
            }
        } else {
            holder.flagView.setVisibility(View.GONE)
        }
        if (showAnimation && animate) {
            AnimationHelper.getInstance().startFloatAnimation(holder.flagView)
        } else {
            holder.flagView.clearAnimation()
        }
        holder.itemView.setOnClickListener { v: View? ->
            val map: MutableMap<String, String> = LinkedHashMap()
            map["info"] = data.channel
            MobclickAgent.onEvent(mActivity, "home_second_project_" + AppUtils.padTwoDigits(position), map)
            ChannelNavigator.navigate(
                mActivity,
                data,
                data.channel,
                data.iconName,
                data.linkAddress,
                null,
                data.iconServiceMap
            )
        }
    }

    /**
     * The payload is the whole icon list for the horizontal menu. A new MenuIconAdapter is built
     * on every bind with the current showAnimation value.
     */
    private fun bindMenuRecycler(holder: RecyclerViewHolder, position: Int) {
        val data = dataList.get(position).data
        // Five items per screen width after a 30dp margin. For example, 1080px minus dp2px(30)=90
        // gives 990, which makes each item 198px wide.
        val itemWidth = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(30f)) / 5
        if (data is List<*>) {
            holder.recyclerView
                .setAdapter(MenuIconAdapter(mActivity, data as List<Any>, itemWidth, showAnimation))
        }
    }

    /**
     * Binds up to two large images from the first two list entries, then passes entries from index
     * 2 onward to a nested NewUserAdapter. An empty list returns before anything is changed.
     */
    private fun bindNewUser(holder: BannerViewHolder, position: Int) {
        val data = dataList.get(position).data
        if (data is List<*>) {
            if (data.isEmpty()) {
                return
            }
            val firstData = data.get(0)
            // A single-entry list leaves secondData null, so the second-image block is skipped.
            val secondData = if (data.size > 1) data.get(1) else null
            if (firstData is AdveInfoListBean) {
                val lp = holder.img1?.getLayoutParams()
                // The first image spans the width minus 30dp, and its height follows the ad's own
                // height-to-width ratio. For example, a 990px width and a 750x300 ad give a height
                // of 396px.
                lp?.width = DensityUtil.getScreenWidth() - DensityUtil.dp2px(30)
                holder.img1?.getLayoutParams()?.height =
                    (lp!!.width.toFloat() * firstData.adveSpaceHeight / firstData.adveSpaceWidth).toInt()
                holder.img1?.setOnClickListener { v: View? ->
                    MobclickAgent.onEvent(mActivity, "home_new_people_" + AppUtils.padTwoDigits(0))
                    ChannelNavigator.navigate(mActivity, firstData, firstData.channel, firstData.applicationName, firstData.linkAddress)
                }
                FrescoImageLoader.showImage(holder.img1, firstData.adveImgUrl)
            }
            if (secondData is AdveInfoListBean) {
                // lp is the same params object that getLayoutParams returns on the next lines, so
                // the 104dp width set there is the width read for the height calculation.
                val lp = holder.img2!!.getLayoutParams()
                holder.img2.getLayoutParams().width = DensityUtil.dp2px(104)
                holder.img2.getLayoutParams().height =
                    (lp.width.toFloat() * secondData.adveSpaceHeight / secondData.adveSpaceWidth).toInt()
                holder.img2.setOnClickListener { v: View? ->
                    MobclickAgent.onEvent(mActivity, "home_new_people_" + AppUtils.padTwoDigits(1))
                    ChannelNavigator.navigate(mActivity, secondData, secondData.channel, secondData.applicationName, secondData.linkAddress)
                }
                FrescoImageLoader.showImage(holder.img2, secondData.adveImgUrl)
            }
            // With exactly two entries no nested adapter is set, and the recycler keeps any
            // adapter set by an earlier bind of this holder.
            if (data.size > 2) {
                holder.recyclerView!!.setAdapter(NewUserAdapter(mActivity, data.subList(2, data.size)))
            }
        }
    }

    /**
     * Binds a station row: logo, name, address, distance, the first oil price with its discounts,
     * and the voucher text. The row click and the navigation button each use the bean captured by
     * this bind.
     */
    private fun bindGas(holder: GasStationHolder, position: Int) {
        val data = dataList.get(position).data
        if (data !is ListBean) {
            return
        }
        // The bean is kept in a separate val so that the click lambdas use this bind's station.
        val currentData = data
        holder.navigationView.setOnClickListener { v: View? ->
            CarWashMapActivity.startActivity(
                mActivity,
                StoreMapBean(
                    currentData.gasAddressLatitude,
                    currentData.gasAddressLongitude,
                    currentData.gasAddress,
                    currentData.gasName
                )
            )
        }
        // The placeholder is set before loading, so the default oil icon shows while the remote
        // logo loads; with no logo URL the same icon is shown directly.
        holder.gasImage.getHierarchy().setPlaceholderImage(R.mipmap.icon_default_oil)
        if (!TextUtils.isEmpty(data.gasLogoBig)) {
            FrescoImageLoader.showImage(holder.gasImage, data.gasLogoBig)
        } else {
            FrescoImageLoader.showResource(holder.gasImage, R.mipmap.icon_default_oil)
        }
        holder.nameView.setText(data.gasName)
        holder.addressView.setText(data.gasAddress)
        holder.distanceView.setText(AppUtils.formatDistance(data.distance))
        val oilList = data.oilPriceList
        // Every price-related view is hidden first, so a recycled holder shows none of the
        // previous station's price parts unless this station's data turns them on again.
        holder.oldPriceView.setVisibility(View.GONE)
        holder.priceSuffixView.setVisibility(View.GONE)
        holder.priceView.setVisibility(View.GONE)
        holder.priceUnitView.setVisibility(View.GONE)
        holder.gbPricePrefixView.setVisibility(View.GONE)
        holder.ticketView.setVisibility(View.GONE)
        holder.gbPriceView.setVisibility(View.GONE)
        holder.yzPriceView.setVisibility(View.GONE)
        holder.yzPricePrefixView.setVisibility(View.GONE)
        holder.gbPricePrefixIcon.setVisibility(View.GONE)
        // Only the first entry of oilPriceList is shown. A null list, an empty list or a null
        // first entry leaves every price view hidden.
        if (oilList != null && !oilList.isEmpty() && oilList.get(0) != null) {
            val price = oilList.get(0)
            holder.priceSuffixView.setVisibility(View.VISIBLE)
            holder.priceView.setVisibility(View.VISIBLE)
            holder.priceUnitView.setVisibility(View.VISIBLE)
            holder.priceView.setText(AppUtils.trimTrailingZeros("" + price!!.priceYfq))
            if (price.priceGun > 0.0) {
                holder.oldPriceView.setVisibility(View.VISIBLE)
                // Sets the paint flags to anti-aliased strike-through, so the pump price shows
                // crossed out next to the discounted price.
                holder.oldPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG)
                holder.oldPriceView.getPaint().setAntiAlias(true)
                holder.oldPriceView.setText(
                    String.format(
                        "油站价￥%s",
                        AppUtils.trimTrailingZeros("" + price.priceGun)
                    )
                )
                // The reduction is gun price minus the discounted price. For example, 7.50 and
                // 7.00 give 0.5, which passes through trimTrailingZeros into the reduction
                // template. A zero or negative difference keeps those views hidden.
                val abs = DecimalUtils.subtractDecimal(price.priceGun.toString(), price.priceYfq.toString())
                if (abs > 0.0) {
                    holder.yzPricePrefixView.setVisibility(View.VISIBLE)
                    holder.yzPriceView.setVisibility(View.VISIBLE)
                    holder.gbPricePrefixIcon.setVisibility(View.VISIBLE)
                    holder.gbPricePrefixIcon.setText(String.format("降%s", AppUtils.trimTrailingZeros(abs.toString())))
                }
            }
            // Computed separately from the pump-price check, so the official-price reduction can
            // show even when priceGun is zero.
            val gbPrefix = DecimalUtils.subtractDecimal(price.priceOfficial.toString(), price.priceYfq.toString())
            if (gbPrefix > 0.0) {
                holder.ticketView.setVisibility(View.VISIBLE)
                holder.gbPricePrefixView.setVisibility(View.VISIBLE)
                holder.gbPriceView.setVisibility(View.VISIBLE)
                holder.gbPriceView.setText(String.format("降%s", AppUtils.trimTrailingZeros(gbPrefix.toString())))
            }
        }
        if (data.voucher != null) {
            holder.distanceDivider.setVisibility(View.VISIBLE)
            holder.distanceDivider.setText(data.voucher.couponDescription)
        } else {
            // INVISIBLE, not GONE, so the divider keeps its space when there is no voucher.
            holder.distanceDivider.setVisibility(View.INVISIBLE)
        }
        // Reports this row's own position together with the captured station bean.
        holder.itemView.setOnClickListener { v: View? ->
            if (oilListener != null) {
                oilListener!!.getOneInt(position, currentData)
            }
        }
    }

    /**
     * Rebuilds one small icon-and-text view per LabelMap. The payload is taken as a list of
     * LabelMap once its first element passes the type check.
     */
    private fun bindGasDiscountGroup(holder: DiscountHolder, position: Int) {
        val data = dataList.get(position).data
        if (data !is List<*>) {
            return
        }
        val discounts = data
        if (discounts.isEmpty()) {
            return
        }
        if (discounts.get(0) !is LabelMap) {
            return
        }
        // Clearing first is needed because recycled holders still hold the previous group's
        // children; without it the labels would pile up on each rebind.
        holder.discountLayout.removeAllViews()
        for (`object` in discounts as List<LabelMap>) {
            val item = LayoutInflater.from(mActivity).inflate(R.layout.item_home_gas_discount, holder.discountLayout, false)
            val icon: ImageView = item.findViewById(R.id.iv_gas_discount)
            val description: TextView = item.findViewById(R.id.tv_gas_discount)
            icon.setImageResource(`object`.tagNameByType)
            description.setText(`object`.tagDescription)
            holder.discountLayout.addView(item)
        }
        // The click reads elseData and superPosition when it happens, and so reports the station
        // this discount group belongs to, not the group row itself.
        holder.discountLayout.setOnClickListener { v: View? ->
            val contentData = dataList.get(position).elseData
            if (contentData != null && contentData is ListBean) {
                if (oilListener != null) {
                    oilListener!!.getOneInt(dataList.get(position).superPosition, contentData)
                }
            }
        }
    }

    /**
     * Passes the ad list to the holder's own bindAds once the first element is a non-null
     * AdveInfoListBean. Only the first element is checked before the cast.
     */
    private fun bindOldDriver(holder: AdViewHolder, position: Int) {
        val data = dataList.get(position).data
        if (data is List<*>) {
            if (data.size == 0) {
                return
            }
            if (data.get(0) == null) {
                return
            }
            if (data.get(0) !is AdveInfoListBean) {
                return
            }
            holder.bindAds(data as List<AdveInfoListBean>)
        }
    }

    /**
     * The title is built as HTML so the trimmed ruleReduce amount is drawn in its own font color,
     * and the description puts the term into a %s template.
     */
    private fun bindRedEnvelope(holder: RedEnvelopeHolder, position: Int) {
        val data = dataList.get(position).data
        if (data is PayCompletedRes.PayEndGift) {
            holder.titleView.setText(
                fromHtmlText(
                    "送您一张<font color='#FF5C00'>¥" + AppUtils.trimTrailingZeros("" + data.ruleReduce) + "</font>洗车券"
                )
            )
            holder.descView.setText(String.format("先到先得 有效期只有%s天", data.term))
            holder.goView.setOnClickListener { v: View? ->
                if (clickListener != null) {
                    clickListener!!.click(position)
                }
            }
        }
    }

    /**
     * Store rows report their own position and bean; non-store payloads do nothing.
     */
    private fun onStoreEvaluateClick(position: Int, view: View?) {
        val data = dataList.get(position).data
        if (data is CarWashStoreListBean) {
            if (carWashListener != null) {
                carWashListener!!.getOneInt(position, data)
            }
        }
    }

    /**
     * The "more" row carries its parent store in elseData and the store's position in
     * superPosition; that pair is what the listener receives.
     */
    private fun onServiceMoreClick(position: Int, view: View?) {
        val data = dataList.get(position).elseData
        if (data is CarWashStoreListBean) {
            if (carWashListener != null) {
                carWashListener!!.getOneInt(dataList.get(position).superPosition, data)
            }
        }
    }

    /**
     * Binds one service line under a store. The sold count is hidden when isZero is set; otherwise
     * orderNum goes into a %s template.
     */
    private fun bindServiceItem(holder: StoreServiceHolder, position: Int) {
        val data = dataList.get(position).data
        if (data is CarWashStoreListBean.ServiceListBean) {
            holder.nameView.setText(data.serviceName ?: "")
            if (data.isZero) {
                holder.soldView.setVisibility(View.GONE)
            } else {
                holder.soldView.setVisibility(View.VISIBLE)
                holder.soldView.setText(String.format("已售 %s", data.orderNum))
            }
            // Both tag icons are reset before the voucher check, so a recycled holder only shows a
            // tag that this service's voucher asks for.
            holder.ticketTagIcon.setVisibility(View.GONE)
            holder.vipTagIcon.setVisibility(View.GONE)
            holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
            holder.originalPriceView.setText("¥" + AppUtils.trimTrailingZeros("" + data.price))
            holder.priceView.setText(
                SpanBuilder.setText("¥" + data.payPrice)
                    .setSize(0, 1, 10)
                    .getBuilder()
            )
            val voucher = data.voucherBean
            if (voucher != null) {
                if (voucher.isVIP) {
                    holder.vipTagIcon.setVisibility(View.VISIBLE)
                } else {
                    holder.ticketTagIcon.setVisibility(View.VISIBLE)
                }
            }
            // A first-order discount takes priority: it hides whichever voucher tag was just shown
            // and shows its own tag instead.
            if (!TextUtils.isEmpty(data.firstOrderDiscount)) {
                holder.ticketTagIcon.setVisibility(View.GONE)
                holder.vipTagIcon.setVisibility(View.GONE)
                holder.firstOrderTagIcon.setVisibility(View.VISIBLE)
            } else {
                holder.firstOrderTagIcon.setVisibility(View.GONE)
            }
            // Like the "more" row, a service click reports the parent store (elseData) at the
            // parent's superPosition.
            holder.itemView.setOnClickListener { v: View? ->
                val contentData = dataList.get(position).elseData
                if (contentData is CarWashStoreListBean) {
                    if (carWashListener != null) {
                        carWashListener!!.getOneInt(dataList.get(position).superPosition, contentData)
                    }
                }
            }
        }
    }

    /**
     * Sets bottomToBottom to -1 (ConstraintLayout's UNSET) and clears the margin. bindHouseKeeper
     * calls this before applyRoundedCorners may re-anchor the image, so a recycled holder does not
     * keep the previous bind's bottom constraint.
     */
    private fun resetBottomConstraint(image: SimpleDraweeView) {
        val lp = image.layoutParams as ConstraintLayout.LayoutParams
        lp.bottomToBottom = -1
        lp.bottomMargin = 0
        image.setLayoutParams(lp)
    }

    /**
     * The love-car data is bound on every pass. The banner is bound only when the first payload
     * entry is an ad: at once if it has no image URL, otherwise after that image's bitmap has
     * loaded.
     */
    private fun bindTop(holder: HomeTopViewHolder, position: Int) {
        holder.bindLoveCar(loveCarData)

        val data = dataList.get(position).data
        if (data is List<*>) {
            if (data.size > 0) {
                val obj = data.get(0)
                if (obj is AdveInfoListBean) {
                    if (!TextUtils.isEmpty(obj.adveImgUrl)) {
                        // Loading the first banner bitmap first means the banner is set up once
                        // its first image is ready; the callback sends bindTopBanner through
                        // TaskExecutor instead of running it inside the loader callback.
                        FrescoImageLoader.loadBitmapAsync(obj.adveImgUrl) { b: Bitmap? ->
                            TaskExecutor.getInstance().executeTask {
                                this.bindTopBanner(holder, position)
                            }
                        }
                    } else {
                        bindTopBanner(holder, position)
                    }
                }
            }
        }
    }

    /**
     * Rounds the outer corners of one of the two image columns. first selects the left column, top
     * selects the upper row, and rounded says whether the other row is shown too. Radii are given
     * in Fresco order: top-left, top-right, bottom-right, bottom-left.
     */
    private fun applyRoundedCorners(
        top: Boolean,
        rounded: Boolean,
        first: Boolean,
        image: SimpleDraweeView,
        radius: Float,
    ) {
        val roundingParams = RoundingParams()
        if (first) {
            if (!rounded) {
                // When only this row is shown, both left corners are rounded. For example, a
                // radius of 30 gives radii (30, 0, 0, 30).
                roundingParams.setCornersRadii(radius, 0f, 0f, radius)
            } else {
                if (top) {
                    roundingParams.setCornersRadii(radius, 0f, 0f, 0f)
                } else {
                    roundingParams.setCornersRadii(0f, 0f, 0f, radius)
                }
            }
        } else {
            if (!rounded) {
                roundingParams.setCornersRadii(0f, radius, radius, 0f)
            } else {
                if (top) {
                    roundingParams.setCornersRadii(0f, radius, 0f, 0f)
                } else {
                    roundingParams.setCornersRadii(0f, 0f, radius, 0f)
                }
            }
        }
        // A fresh hierarchy is built for each call and replaces the image's current one, so corner
        // settings from a previous bind do not carry over.
        val hierarchy = GenericDraweeHierarchyBuilder(CNApplication.getInstance().getResources()).build()
        hierarchy.setRoundingParams(roundingParams)
        image.setHierarchy(hierarchy)
        // A lone top row anchors its left image to the parent's bottom (0 is ConstraintLayout's
        // PARENT_ID) with a 15dp margin; resetBottomConstraint undoes this on the next bind.
        if (top && !rounded && first) {
            val lp = image.layoutParams as ConstraintLayout.LayoutParams
            lp.bottomToBottom = 0
            lp.bottomMargin = DensityUtil.dp2px(15f)
            image.setLayoutParams(lp)
        }
    }

    /**
     * Sizes the top banner from the first ad's dimensions, then sets the click handler, the image
     * loader and the data on the XBanner, in that order. The payload is cast to a list of ads once
     * its first element is non-null.
     */
    private fun bindTopBanner(holder: HomeTopViewHolder, position: Int) {
        val data = dataList.get(position).data
        if (data is List<*>) {
            if (data.isEmpty()) {
                return
            }
            if (data.get(0) == null) {
                return
            }

            val contentList = data as List<AdveInfoListBean>

            // Int.MAX_VALUE means no size was given; fall back to the default banner size
            var width =
                if (contentList.get(0).adveSpaceWidth == Int.Companion.MAX_VALUE.toFloat()) 1035.0
                else contentList.get(0).adveSpaceWidth.toDouble()
            var height =
                if (contentList.get(0).adveSpaceHeight == Int.Companion.MAX_VALUE.toFloat()) 280.0
                else contentList.get(0).adveSpaceHeight.toDouble()
            // Height follows the ad's ratio across the screen width minus 15dp. With the 1035x280
            // defaults, a 1080px screen and dp2px(15)=45, the height is 1035*280/1035 = 280px.
            holder.banner.getLayoutParams().height =
                ((DensityUtil.getScreenWidth() - DensityUtil.dp2px(15)) * height / width).toInt()
            // The bounds check protects against a page index past the list captured at bind time.
            // The navigation title passed is the app name, not a field of the ad.
            holder.banner.setOnItemClickListener { banner: XBanner, model: Any?, view: View?, position1: Int ->
                if (position1 >= contentList.size) {
                    return@setOnItemClickListener
                }
                val bean = contentList.get(position1)
                MobclickAgent.onEvent(mActivity, "home_banner_" + AppUtils.padTwoDigits(position1))
                ChannelNavigator.navigate(
                    mActivity,
                    bean,
                    bean.channel,
                    CNApplication.getInstance().getResources()
                        .getString(com.calvator.car.R.string.app_name),
                    bean.linkAddress
                )
            }

            // Every page gets a 15dp side padding. A null model or a local ad shows the bundled
            // default banner instead of loading a URL.
            holder.banner
                .loadImage { banner: XBanner?, model: Any?, view: View?, position1: Int ->
                    val data = model as AdveInfoListBean?
                    val image = view as SimpleDraweeView
                    image.setPadding(DensityUtil.dp2px(15), 0, DensityUtil.dp2px(15), 0)
                    if (data == null || data.isLocalAD) {
                        FrescoImageLoader.showResource(image, R.mipmap.icon_indexheadde_defaultbanner)
                    } else {
                        FrescoImageLoader.showImage(image, data.adveImgUrl)
                    }
                }

            // With a single ad the banner neither auto-plays nor shows the indicator.
            holder.banner.setAutoPlayAble(contentList.size > 1);
            holder.banner.setShowIndicatorOnlyOne(if (contentList.size > 1) true else false);
            holder.banner.setBannerData(R.layout.item_fresco_imageview, contentList);
            // Requests the second image ahead of time with no callback, so it is loading before
            // the banner reaches the second page.
            if (contentList.size > 1 && contentList.get(1) != null) {
                FrescoImageLoader.loadBitmapAsync(contentList.get(1).adveImgUrl, null)
            }
        }
    }

    /**
     * Same setup as bindTopBanner for mid-page banners. Differences: a 30dp margin in the height
     * calculation, a different fallback image and item layout, and the navigation title is null.
     */
    private fun bindBanner(holder: BannerViewHolderNested, position: Int) {
        val data = dataList.get(position).data
        if (data is List<*>) {
            if (data.isEmpty()) {
                return
            }
            val firstData = data.get(0)
            if (firstData is AdveInfoListBean) {
                val width = firstData.adveSpaceWidth
                val height = firstData.adveSpaceHeight
                val lp = holder.itemView.getLayoutParams()
                // The row height follows the first ad's ratio. For example, a 990px usable width
                // with a 690x200 ad gives a height of 286px.
                lp.height =
                    ((DensityUtil.getScreenWidth() - DensityUtil.dp2px(30)) * height / width).toInt()
                holder.banner
                    .setOnItemClickListener { banner: XBanner?, model: Any?, view: View?, position1: Int ->
                        val list = data
                        // Clicks past the end of the list captured at bind time are ignored, and
                        // entries that are not ads do nothing.
                        if (position1 > list.size - 1) {
                            return@setOnItemClickListener
                        }
                        val bean = list[position1]
                        if (bean is AdveInfoListBean) {
                            MobclickAgent.onEvent(mActivity, "home_yaofeng_" + AppUtils.padTwoDigits(position1))
                            ChannelNavigator.navigate(mActivity, bean, bean.channel, null, bean.linkAddress)
                        }
                    }
                holder.banner
                    .loadImage { banner: XBanner?, model: Any?, view: View?, position1: Int ->
                        val data = model as AdveInfoListBean?
                        val image = view as SimpleDraweeView
                        image.setPadding(DensityUtil.dp2px(15), 0, DensityUtil.dp2px(15), 0)
                        if (data == null || data.isLocalAD) {
                            FrescoImageLoader.showResource(image, R.mipmap.banner)
                        } else {
                            FrescoImageLoader.showImage(image, data.adveImgUrl)
                        }
                    }

                holder.banner.setAutoPlayAble(data.size > 1);
                holder.banner.setShowIndicatorOnlyOne(if (data.size > 1) true else false);
                holder.banner.setBannerData(R.layout.item_fresco_imageview10, data as MutableList<AdveInfoListBean>)
            }
        }
    }

    /**
     * The bottom spacer only takes the height stored in its HomeBottomBean, in pixels as assigned
     * to LayoutParams.
     */
    private fun bindBottom(holder: HomeBottomViewHolder, position: Int) {
        val data = dataList.get(position).data
        if (data is HomeBottomBean) {
            val lp = holder.itemView.getLayoutParams()
            lp.height = data.height
            holder.itemView.setLayoutParams(lp)
        }
    }

    /**
     * Lays out a two-by-two ad block from a map of four ad groups. The top row needs both top
     * lists to be non-empty; the bottom row needs both bottom lists to hold at least two entries.
     * Each row is shown or hidden as a whole.
     */
    private fun bindHouseKeeper(holder: CarKeeperViewHolder, position: Int) {
        val data = dataList.get(position).data
        if (data is Map<*, *>) {
            if (data.isEmpty()) {
                return
            }
            // Each key is read with a safe cast, so a missing key or a value of another type gives
            // null and the affected row is hidden.
            val topLeft = data.get("1129") as? GetAdInfoRes.AdveMapBean?
            val topRight = data.get("1130") as? GetAdInfoRes.AdveMapBean?
            val bottomLeft = data.get("1131") as? GetAdInfoRes.AdveMapBean?
            val bottomRight = data.get("1138") as? GetAdInfoRes.AdveMapBean?
            val topLeftList = topLeft?.getAdveInfoList()
            val topRightList = topRight?.getAdveInfoList()
            val bottomLeftList = bottomLeft?.getAdveInfoList()
            val bottomRightList = bottomRight?.getAdveInfoList()
            resetBottomConstraint(holder.keeperBg1Image)
            // Both top groups must have a first entry, because each top tile shows entry 0 as its
            // background.
            val showTopLeft = !(topLeftList == null || topLeftList.isEmpty()) && !(topRightList == null || topRightList.isEmpty())
            // Requires at least two entries on each side, so the bottom row always has a
            // background plus at least one small image per column.
            val showBottomLeft = !(bottomLeftList == null || bottomLeftList.size < 2) && !(bottomRightList == null || bottomRightList.size < 2)
            if (showBottomLeft && showTopLeft) {
                holder.verticalLineView.setVisibility(View.VISIBLE)
            } else {
                holder.verticalLineView.setVisibility(View.GONE)
            }
            // One 10dp radius, in pixels, used for all four tile backgrounds.
            val RADIUS = DensityUtil.dp2px(10f).toFloat()
            // When the top row is hidden, bindProduct with null hides all four product slots as
            // well as the two backgrounds.
            if (!showTopLeft || topLeftList == null || topRightList == null) {
                holder.keeperBg1Image.setVisibility(View.GONE)
                holder.keeperBg2Image.setVisibility(View.GONE)
                bindProduct(holder.keeperImg1, holder.nameText1, holder.cpriceText1, holder.priceText1, null)
                bindProduct(holder.keeperImg2, holder.nameText2, holder.cpriceText2, holder.priceText2, null)
                bindProduct(holder.keeperImg3, holder.nameText3, holder.cpriceText3, holder.priceText3, null)
                bindProduct(holder.keeperImg4, holder.nameText4, holder.cpriceText4, holder.priceText4, null)
            } else {
                // The top tiles pass showBottomLeft as the rounded flag: with a bottom row
                // present, only their top outer corners are rounded.
                applyRoundedCorners(true, showBottomLeft, true, holder.keeperBg1Image, RADIUS)
                holder.keeperBg1Image.setVisibility(View.VISIBLE)
                FrescoImageLoader.showImage(holder.keeperBg1Image, topLeftList.get(0)!!.adveImgUrl)
                holder.keeperBg1Image.setOnClickListener { v: View? ->
                    val listBean = topLeftList.get(0)
                    val map: MutableMap<String, String> = LinkedHashMap()
                    map["info"] = listBean!!.channel
                    MobclickAgent.onEvent(mActivity, "home_ad1_" + AppUtils.padTwoDigits(0))
                    ChannelNavigator.navigate(mActivity, listBean, listBean.channel, listBean.applicationName, listBean.linkAddress)
                }

                applyRoundedCorners(true, showBottomLeft, false, holder.keeperBg2Image, RADIUS)
                holder.keeperBg2Image.setVisibility(View.VISIBLE)
                FrescoImageLoader.showImage(holder.keeperBg2Image, topRightList.get(0)!!.adveImgUrl)
                holder.keeperBg2Image.setOnClickListener { v: View? ->
                    val listBean = topRightList.get(0)
                    val map: MutableMap<String, String> = LinkedHashMap()
                    map["info"] = listBean!!.channel
                    MobclickAgent.onEvent(mActivity, "home_ad2_" + AppUtils.padTwoDigits(0))
                    ChannelNavigator.navigate(mActivity, listBean, listBean.channel, listBean.applicationName, listBean.linkAddress)
                }

                // Products fill slots only in pairs: a top list needs entries 1 and 2, both
                // non-null, or both of its slots are hidden.
                if (topLeftList.size >= 3 && topLeftList.get(1) != null && topLeftList.get(2) != null) {
                    bindProduct(holder.keeperImg1, holder.nameText1, holder.cpriceText1, holder.priceText1, topLeftList.get(1))
                    bindProduct(holder.keeperImg2, holder.nameText2, holder.cpriceText2, holder.priceText2, topLeftList.get(2))
                } else {
                    bindProduct(holder.keeperImg1, holder.nameText1, holder.cpriceText1, holder.priceText1, null)
                    bindProduct(holder.keeperImg2, holder.nameText2, holder.cpriceText2, holder.priceText2, null)
                }
                if (topRightList.size >= 3 && topRightList.get(1) != null && topRightList.get(2) != null) {
                    bindProduct(holder.keeperImg3, holder.nameText3, holder.cpriceText3, holder.priceText3, topRightList.get(1))
                    bindProduct(holder.keeperImg4, holder.nameText4, holder.cpriceText4, holder.priceText4, topRightList.get(2))
                } else {
                    bindProduct(holder.keeperImg3, holder.nameText3, holder.cpriceText3, holder.priceText3, null)
                    bindProduct(holder.keeperImg4, holder.nameText4, holder.cpriceText4, holder.priceText4, null)
                }
            }


            // The bottom row hides its two backgrounds and all four small images together, so no
            // small image is left over from a previous bind.
            if (!showBottomLeft || bottomLeftList == null || bottomRightList == null) {
                holder.keeperBg3Image.setVisibility(View.GONE)
                holder.keeperBg4Image.setVisibility(View.GONE)
                holder.keeperImg5.setVisibility(View.GONE)
                holder.keeperImg6.setVisibility(View.GONE)
                holder.keeperImg7.setVisibility(View.GONE)
                holder.keeperImg8.setVisibility(View.GONE)
            } else {
                applyRoundedCorners(false, showTopLeft, true, holder.keeperBg3Image, RADIUS)
                holder.keeperBg3Image.setVisibility(View.VISIBLE)
                FrescoImageLoader.showImage(holder.keeperBg3Image, bottomLeftList.get(0)!!.adveImgUrl)
                holder.keeperBg3Image.setOnClickListener { v: View? ->
                    val listBean = bottomLeftList.get(0)
                    val map: MutableMap<String, String> = LinkedHashMap()
                    map["info"] = listBean!!.channel
                    MobclickAgent.onEvent(mActivity, "home_ad3_" + AppUtils.padTwoDigits(0))
                    ChannelNavigator.navigate(mActivity, listBean, listBean.channel, listBean.applicationName, listBean.linkAddress)
                }

                applyRoundedCorners(false, showTopLeft, false, holder.keeperBg4Image, RADIUS)
                holder.keeperBg4Image.setVisibility(View.VISIBLE)
                FrescoImageLoader.showImage(holder.keeperBg4Image, bottomRightList.get(0)!!.adveImgUrl)
                holder.keeperBg4Image.setOnClickListener { v: View? ->
                    val listBean = bottomRightList.get(0)
                    val map: MutableMap<String, String> = LinkedHashMap()
                    map["info"] = listBean!!.channel
                    MobclickAgent.onEvent(mActivity, "home_ad4_" + AppUtils.padTwoDigits(0))
                    ChannelNavigator.navigate(mActivity, listBean, listBean.channel, listBean.applicationName, listBean.linkAddress)
                }

                // The height of a half-width tile taken from the first bottom-left ad's ratio. For
                // example, with a 1080px screen, dp2px(30)=90 and a 450x300 ad: (990/2)*300/450 =
                // 330px. The bottom-right tiles reuse this height.
                var height: Int =
                    (((DensityUtil.getScreenWidth() - DensityUtil.dp2px(30)) / 2) * bottomLeftList.get(0)!!.adveSpaceHeight
                            / bottomLeftList.get(0)!!.adveSpaceWidth).toInt()
                if (bottomLeftList.size >= 2 && bottomLeftList.get(1) != null) {
                    // Each small image gets the tile height minus 55dp, scaled by its own
                    // width-to-height ratio. With 330px, dp2px(55)=165 and a square ad, the width
                    // is 165px.
                    val width: Int = ((height - DensityUtil.dp2px(55)) * bottomLeftList.get(1)!!.adveSpaceWidth / bottomLeftList.get(1)!!.adveSpaceHeight).toInt()
                    holder.keeperImg5.setVisibility(View.VISIBLE)
                    FrescoImageLoader.showUrlWithSize(holder.keeperImg5, bottomLeftList.get(1)!!.adveImgUrl, width, 0)
                    holder.keeperImg5.setOnClickListener { v: View? ->
                        val listBean = bottomLeftList.get(1)
                        val map: MutableMap<String, String> = LinkedHashMap()
                        map["info"] = listBean!!.channel
                        MobclickAgent.onEvent(mActivity, "home_ad3_" + AppUtils.padTwoDigits(1))
                        ChannelNavigator.navigate(mActivity, listBean, listBean.channel, listBean.applicationName, listBean.linkAddress)
                    }
                } else {
                    holder.keeperImg5.setVisibility(View.GONE)
                }

                if (bottomLeftList.size >= 3 && bottomLeftList.get(2) != null) {
                    val width: Int = ((height - DensityUtil.dp2px(55)) * bottomLeftList.get(2)!!.adveSpaceWidth / bottomLeftList.get(2)!!.adveSpaceHeight).toInt()
                    holder.keeperImg6.setVisibility(View.VISIBLE)
                    FrescoImageLoader.showUrlWithSize(holder.keeperImg6, bottomLeftList.get(2)!!.adveImgUrl, width, 0)
                    holder.keeperImg6.setOnClickListener { v: View? ->
                        val listBean = bottomLeftList.get(2)
                        val map: MutableMap<String, String> = LinkedHashMap()
                        map["info"] = listBean!!.channel
                        MobclickAgent.onEvent(mActivity, "home_ad3_" + AppUtils.padTwoDigits(2))
                        ChannelNavigator.navigate(mActivity, listBean, listBean.channel, listBean.applicationName, listBean.linkAddress)
                    }
                } else {
                    holder.keeperImg6.setVisibility(View.GONE)
                }

                if (bottomRightList.size >= 2 && bottomRightList.get(1) != null) {
                    val width: Int = ((height - DensityUtil.dp2px(55)) * bottomRightList.get(1)!!.adveSpaceWidth / bottomRightList.get(1)!!.adveSpaceHeight).toInt()
                    holder.keeperImg7.setVisibility(View.VISIBLE)
                    FrescoImageLoader.showUrlWithSize(holder.keeperImg7, bottomRightList.get(1)!!.adveImgUrl, width, 0)
                    holder.keeperImg7.setOnClickListener { v: View? ->
                        val listBean = bottomRightList.get(1)
                        val map: MutableMap<String, String> = LinkedHashMap()
                        map["info"] = listBean!!.channel
                        MobclickAgent.onEvent(mActivity, "home_ad4_" + AppUtils.padTwoDigits(1))
                        ChannelNavigator.navigate(mActivity, listBean, listBean.channel, listBean.applicationName, listBean.linkAddress)
                    }
                } else {
                    holder.keeperImg7.setVisibility(View.GONE)
                }

                if (bottomRightList.size >= 3 && bottomRightList.get(2) != null) {
                    val width: Int = ((height - DensityUtil.dp2px(55)) * bottomRightList.get(2)!!.adveSpaceWidth / bottomRightList.get(2)!!.adveSpaceHeight).toInt()
                    holder.keeperImg8.setVisibility(View.VISIBLE)
                    FrescoImageLoader.showUrlWithSize(holder.keeperImg8, bottomRightList.get(2)!!.adveImgUrl, width, 0)
                    holder.keeperImg8.setOnClickListener { v: View? ->
                        val listBean = bottomRightList.get(2)
                        val map: MutableMap<String, String> = LinkedHashMap()
                        map["info"] = listBean!!.channel
                        MobclickAgent.onEvent(mActivity, "home_ad4_" + AppUtils.padTwoDigits(2))
                        ChannelNavigator.navigate(mActivity, listBean, listBean.channel, listBean.applicationName, listBean.linkAddress)
                    }
                } else {
                    holder.keeperImg8.setVisibility(View.GONE)
                }
            }
        }
    }

    /**
     * Fills one product slot with an image, a name, a price and a struck-through cost price. Null
     * data hides all four views; an empty main price hides both price views even though the image
     * and name stay visible.
     */
    fun bindProduct(
        iv: SimpleDraweeView,
        tvName: TextView,
        tvPrice1: TextView,
        tvPrice2: TextView,
        data: AdveInfoListBean?,
    ) {
        if (data == null) {
            iv.setVisibility(View.GONE)
            tvName.setVisibility(View.GONE)
            tvPrice1.setVisibility(View.GONE)
            tvPrice2.setVisibility(View.GONE)
            return
        }

        iv.setVisibility(View.VISIBLE)
        tvName.setVisibility(View.VISIBLE)
        tvPrice1.setVisibility(View.VISIBLE)
        tvPrice2.setVisibility(View.VISIBLE)
        FrescoImageLoader.showImage(iv, data.adveImgUrl)
        tvName.setText(data.mainTitle)
        val price1 = data.mainTitlePrice
        // The cost price is only considered once a main price exists, so a cost price never shows
        // on its own.
        if (price1 == null || price1.isEmpty()) {
            tvPrice1.setVisibility(View.GONE)
            tvPrice2.setVisibility(View.GONE)
        } else {
            tvPrice1.setVisibility(View.VISIBLE)
            tvPrice1.setText(
                SpanBuilder.setText(String.format("¥%s", AppUtils.trimTrailingZeros(data.mainTitlePrice)))
                    .setSize(0, 1, 10, true).getBuilder()
            )
            val price2 = data.mainCostPrice
            if (price2 == null || price2.isEmpty()) {
                tvPrice2.setVisibility(View.GONE)
            } else {
                tvPrice2.setVisibility(View.VISIBLE)
                tvPrice2.setText("¥" + data.mainCostPrice)
                // Strike-through with anti-aliasing is applied to the cost price each time it is
                // shown.
                tvPrice2.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG)
            }
        }
    }

    /**
     * The first entry is a full-width background; entries two to four are small images placed on
     * it. They are all sized to one shared height derived from the background.
     */
    private fun bindOwnerAgent(holder: CarOwnerAgentViewHolder, position: Int) {
        val data = dataList.get(position).data
        if (data is List<*>) {
            if (data.size == 0) {
                return
            }
            if (data.get(0) == null) {
                return
            }
            val d1 = data.get(0)
            val d2 = if (data.size > 1) data.get(1) else null
            val d3 = if (data.size > 2) data.get(2) else null
            val d4 = if (data.size > 3) data.get(3) else null

            if (d1 is AdveInfoListBean) {
                // Width and height are set directly on the existing params object; the values
                // apply when the view is next laid out.
                holder.agentBgImage.getLayoutParams().width = DensityUtil.getScreenWidth() - DensityUtil.dp2px(30)
                holder.agentBgImage.getLayoutParams().height = ((DensityUtil.getScreenWidth() - DensityUtil.dp2px(30)) *
                        d1.adveSpaceHeight / d1.adveSpaceWidth).toInt()
                FrescoImageLoader.showImage(holder.agentBgImage, d1.adveImgUrl)
                holder.agentBgImage.setOnClickListener { v: View? ->
                    val map: MutableMap<String, String> = LinkedHashMap()
                    map["info"] = d1.channel
                    MobclickAgent.onEvent(mActivity, "home_owner_agent_" + AppUtils.padTwoDigits(0))
                    ChannelNavigator.navigate(mActivity, d1, d1.channel, d1.applicationName, d1.linkAddress)
                }
            }

            // The height of the small images is the background height minus 20.5dp. If the first
            // entry is not an ad, this reads whatever height the background's params already hold.
            var sprite = holder.agentBgImage.getLayoutParams().height - DensityUtil.dp2px(20.5f)
            if (d2 != null && d2 is AdveInfoListBean) {
                holder.agentImg1Image.setVisibility(View.VISIBLE)
                holder.agentImg1Image.getLayoutParams().width =
                    (sprite * d2.adveSpaceWidth / d2.adveSpaceHeight).toInt()
                holder.agentImg1Image.getLayoutParams().height = sprite
                FrescoImageLoader.showImage(holder.agentImg1Image, d2.adveImgUrl)
                holder.agentImg1Image.setOnClickListener { v: View? ->
                    val map: MutableMap<String, String> = LinkedHashMap()
                    map["info"] = d2.channel
                    MobclickAgent.onEvent(mActivity, "home_owner_agent_" + AppUtils.padTwoDigits(1))
                    ChannelNavigator.navigate(mActivity, d2, d2.channel, d2.applicationName, d2.linkAddress)
                }
            } else {
                holder.agentImg1Image.setVisibility(View.GONE)
            }

            if (d3 != null && d3 is AdveInfoListBean) {
                holder.agentImg2Image.setVisibility(View.VISIBLE)
                holder.agentImg2Image.getLayoutParams().width =
                    (sprite * d3.adveSpaceWidth / d3.adveSpaceHeight).toInt()
                holder.agentImg2Image.getLayoutParams().height = sprite
                FrescoImageLoader.showImage(holder.agentImg2Image, d3.adveImgUrl)
                holder.agentImg2Image.setOnClickListener { v: View? ->
                    val map: MutableMap<String, String> = LinkedHashMap()
                    map["info"] = d3.channel
                    MobclickAgent.onEvent(mActivity, "home_owner_agent_" + AppUtils.padTwoDigits(2))
                    ChannelNavigator.navigate(mActivity, d3, d3.channel, d3.applicationName, d3.linkAddress)
                }
            } else {
                holder.agentImg2Image.setVisibility(View.GONE)
            }

            if (d4 != null && d4 is AdveInfoListBean) {
                holder.agentImg3Image.setVisibility(View.VISIBLE)
                holder.agentImg3Image.getLayoutParams().width =
                    (sprite * d4.adveSpaceWidth / d4.adveSpaceHeight).toInt()
                holder.agentImg3Image.getLayoutParams().height = sprite
                FrescoImageLoader.showImage(holder.agentImg3Image, d4.adveImgUrl)
                holder.agentImg3Image.setOnClickListener { v: View? ->
                    val map: MutableMap<String, String> = LinkedHashMap()
                    map["info"] = d4.channel
                    MobclickAgent.onEvent(mActivity, "home_owner_agent_" + AppUtils.padTwoDigits(3))
                    ChannelNavigator.navigate(mActivity, d4, d4.channel, d4.applicationName, d4.linkAddress)
                }
            } else {
                holder.agentImg3Image.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Status row states: type 0 shows the no-store image, 1 shows the loading image, and any other
     * value shows the network-error image with a retry button.
     */
    private fun bindEmpty(holder: ErrorViewHolder, position: Int) {
        val data = dataList.get(position).data
        if (data is HomeEmptyBean) {
            holder.errorText.setText(data.msg)
            if (data.type == 0) {
                holder.errorImage.setImageResource(R.mipmap.icon_empty_nostore)
                holder.loadButton.setVisibility(View.GONE)
            } else if (data.type == 1) {
                holder.errorImage.setImageResource(R.mipmap.icon_empty_loading)
                holder.loadButton.setVisibility(View.GONE)
            } else {
                holder.errorImage.setImageResource(R.mipmap.icon_empty_networkanomaly)
                holder.loadButton.setVisibility(View.VISIBLE)
                // Retry switches the row to the loading look before calling the listener, so the
                // user sees the reload start at once. The row goes back to its other states only
                // when its bean is rebound.
                holder.loadButton.setOnClickListener { v: View? ->
                    holder.errorImage.setImageResource(R.mipmap.icon_empty_loading)
                    holder.loadButton.setVisibility(View.GONE)
                    if (retryListener != null) {
                        retryListener!!.onRetry()
                    }
                }
            }
        }
    }

    /**
     * Sizes a function ad to one quarter of the usable width and keeps its ratio, rounding the
     * height up so the image is never cut short.
     */
    private fun bindFunctionAd(holder: AdViewHolderNested, position: Int) {
        val data = dataList.get(position).data
        if (data is AdveInfoListBean) {
            val params = holder.imageView.getLayoutParams()
            // The division happens in Int before the conversion: (1080-117)/4 gives 240, not
            // 240.75. A square ad then gets a 240px height.
            val maxWidth: Float = ((DensityUtil.getScreenWidth() - DensityUtil.dp2px(39)) / 4).toFloat()
            params.height = ceil((maxWidth * data.adveSpaceHeight / data.adveSpaceWidth).toDouble()).toInt()
            holder.imageView.setLayoutParams(params)
            FrescoImageLoader.showImage(holder.imageView, data.adveImgUrl)
            holder.imageView.setOnClickListener { v: View? ->
                MobclickAgent.onEvent(mActivity, "home_function_" + AppUtils.padTwoDigits(position))
                ChannelNavigator.navigate(mActivity, data, data.channel, data.applicationName, data.linkAddress)
            }
        }
    }

    /**
     * Binds the large theme ad with its hot zones. Nothing is changed when the image URL is empty,
     * so the view keeps its previous content.
     */
    private fun bindImportanceAd(holder: ThemeViewHolder, position: Int) {
        val data = dataList.get(position).data
        if (data is AdveInfoListBean) {
            val width = data.adveSpaceWidth.toDouble()
            val height = data.adveSpaceHeight.toDouble()
            // Width is the screen minus 15dp on each side; the height keeps the ad's ratio, so
            // 990px across a 1035x500 ad gives 478px.
            val imageWidth = DensityUtil.getScreenWidth() - DensityUtil.dp2px(15) * 2
            val imageHeight = (imageWidth * height / width).toInt()
            if (!TextUtils.isEmpty(data.adveImgUrl)) {
                val params = holder.themeImage.getLayoutParams()
                params.width = imageWidth
                params.height = imageHeight
                holder.themeImage.setLayoutParams(params)
                holder.themeImage.setLocalRects(data.hotZones)
                FrescoImageLoader.showImage(holder.themeImage, data.adveImgUrl)
                // A hot-zone index is used only after it is checked against the list size, so an
                // index beyond the zones list does nothing.
                holder.themeImage.setOnSplitSDVClickListener { view, index ->
                    MobclickAgent.onEvent(mActivity, "home_major_banner")
                    // -1: the click hit no hot zone
                    if (index == -1) {
                        ChannelNavigator.navigate(mActivity, data, data.channel, null, data.linkAddress)
                    } else if (data.hotZones != null && data.hotZones.size > index) {
                        val zone = data.hotZones[index]
                        ChannelNavigator.navigate(mActivity, zone, zone.channel, null, zone.linkAddress)
                    }
                }
            }
        }
    }

    /**
     * Only carries the bottom spacer view; bindBottom sets its height.
     */
    class HomeBottomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Holds no views; the row's click is attached in onBindViewHolder.
     */
    class ServiceMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Holds only the XBanner; bindBanner sets its click handler, image loader and data.
     */
    class BannerViewHolderNested(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val banner: XBanner= itemView.findViewById(R.id.banner)

    }

    /**
     * Looks up the status text, retry button and status image once per inflated view.
     */
    class ErrorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val errorText: TextView
        val loadButton: View
        val errorImage: ImageView

        init {
            errorText = itemView.findViewById(R.id.erroTex)
            loadButton = itemView.findViewById(R.id.loadBut)
            errorImage = itemView.findViewById(R.id.erroImage)
        }
    }

    /**
     * Holds the single function-ad image that bindFunctionAd sizes and loads.
     */
    class AdViewHolderNested(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: SimpleDraweeView

        init {
            this.imageView = itemView.findViewById(R.id.iv_item)
        }
    }

    /**
     * View types start just above 4096 and must match the type values stored in HomeDataBean. The
     * span lookup and onCreateViewHolder both switch on them.
     */
    companion object {
        const val TYPE_TOP: Int = 4096 + 1
        const val TYPE_MENU2_RECYCLER: Int = 4096 + 2
        const val TYPE_MENU2_FIRST: Int = 4096 + 3
        const val TYPE_MENU2_SECOND: Int = 4096 + 4
        const val TYPE_ADV: Int = 4096 + 5
        const val TYPE_NEW_USER: Int = 4096 + 6
        const val TYPE_MAINTENANCE: Int = 4096 + 7
        const val TYPE_BANNER: Int = 4096 + 8
        const val TYPE_HOUSE_KEEPER: Int = 4096 + 9
        /**
         * 4096 + 16 is 4112, so the literal values below continue the sequence from 4113.
         */
        const val TYPE_OWNER_AGENT: Int = 4096 + 16
        const val TYPE_RED_ENVELOPE: Int = 4113
        const val TYPE_STORE: Int = 4114
        const val TYPE_SERVICE: Int = 4115
        const val TYPE_SERVICE_MORE: Int = 4116
        const val TYPE_MENU1_FIRST: Int = 4117
        const val TYPE_MENU1_SECOND: Int = 4118
        const val TYPE_MENU1_THIRD: Int = 4119
        const val TYPE_IMPORTANCE_ADV: Int = 4120
        const val TYPE_TAB: Int = 4121
        const val TYPE_GAS: Int = 4128
        const val TYPE_GAS_DISCOUNT_GROUP: Int = 4129
        const val TYPE_OLD_DRIVER: Int = 4130
        const val TYPE_BOTTOM: Int = 4248
        const val TYPE_UNUSED: Int = 4249
    }
}
