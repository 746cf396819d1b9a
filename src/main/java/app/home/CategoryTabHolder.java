/*
 * Drives a two-level home category picker: a horizontal tab row and, below it, a horizontal row of
 * sub-items whose contents depend on the selected tab. Tab 0 shows the flattened category lists
 * from CategoryViewModel and tab 1 shows the oil numbers from OilViewModel. Both arrive through
 * LiveData that initAdapters observes, after loadCategories fires the requests. The shared
 * tabIndex and subIndex fields drive both adapters' highlighting, and updateSelection is the one
 * place that rebuilds subList and refreshes the rows. Clicks on either row update those indices
 * and report the tab, sub index and chosen item to the ResultCallback, after first notifying the
 * optional select listener.
 */
package app.home;

import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.callback2.Callback;
import app.callback2.ResultCallback;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.javabean.BaseHttpReq;
import com.calvator.car.business.carwash.req.CarWashReq;
import com.calvator.car.business.carwash.res.GetCategoryInfoData;
import com.calvator.car.business.home.res.OilNoListRes;
import com.calvator.car.view.recycleview.YRecyclerView;
import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLTextView;
import com.umeng.analytics.MobclickAgent;

import app.ui.state.BaseStateView;

import app.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.LogUtils;

import app.fragment.ArgumentFragment;

import app.config.AppStateViewModel;

import display.DensityUtil;

import app.carwash.ViewModels.CategoryViewModel;

import app.ad.AdViewModels.OilViewModel;

import org.byteam.superadapter.SuperAdapter;

import app.anim.BaseAnimator;
import app.anim.TweenAnimator;

public class CategoryTabHolder extends BaseStateView {
    /**
     * Notified on every accepted click, but only when a result callback is also set, and always
     * before that callback.
     */
    private Callback selectListener;
    private ResultCallback<GetCategoryInfoData.SubCategoryBeanListBean> callback;
    /**
     * Fixed tab entries, filled once in the constructor; the adapter's positions 0 and 1 are the
     * tab indices used everywhere else.
     */
    private List<GetCategoryInfoData.SubCategoryBeanListBean> tabList = new ArrayList<>();
    /**
     * Backing list of the sub row; it is never reassigned, and updateSelection clears and refills
     * it from one of the two source lists below.
     */
    private List<GetCategoryInfoData.SubCategoryBeanListBean> subList = new ArrayList<>();
    /**
     * Kept separately from subList so switching tabs can refill the sub row without a new request.
     */
    private List<GetCategoryInfoData.SubCategoryBeanListBean> categoryList = new ArrayList<>();
    private List<GetCategoryInfoData.SubCategoryBeanListBean> oilList = new ArrayList<>();
    private SuperAdapter categoryAdapter;
    private SuperAdapter subCategoryAdapter;
    private YRecyclerView tabRecycler;
    private YRecyclerView subRecycler;
    /**
     * Both start at 0, so the first tab and its first sub-item are selected before any data
     * arrives.
     */
    private int tabIndex = 0, subIndex = 0;
    /**
     * One animator shared by every animateItem call, so its listeners are replaced on each run.
     */
    private TweenAnimator animator;

    /**
     * Plays the shared animator on one tab view, nudging it right while that position is selected.
     * The translation, running animation and old listeners are reset first because the same
     * animator instance serves every call. At end or cancel the view is hidden if its position is
     * the selected tab and shown otherwise.
     */
    private void animateItem(int position, final View view) {
        view.setTranslationX(0);
        view.clearAnimation();
        animator.removeAllUpdateListeners();
        animator.removeAllListeners();
        animator.addUpdateListener(animation -> onAnimationUpdate(position, view, animation));
        animator.addListener(new BaseAnimator.Listener() {

            @Override
            public void onEnd(BaseAnimator animation) {
                view.setVisibility(tabIndex == position ? View.GONE : View.VISIBLE);
                animator.removeAllListeners();
                animator.removeAllUpdateListeners();
            }

            @Override
            public void onRepeat(BaseAnimator animation) {
            }

            @Override
            public void onStart(BaseAnimator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancel(BaseAnimator animation) {
                view.setVisibility(tabIndex == position ?View.GONE : View.VISIBLE);
                animator.removeAllListeners();
                animator.removeAllUpdateListeners();
            }
        });
        animator.start();
    }
    /**
     * Must run after tabRecycler and subRecycler are assigned, since it binds adapters to them.
     * The observers registered at the end are what deliver request results to onCategoryLoaded and
     * onOilLoaded.
     */
    private void initAdapters() {
        // Counts 1 to 10 linearly over 150 ms; onAnimationUpdate scales each value into a pixel
        // offset.
        animator = TweenAnimator.ofInt(1, 10);
        animator.setDuration(150);
        animator.setInterpolator(new LinearInterpolator());
        categoryAdapter = new SuperAdapter<GetCategoryInfoData.SubCategoryBeanListBean>(activity, tabList, R.layout.item_hometab_list2) {
            private void onTabClick(int position, View view) {
                // Reselecting the current tab does nothing. A new tab resets the sub selection to
                // its first item and rebuilds the sub row, then reports item 0 of the new subList,
                // or null when that tab has no items.
                if (tabIndex != position) {
                    // Analytics by position; positions other than 0 and 1 log nothing.
                    if (position == 0) {
                        MobclickAgent.onEvent(activity, "home_tab_near_shop");
                    } else if (position == 1) {
                        MobclickAgent.onEvent(activity, "home_tab_oil");
                    }
                    subIndex = 0;
                    updateSelection(position, subIndex);
                    if (callback != null) {
                        if (selectListener != null) {
                            selectListener.onCallback();
                        }
                        GetCategoryInfoData.SubCategoryBeanListBean bean = null;
                        if (subList != null &&  subList.size() > 0) {
                            bean = subList.get(subIndex);
                        }
                        callback.onResult(tabIndex, subIndex, bean, false);
                    }
                }
            }
            @Override
            public void onBind(ViewHolder holder, int viewType, final int position, GetCategoryInfoData.SubCategoryBeanListBean bean) {
                View view = holder.getView(R.id.item_carwashserver_list_view);
                final TextView name = (TextView) holder.getView(R.id.item_carwashserver_list_name);
                name.setText(bean.getSubcategoryName());
                name.getPaint().setFakeBoldText(true);
                // Only the selected tab shows its indicator view and uses 18sp text; the others
                // hide it and use 16sp.
                if (tabIndex == position) {
                    view.setVisibility(View.VISIBLE);
                    name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                } else {
                    view.setVisibility(View.GONE);
                    name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
                holder.setOnClickListener(R.id.item_carwashserver_list_root, clicked -> onTabClick(position, clicked));
            }
        };
        subCategoryAdapter = new SuperAdapter<GetCategoryInfoData.SubCategoryBeanListBean>(activity, subList, R.layout.item_carwashserver_sublist) {
            private void scrollToSelected() {
                // Reads subIndex when the posted task runs, not when it was posted.
                subRecycler.getLayoutManager().smoothScrollToPosition(subRecycler, new RecyclerView.State(), subIndex);
            }
            private void onSubClick(int position, GetCategoryInfoData.SubCategoryBeanListBean bean, View view) {
                // Unlike a tab click, tapping the already selected item is not filtered out, so it
                // reports again.
                subIndex = position;

                Map<String, String> map = new HashMap<>();
                if (tabIndex == 0) {
                    map.put("info", bean.getSubcategoryName());
                    MobclickAgent.onEvent(activity, "home_secondary_service", map);
                } else if (tabIndex == 1) {
                    map.put("info", bean.getSubcategoryName());
                    MobclickAgent.onEvent(activity, "home_tab_oil_service", map);
                }

                if (callback != null) {
                    if (selectListener != null) {
                        selectListener.onCallback();
                    }
                    callback.onResult(tabIndex, subIndex, bean, false);
                }
                // The scroll is posted so it runs after this handler returns, and the notify
                // redraws the highlight for the new subIndex.
                subRecycler.post(() -> scrollToSelected());
                subCategoryAdapter.notifyDataSetChanged();
            }
            @Override
            public void onBind(ViewHolder holder, int viewType, final int position, final GetCategoryInfoData.SubCategoryBeanListBean bean) {
                BLTextView textView = (BLTextView) holder.getView(R.id.item_carwashserver_sublist_name);
                // Each binding builds a fresh background with a 15dp radius converted to pixels.
                // The selected item gets one text and fill colour pair, and every other item gets
                // the default pair.
                DrawableCreator.Builder builder = new DrawableCreator.Builder().setCornersRadius(DensityUtil.dp2px(15));
                if (subIndex == position) {
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.cff5400));
                    builder.setSolidColor(ContextCompat.getColor(activity, R.color.cfff7f3));

                } else {
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.c222222));
                    builder.setSolidColor(ContextCompat.getColor(activity, R.color.cf8f8f8));

                }
                textView.setText(bean.getSubcategoryName());
                textView.setBackground(builder.build());
                holder.setOnClickListener(R.id.item_carwashserver_sublist_root, view -> onSubClick(position, bean, view));
            }
        };
        tabRecycler.bindAdapter(categoryAdapter);
        subRecycler.bindAdapter(subCategoryAdapter);

        // Both observers are tied to the fragment's lifecycle and call back on each new response
        // list.
        fragment.getViewModel(CategoryViewModel.class).getLiveData().observe(fragment, list -> onCategoryLoaded(list));
        fragment.getViewModel(OilViewModel.class).getLiveData().observe(fragment, list -> onOilLoaded(list));
    }
    /**
     * Maps the animator's 1..10 value to 2..20 px; for example, value 5 gives 5 * 20 / 10 = 10.
     * The offset is applied only while position is still the selected tab, so a tab deselected
     * mid-animation stops moving.
     */
    private void onAnimationUpdate(int position, View view, TweenAnimator animation) {
        int width = 20;
        int offset = (int) animation.getAnimatedValue();
        offset = offset * width / 10;

        if (tabIndex == position) {
            view.setTranslationX(offset);
        }
    }
    private void scrollSubTo(int index) {
        subRecycler.getLayoutManager().smoothScrollToPosition(subRecycler, new RecyclerView.State(), index);
    }

    /**
     * Flattens the sub-lists of every category into categoryList, skipping null categories and
     * null sub-lists; a null response leaves it empty. It then re-runs updateSelection with the
     * current indices so the visible row picks up the new data.
     */
    private void onCategoryLoaded(List<GetCategoryInfoData> list) {
        LogUtils.logVerbose("---home---获取目录");
        categoryList.clear();
        if (list != null) {
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j) != null && list.get(j).getSubCategoryBeanList() != null) {
                    categoryList.addAll(list.get(j).getSubCategoryBeanList());
                }
            }
        }
        updateSelection(tabIndex, subIndex);
    }
    /**
     * Wraps each oil entry as a sub-category bean, so both tabs can share one adapter and one
     * callback type.
     */
    private void onOilLoaded(List<OilNoListRes> list) {
        oilList.clear();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                OilNoListRes res = list.get(i);
                // The oil number is turned into text by string concatenation and fills the first
                // argument, the slot the fixed tabs leave null.
                GetCategoryInfoData.SubCategoryBeanListBean item = new GetCategoryInfoData.SubCategoryBeanListBean("" + res.getOilNo(), res.getOilType(), res.getOilName());
                oilList.add(item);
            }
        }
        updateSelection(tabIndex, subIndex);
    }

    /**
     * tabView becomes the base view and is cast to the tab recycler, while listView holds the
     * sub-items; only the sub row is centred. The second tab is added only when AppStateViewModel
     * reports oil open, so with it closed the tab row has one entry and tab 1 cannot be clicked.
     */
    public CategoryTabHolder(ArgumentFragment fragment, View tabView, View listView, ResultCallback<GetCategoryInfoData.SubCategoryBeanListBean> callback) {
        super(fragment, tabView);
        this.callback = callback;
        tabRecycler = (YRecyclerView) view;
        tabRecycler.setOrientation(true);
        tabRecycler.configure();

        subRecycler = (YRecyclerView) listView;
        subRecycler.setOrientation(true);
        subRecycler.setCenter(true);

        tabList.clear();
        tabList.add(new GetCategoryInfoData.SubCategoryBeanListBean(null, "1", "附近门店"));
        if (AppStateViewModel.getInstance().isOilOpen()) {
            tabList.add(new GetCategoryInfoData.SubCategoryBeanListBean(null, "2", "优惠加油"));
        }

        initAdapters();
    }

    /**
     * Initialises only the base view; unlike the other constructor, it leaves the recyclers,
     * adapters, animator and observers unset.
     */
    public CategoryTabHolder(BaseActivity activity, View view) {
        super(activity, view);
    }

    @Override
    public void initViews() {
    }


    // Requests categories and oil numbers only while no sub list is shown yet.
    public void loadCategories() {
        LogUtils.logVerbose("---home---getIndexTab");
        if (subList == null || subList.size() == 0) {
            CarWashReq req2 = new CarWashReq();
            // The loading indicator and toasts are off. Results come back through the LiveData
            // observed in initAdapters, not as a return value.
            fragment.getViewModel(CategoryViewModel.class).setShowLoading(false).setShowToast(false).request("v6_2/carwashStore/getCategoryInfo", req2, GetCategoryInfoData[].class);
            fragment.getViewModel(OilViewModel.class)
                    .setShowLoading(false)
                    .setShowToast(false)
                    .request("/v6_4/fleetin/station/oilNoList", new BaseHttpReq(), OilNoListRes[].class);
        }
    }

    public void setSelectListener(Callback selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Rebuilds subList from categoryList for tab 0 and from oilList for tab 1; any other tab
     * leaves it empty. The tab row is redrawn only when the tab actually changes, while the sub
     * row is always redrawn and is hidden when empty. For example, updateSelection(1, 0) with
     * three oil numbers fills subList with those three, shows the row and scrolls to item 0.
     */
    public void updateSelection(int tabIndex, int subIndex) {
        this.subIndex = subIndex;

        // Posted so the scroll runs after this method has refilled and notified subList; it uses
        // the captured parameter, not the field.
        subRecycler.post(() -> this.scrollSubTo(subIndex));

        if (this.tabIndex != tabIndex) {
            this.tabIndex = tabIndex;
            categoryAdapter.notifyDataSetChanged();
        }

        subList.clear();
        if (tabIndex == 0) {
            subList.addAll(categoryList);
        } else if (tabIndex == 1) {
            subList.addAll(oilList);
        }
        subCategoryAdapter.notifyDataSetChanged();
        subRecycler.setVisibility(subList.size() == 0 ? View.GONE : View.VISIBLE);
    }
}
