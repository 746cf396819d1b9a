/*
 * Drives one tab of a store filter bar. Each tab is bound to a position (0 city, 1 service, 2
 * sort, 3 screen), and a click toggles the matching popup anchored under the tab. Service
 * categories and screen parameters come from view-model results observed at construction. If a
 * popup is asked for before its data arrives, the request is repeated and pendingLoad makes the
 * result handler open the popup. Choices update this tab's text and highlight, are mirrored onto
 * an optional parent tab, and are reported through the value, category or screen callbacks.
 */
package app.carwash.ui2;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback2.IntCallback;
import app.callback2.ResultCallback2;
import callback.ValueCallback;

import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.carwash.req.CarWashReq;
import com.calvator.car.business.carwash.req.StoreTypeReq;
import com.calvator.car.business.carwash.res.GetCategoryInfoData;
import com.calvator.car.business.carwash.res.StoreTypeRes;
import com.calvator.car.business.common.entity.res.GetCountyInfoData;
import com.calvator.car.business.common.entity.res.PriorityList;
import com.calvator.car.business.maintenance.dialog.SelectCityPopup;
import com.calvator.car.business.maintenance.dialog.SelectServicePopup;
import com.calvator.car.business.maintenance.dialog.SortPopup;
import com.calvator.car.business.maintenance.dialog.StoreScreenPopup;
import com.calvator.car.business.user.voucher.javabean.res.CategoryInfoByServiceCodeRes;
import com.calvator.car.config.Store;
import com.lxj.xpopup.core.BasePopupView;

import app.ui.state.BaseStateView;
import app.util.AppUtils;
import app.util.LogUtils;
import app.fragment.ArgumentFragment;

import com.lxj.xpopup.XPopup;

import com.lxj.xpopup.interfaces.SimpleCallback;

import params.model.ParamViewModel;

import app.viewmodel.ViewModels;

import java.util.ArrayList;
import java.util.List;

public class StoreFilterTabView extends BaseStateView {

    private ValueCallback<String> valueCallback;
    /**
     * Tracks whether the arrow points up. It is flipped on each click and forced false when a
     * popup of this tab is dismissed.
     */
    private boolean arrowExpanded = false;
    /**
     * The tab position chosen at construction. The constructors that do not call init leave it at
     * -1, so a click opens nothing, leaves the arrow alone and only reports -1 to the listener.
     */
    private int selectedIndex = -1;
    private SelectCityPopup cityPopup;
    private StoreScreenPopup screenPopup;
    private SelectServicePopup servicePopup;
    private SortPopup sortPopup;
    /**
     * Set only through setCity. While it is empty, the city popup refuses to open and shows a
     * toast instead.
     */
    private String cityName;
    public TextView tabText;
    private ImageView tabArrow;
    private IntCallback listener;
    /**
     * Holds the current county code for the city tab or the current priority code for the sort
     * tab. The sort tab starts at the default priority.
     */
    private String selectedValue;
    private List<StoreTypeRes.AppParamListBeanLocal> paramList = new ArrayList<>();
    private List<GetCategoryInfoData> categoryList = new ArrayList<>();
    /**
     * Raised by setCity when the name differs from the previous one. It is handed to the next city
     * popup and cleared once that popup is shown.
     */
    private boolean cityChanged;
    /**
     * The baseline priority. The sort tab is highlighted only while the picked priority code
     * differs from it.
     */
    private String priorityCode = Store.Priority.defaults.getValues();
    private boolean isMaintenance = false;
    /**
     * Set when the service or screen popup was requested before its data loaded, so that the
     * matching result handler opens the popup once rows arrive. Both kinds share it, and it is
     * cleared only when a popup actually opens.
     */
    private boolean pendingLoad = false;
    private CategoryInfoByServiceCodeRes selectedCategory;
    private ResultCallback2<CategoryInfoByServiceCodeRes> categoryCallback;
    private ResultCallback2<List<GetCategoryInfoData>> categoryListCallback;
    /**
     * An optional mirror tab. Highlight, text, city, category and priority changes made here are
     * copied onto it.
     */
    private StoreFilterTabView parentTab;
    private ResultCallback2<StoreScreenPopup.StoreScreen> screenCallback;
    /**
     * Told true when a popup shows, and false when a popup is dismissed or a click closes it.
     */
    private ResultCallback2<Boolean> stateCallback;
    /**
     * The last screen selection, passed back into each new screen popup and to screenCallback.
     */
    private StoreScreenPopup.StoreScreen screen;

    @Override
    public void initView() {
        view.setOnClickListener(this::onTabClick);
        tabText = findView(R.id.viewtab_textview);
        tabArrow = findView(R.id.viewtab_imageview);
    }

    private void init(int position, ValueCallback<String> valueCallback, IntCallback callback, ResultCallback2<CategoryInfoByServiceCodeRes> categoryCallback) {
        this.selectedIndex = position;
        this.valueCallback = valueCallback;
        this.listener = callback;
        this.categoryCallback = categoryCallback;
        // Only the sort tab gets a starting value, so its first popup receives the default
        // priority as the current one.
        if (position == 2) {
            selectedValue = Store.Priority.defaults.getValues();
        }
    }

    private void onTabClick(View v) {
        toggleTab();
    }

    /**
     * 切换弹窗时回调
     */
    public void toggleTab() {
        LogUtils.logInfo("-------------position = " + selectedIndex);
        if (selectedIndex == 0) {
            showCityPopup(view);
        } else if (selectedIndex == 1) {
            showServicePopup(view);
        } else if (selectedIndex == 2) {
            showSortPopup(view);
        } else if (selectedIndex == 3) {
            showScreenPopup(view);
        }
        // The arrow flips on every click with a valid position, whether the click opens or closes
        // a popup. A popup's dismiss handler then forces the arrow back down.
        if (selectedIndex != -1) {
            setArrowExpanded(arrowExpanded = !arrowExpanded);
        }

        // The listener hears the position after the popup call, including -1.
        if (listener != null) {
            listener.getOneInt(selectedIndex);
        }
    }

    /**
     * 设置 tab 是否选中颜色
     */
    public void setTabSelected(boolean isSelect) {
        tabText.setSelected(isSelect);

        // The call recurses through setTabSelected, so a chain of parents is updated all the way
        // up.
        if (parentTab != null) {
            //同步到Parent
            parentTab.setTabSelected(isSelect);
        }
    }

    public void setArrowExpanded(boolean arrowExpanded) {
        this.arrowExpanded = arrowExpanded;
        tabArrow.setImageResource(arrowExpanded ? R.mipmap.icon_jt_top : R.mipmap.icon_jt_bottom);
    }

    public void setCategoryListCallback(ResultCallback2<List<GetCategoryInfoData>> categoryListCallback) {
        this.categoryListCallback = categoryListCallback;
    }

    public StoreFilterTabView(ArgumentFragment fragment, View root, IntCallback listener) {
        super(fragment, root);
        this.listener = listener;
    }

    public StoreFilterTabView(ArgumentFragment fragment, View root, IntCallback listener, ResultCallback2<Boolean> stateCallback) {
        super(fragment, root);
        this.listener = listener;
        this.stateCallback = stateCallback;
    }

    public StoreFilterTabView(BaseActivity activity, View root, int position, ValueCallback<String> valueCallback, IntCallback listener) {
        super(activity, root);
        init(position, valueCallback, listener, null);
    }

    public StoreFilterTabView(ArgumentFragment fragment, View root, int position, ValueCallback<String> valueCallback,
                              IntCallback listener) {
        super(fragment, root);
        init(position, valueCallback, listener, null);
    }

    public StoreFilterTabView(ArgumentFragment fragment, View root, int position, ValueCallback<String> valueCallback, IntCallback listener,
                              StoreFilterTabView parent, ResultCallback2<Boolean> stateCallback) {
        super(fragment, root);
        this.stateCallback = stateCallback;
        this.parentTab = parent;
        init(position, valueCallback, listener, null);
    }

    public StoreFilterTabView(ArgumentFragment activity, ResultCallback2<StoreScreenPopup.StoreScreen> screenCallback, View root, int position, IntCallback listener,
                              StoreFilterTabView parent, ResultCallback2<Boolean> stateCallback) {
        super(activity, root);
        this.screenCallback = screenCallback;
        this.parentTab = parent;
        this.stateCallback = stateCallback;
        StoreTypeReq paramReq = new StoreTypeReq("24");
        // Registers the observer before requesting. paramList was just created empty by its field
        // initializer, so construction always sends the parameter request, with the loading
        // indicator and retry on failure turned off.
        activity.getViewModel(ParamViewModel.class).getResult().observe(activity, this::onScreenParamsLoaded);
        if (paramList == null || paramList.size() == 0) {
            activity.getViewModel(ParamViewModel.class).setShowLoading(false).setRetryOnFailure(false).requestPostWithClass("/v6_1/paramter/getList", paramReq, StoreTypeRes.class);
        }
        init(position, null, listener, null);
    }

    /**
     * Same screen-tab setup as the fragment variant, with the activity owning the view model and
     * the observer.
     */
    public StoreFilterTabView(BaseActivity activity, ResultCallback2<StoreScreenPopup.StoreScreen> screenCallback, View root, int position, IntCallback listener,
                              StoreFilterTabView parent, ResultCallback2<Boolean> stateCallback) {
        super(activity, root);
        this.screenCallback = screenCallback;
        this.parentTab = parent;
        this.stateCallback = stateCallback;
        StoreTypeReq paramReq = new StoreTypeReq("24");
        activity.getViewModel(ParamViewModel.class).getResult().observe(activity, this::onScreenParamsLoaded);
        if (paramList == null || paramList.size() == 0) {
            activity.getViewModel(ParamViewModel.class).setShowLoading(false).setRetryOnFailure(false).requestPostWithClass("/v6_1/paramter/getList", paramReq, StoreTypeRes.class);
        }
        init(position, null, listener, null);
    }


    public StoreFilterTabView(ArgumentFragment fragment, boolean isMaintenance, View root, ResultCallback2<CategoryInfoByServiceCodeRes> callback, int position, IntCallback listener,
                              StoreFilterTabView parent, ResultCallback2<Boolean> stateCallback) {
        super(fragment, root);
        this.isMaintenance = isMaintenance;
        this.parentTab = parent;
        this.stateCallback = stateCallback;
        fragment.getViewModel(ViewModels.CarWashViewModel.class).getResult().observe(fragment, this::onCategoriesLoaded); // 服务数据
        if (categoryList == null || categoryList.size() == 0) {
            CarWashReq req = new CarWashReq();
            // With isMaintenance, both the maintain and paint category flags are sent as "1";
            // otherwise both stay null.
            req.setMaintainCategory(isMaintenance ? "1" : null);
            req.setPaintCategory(isMaintenance ? "1" : null);
            fragment.getViewModel(ViewModels.CarWashViewModel.class).setShowLoading(false).requestWithHeader("v6_2/carwashStore/getCategoryInfo", req, GetCategoryInfoData[].class); // 服务分类接口
        }
        // applyCategory reports to this callback without a null check, so a service tab needs a
        // non-null one here.
        init(position, null, listener, callback);
    }


    /**
     * Same service-tab setup without a parent tab or state callback.
     */
    public StoreFilterTabView(ArgumentFragment fragment, boolean isMaintenance, View root, ResultCallback2<CategoryInfoByServiceCodeRes> callback, int position, IntCallback listener) {
        super(fragment, root);
        this.isMaintenance = isMaintenance;
        fragment.getViewModel(ViewModels.CarWashViewModel.class).getResult().observe(fragment, this::onCategoriesLoaded); // 服务数据
        if (categoryList == null || categoryList.size() == 0) {
            CarWashReq req = new CarWashReq();
            req.setMaintainCategory(isMaintenance ? "1" : null);
            req.setPaintCategory(isMaintenance ? "1" : null);
            fragment.getViewModel(ViewModels.CarWashViewModel.class).setShowLoading(false).requestWithHeader("v6_2/carwashStore/getCategoryInfo", req, GetCategoryInfoData[].class); // 服务分类接口
        }
        init(position, null, listener, callback);
    }

    /**
     * Activity variant of the service setup. It always asks for non-maintenance categories.
     */
    public StoreFilterTabView(BaseActivity activity, View root, ResultCallback2<CategoryInfoByServiceCodeRes> callback, int position, IntCallback listener) {
        super(activity, root);
        isMaintenance = false;
        activity.getViewModel(ViewModels.CarWashViewModel.class).getResult().observe(activity, this::onCategoriesLoaded); // 服务数据
        if (categoryList == null || categoryList.size() == 0) {
            CarWashReq req = new CarWashReq();
            req.setMaintainCategory(isMaintenance ? "1" : null);
            req.setPaintCategory(isMaintenance ? "1" : null);
            activity.getViewModel(ViewModels.CarWashViewModel.class).setShowLoading(false).requestWithHeader("v6_2/carwashStore/getCategoryInfo", req, GetCategoryInfoData[].class); // 服务分类接口
        }
        init(position, null, listener, callback);
    }

    private void onCategoriesLoaded(List<GetCategoryInfoData> data) {
        categoryList.clear();
        // A non-empty result gets a leading entry with a null code labelled 全部服务. For example,
        // three categories from the server give a list of four with that entry at index 0. A null
        // or empty result leaves the list empty.
        if (data != null && data.size() > 0) {
            categoryList.add(0, new GetCategoryInfoData(null, "全部服务"));
            categoryList.addAll(data);
        }

        // Listeners get the raw server list without the added entry. They are called even when
        // that list is null or empty.
        if (categoryListCallback != null) {
            categoryListCallback.getOneT(data);
        }

        // The popup opens here only if an earlier click found no data. An empty answer leaves
        // pendingLoad set for the next result.
        if (pendingLoad && categoryList.size() > 0) {
            showServicePopup(view);
        }
    }

    private void onScreenParamsLoaded(StoreTypeRes data) {
        paramList.clear();
        // The list is emptied first, so a null or empty answer wipes earlier parameters.
        // pendingLoad opens the popup only when rows arrived.
        if (data != null && data.getAppParamList() != null && data.getAppParamList().size() > 0) {
            paramList.addAll(data.getAppParamList());
            if (pendingLoad) {
                showScreenPopup(view);
            }
        }
    }

    private void showCityPopup(View view) {
        // A true answer means this tab's own popup was open and has just been closed, so the click
        // acts as a close and the state listener hears false.
        if (dismissOtherPopups(0)) {
            if (stateCallback != null) {
                stateCallback.getOneT(false);
            }
            return;
        }

        if (TextUtils.isEmpty(cityName)) {
            AppUtils.showToast(CNApplication.getInstance(), "请先选择城市");
            return;
        }
        // The popup is anchored under the tab and closes on outside touches. Its dismiss handler
        // resets the arrow and drops the reference, so later clicks see no open popup.
        cityPopup = (SelectCityPopup) new XPopup.Builder(activity)
                .atView(view)
                .dismissOnTouchOutside(Boolean.TRUE)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        if (stateCallback != null) {
                            stateCallback.getOneT(true);
                        }
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        if (stateCallback != null) {
                            stateCallback.getOneT(false);
                        }
                        setArrowExpanded(false);
                        cityPopup = null;
                    }
                })
                .asCustom(new SelectCityPopup(activity, cityName, cityChanged, selectedValue, (data) -> applyCounty(data)))
                .show();

        // Cleared after the popup is built, so only the first open after a city change passes the
        // changed flag.
        cityChanged = false;
    }

    private void showScreenPopup(View view) {
        if (dismissOtherPopups(3)) {
            if (stateCallback != null) {
                stateCallback.getOneT(false);
            }
            return;
        }
        // Without parameters, the click only re-requests them, through the fragment's view model
        // if there is one. pendingLoad lets onScreenParamsLoaded open the popup when the answer
        // comes.
        if (paramList == null || paramList.size() == 0) {
            StoreTypeReq paramReq = new StoreTypeReq("24");
            if (fragment != null) {
                fragment.getViewModel(ParamViewModel.class).requestPostWithClass("/v6_1/paramter/getList", paramReq, StoreTypeRes.class);
            } else if (activity != null) {
                activity.getViewModel(ParamViewModel.class).requestPostWithClass("/v6_1/paramter/getList", paramReq, StoreTypeRes.class);
            }
            pendingLoad = true;
        } else {
            pendingLoad = false;
            screenPopup = (StoreScreenPopup) new XPopup.Builder(activity)
                    .atView(view)
                    .dismissOnTouchOutside(Boolean.TRUE)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow(BasePopupView popupView) {
                            if (stateCallback != null) {
                                stateCallback.getOneT(true);
                            }
                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            if (stateCallback != null) {
                                stateCallback.getOneT(false);
                            }
                            setArrowExpanded(false);
                            screenPopup = null;
                        }
                    }).asCustom(fragment != null ? new StoreScreenPopup(fragment, new ArrayList<>(paramList), screen, (data) -> applyScreen(data)) : new StoreScreenPopup(activity, new ArrayList<>(paramList), screen, (data) -> applyScreenFromPopup(data))).show();
            // The popup gets its own copy: a late second answer of the params request refills
            // paramList with new objects, which would drop the rows the user checks.
        }
    }

    /**
     * The tab is highlighted unless StoreScreen.isNull reports the selection as empty, and the
     * selection is then handed to screenCallback. applyScreenFromPopup does the same for
     * activity-hosted popups.
     */
    private void applyScreen(StoreScreenPopup.StoreScreen data) {
        screen = data;
        setTabSelected(!StoreScreenPopup.StoreScreen.isNull(screen));
        if (screenCallback != null) {
            screenCallback.getOneT(screen);
        }
    }

    private void applyScreenFromPopup(StoreScreenPopup.StoreScreen data) {
        screen = data;
        setTabSelected(!StoreScreenPopup.StoreScreen.isNull(screen));
        if (screenCallback != null) {
            screenCallback.getOneT(screen);
        }
    }

    private void showServicePopup(View view) {
        if (dismissOtherPopups(1)) {
            if (stateCallback != null) {
                stateCallback.getOneT(false);
            }
            return;
        }
        // Same lazy path as the screen tab: re-request categories and let onCategoriesLoaded open
        // the popup through pendingLoad.
        if (categoryList == null || categoryList.size() == 0) {
            CarWashReq req = new CarWashReq();
            req.setMaintainCategory(isMaintenance ? "1" : null);
            req.setPaintCategory(isMaintenance ? "1" : null);
            if (fragment != null) {
                fragment.getViewModel(ViewModels.CarWashViewModel.class).requestWithHeader("v6_2/carwashStore/getCategoryInfo", req, GetCategoryInfoData[].class); // 服务分类接口
            } else if (activity != null) {
                activity.getViewModel(ViewModels.CarWashViewModel.class).requestWithHeader("v6_2/carwashStore/getCategoryInfo", req, GetCategoryInfoData[].class); // 服务分类接口
            }
            pendingLoad = true;
        } else {
            pendingLoad = false;
            servicePopup = (SelectServicePopup) new XPopup.Builder(activity)
                    .atView(view)
                    .dismissOnTouchOutside(Boolean.TRUE)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow(BasePopupView popupView) {
                            if (stateCallback != null) {
                                stateCallback.getOneT(true);
                            }
                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            if (stateCallback != null) {
                                stateCallback.getOneT(false);
                            }
                            setArrowExpanded(false);
                            servicePopup = null;
                        }
                    })
                    .asCustom(fragment != null ? new SelectServicePopup(fragment, categoryList, selectedCategory, isMaintenance, (data) -> applyCategoryFromService(data), categoryListCallback) : new SelectServicePopup(activity, categoryList, selectedCategory, isMaintenance, (data) -> applyCategory(data), categoryListCallback)).show();
        }
    }

    /**
     * A null choice is ignored. The tab is highlighted only when the chosen category has a
     * non-empty code, and the subcategory name becomes the text here and on the parent.
     */
    private void applyCategory(CategoryInfoByServiceCodeRes data) {
        if (data != null) {
            selectedCategory = data;
            setTabSelected(!TextUtils.isEmpty(selectedCategory.getCategoryCode()));
            if (parentTab != null)
                parentTab.tabText.setText(selectedCategory.getSubcategoryName());
            tabText.setText(selectedCategory.getSubcategoryName());
            categoryCallback.getOneT(data);
        }
    }

    private void applyCategoryFromService(CategoryInfoByServiceCodeRes data) {
        if (data != null) {
            selectedCategory = data;
            setTabSelected(!TextUtils.isEmpty(selectedCategory.getCategoryCode()));
            if (parentTab != null)
                parentTab.tabText.setText(selectedCategory.getSubcategoryName());
            tabText.setText(selectedCategory.getSubcategoryName());
            categoryCallback.getOneT(data);
        }
    }

    /**
     * The sort popup needs no loaded data. It receives selectedValue as the current priority code.
     */
    private void showSortPopup(View view) {
        if (dismissOtherPopups(2)) {
            if (stateCallback != null) {
                stateCallback.getOneT(false);
            }
            return;
        }
        sortPopup = (SortPopup) new XPopup.Builder(activity)
                .atView(view)
                .dismissOnTouchOutside(Boolean.TRUE)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        if (stateCallback != null) {
                            stateCallback.getOneT(true);
                        }
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        if (stateCallback != null) {
                            stateCallback.getOneT(false);
                        }
                        setArrowExpanded(false);
                        sortPopup = null;
                    }
                })
                .asCustom(new SortPopup(activity, selectedValue, (data) -> applyPriority(data))).show();
    }

    /**
     * For example, with priorityCode at the default, picking the default priority leaves the tab
     * unhighlighted, while any other code highlights it. valueCallback is called without a null
     * check, so a sort tab needs one from its constructor.
     */
    private void applyPriority(PriorityList data) {
        selectedValue = data.getPriorityCode();
        setTabSelected(!TextUtils.equals(selectedValue, priorityCode));
        if (parentTab != null)
            parentTab.tabText.setText(data.getPriorityName());
        valueCallback.getOneInt(selectedValue, data.getPriorityName());
        tabText.setText(data.getPriorityName());
    }

    /**
     * Checks only the popup that belongs to this tab's own position. It dismisses that popup if
     * one is held and returns whether the requested position is that one; the service popup counts
     * only while isShow() is true. With nothing to close it returns false, and the caller goes on
     * to open a popup.
     */
    private boolean dismissOtherPopups(int position) {
        if (cityPopup != null && selectedIndex == 0) {
            cityPopup.dismiss();
            cityPopup = null;
            return position == selectedIndex;
        }
        if (servicePopup != null && servicePopup.isShow() && selectedIndex == 1) {
            servicePopup.dismiss();
            cityPopup = null;
            return position == selectedIndex;
        }
        if (sortPopup != null && selectedIndex == 2) {
            sortPopup.dismiss();
            cityPopup = null;
            return position == selectedIndex;
        }
        if (screenPopup != null && selectedIndex == 3) {
            screenPopup.dismiss();
            screenPopup = null;
            return position == selectedIndex;
        }
        return false;
    }

    /**
     * An empty county code clears the highlight. The county name goes to valueCallback, which must
     * be set, and to this tab and the parent.
     */
    private void applyCounty(GetCountyInfoData data) {
        selectedValue = data.getCode();
        setTabSelected(!TextUtils.isEmpty(selectedValue));
        valueCallback.getOneInt(selectedValue, data.getName());
        tabText.setText(data.getName());
        if (parentTab != null)
            parentTab.tabText.setText(data.getName());
    }

    /**
     * TextUtils.equals treats null and "" as different, so switching between them also raises
     * cityChanged. An open city popup reloads for the new city, the parent is updated the same
     * way, and the text resets to 全城 whatever county was shown before.
     */
    public void setCity(String cityName) {
        if (!TextUtils.equals(cityName, this.cityName)) {
            cityChanged = true;
        }
        this.cityName = cityName;
        if (cityPopup != null) {
            cityPopup.loadDataByCity(cityName);
        }
        if (parentTab != null)
            parentTab.setCity(cityName);
        tabText.setText("全城");
    }

    /**
     * A null category shows 全部服务 and leaves the highlight as it was, since the highlight is
     * recomputed only for a non-null category. An open service popup is told of the new value.
     */
    public void setCategory(CategoryInfoByServiceCodeRes data) {
        String subcategoryName = "全部服务";
        if (data != null) {
            subcategoryName = data.getSubcategoryName();
        }
        if (parentTab != null)
            parentTab.setCategory(data);
        tabText.setText(subcategoryName);
        selectedCategory = data;
        if (selectedCategory != null)
            setTabSelected(!TextUtils.isEmpty(selectedCategory.getCategoryCode()));
        if (servicePopup != null)
            servicePopup.updateCategoryInfoByServiceCodeRes(data);
    }

    /**
     * Both selectedValue and the baseline priorityCode take the new value, so right after this
     * call the sort tab counts as unchanged. The highlight itself is not touched here.
     */
    public void setPriority(Store.Priority priority) {
        if (priority == null) {
            priority = Store.Priority.defaults;
        }
        selectedValue = priority.getValues();
        priorityCode = priority.getValues();
        if (parentTab != null) {
            parentTab.setPriority(priority);
        }
        tabText.setText(priority.getName());
    }

    public void setTabTextValue(String textValue) {
        if (parentTab != null)
            parentTab.setTabTextValue(textValue);
        tabText.setText(textValue);
    }

    //关闭当前显示的弹窗
    public boolean dismissCurrentPopup() {
        // Returns true only when this tab's popup was open and got closed.
        return dismissOtherPopups(selectedIndex);
    }
}
