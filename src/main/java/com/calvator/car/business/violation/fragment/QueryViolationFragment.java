package com.calvator.car.business.violation.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.callback2.BackHandler;

import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.base.javabean.BaseHttpReq;
import com.calvator.car.business.car.AddCarActivity;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.home.req.GetAdInfoReq;
import com.calvator.car.business.home.res.GetAdInfoRes;
import com.calvator.car.business.violation.activity.QueryTrafficViolationsActivity;
import com.calvator.car.business.violation.activity.ViolationOrderConfirmationActivity;
import com.calvator.car.business.violation.activity.ViolationOrdersActivity;
import com.calvator.car.business.violation.adapter.PeccancyRecordsAdapter;
import com.calvator.car.business.violation.entity.req.TaskCompleteReq;
import com.calvator.car.business.violation.entity.res.PeccancyQueryDataRes;
import com.calvator.car.business.violation.entity.res.PeccancyQueryRes;
import com.calvator.car.ui.button.FloatButton;
import com.calvator.car.ui.dialog.ChannelRedPackDialog;
import com.calvator.car.ui.dialog.PushDialog;
import com.calvator.car.view.CNSmoothRefreshLayout;
import com.calvator.car.view.MyListView;
import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLView;
import com.umeng.analytics.MobclickAgent;

import app.ui.state.ErrorView;

import display.DensityUtil;

import app.carwash.status.NoticeBarHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.util.AppUtils;

import app.fragment.InitFragment;

import app.violation.ViolationDialogs;

import app.config.AppStateViewModel;

import viewmodel.AdViewModels.AdInfoViewModel;

import carmodel.CarViewModels.CarListViewModel;

import peccancy.ViolationViewModels.TaskCompleteViewModel;

import peccancy.ViolationViewModels.PeccancyViewModel;

import controller.HeaderController;

import controller.PayController;

/**
 * Query violation results screen with a car-list header, ad panel, the
 * traffic notice bar, the violation list and an error view.
 */
public class QueryViolationFragment
        extends InitFragment
        implements BackHandler, CNSmoothRefreshLayout.OnRefreshListener {

    // --- helper objects ---

    /** header area: car list plus the ad panel */
    private HeaderController headerController;
    /** bottom bar containing the pay button */
    private PayController payController;
    /** app top notice banner */
    private NoticeBarHolder noticeBar;
    /** red pack popup dialog */
    private ChannelRedPackDialog redPackDialog;
    /** push popup dialog */
    private PushDialog pushDialog;

    // --- root views ---

    private Group noCarGroup;
    private BLView titleBackground;
    private MyListView listView;
    private CNSmoothRefreshLayout refreshLayout;
    private View errorLayout;

    // --- no-car copywriting ---

    private TextView noCarHint;
    private TextView noCarHintDes;
    private TextView addCarButton;

    // --- data ---

    private PeccancyRecordsAdapter recordsAdapter;
    private ErrorView errorView2;
    /**
     * This list is shared with recordsAdapter, so clearing it here also empties the adapter's
     * data.
     */
    private List<PeccancyQueryRes.PeccancyDetailsBean> peccancyList = new ArrayList<>();
    /** plate numbers reported by the pay bar; decides whether the tip is shown */
    private Map<String, Boolean> checkedPlates = new ConcurrentHashMap<>();

    // --- intent arguments ---

    private String taskCode;
    private String taskId;
    private String taskExtra;
    /** car to preselect, passed in the arguments */
    private LoveCarData selectedCar;

    // --- misc ---

    private String currentPlate;
    private int listHeight;
    private boolean heightApplied = false;
    private MessageReceiver messageReceiver;
    /** set while the edit-car screen is open */
    private boolean editPending = false;
    /** set while the car list is being refreshed */
    private boolean loadingCars = false;

    /**
     * This is set from outside the fragment and read on the next onLazyLoading.
     */
    public static boolean needReload;

    /**
     * Load more is disabled on the refresh layout, so nothing to do here.
     */
    @Override
    public void onLoadingMore() {
    }

    @Override
    public void initRecyclerView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_queryviolation;
    }

    @Override
    public void initEvents() {
        // The back button is INVISIBLE rather than GONE when absent, so it keeps its space in the
        // title.
        findView(R.id.query_violations_backbtn)
                .setVisibility(getBoolean("ARG1", false) ? View.VISIBLE : View.INVISIBLE);
        taskCode = getString("ARG2");
        taskId = getString("ARG3");
        taskExtra = getString("ARG4");
        selectedCar = getSerializable("ARG5");
    }

    /**
     * The keys ARG1 to ARG5 must match the ones read in initArguments.
     */
    public static QueryViolationFragment newInstance(boolean showBack, String code,
                                                    String id, String extra, LoveCarData car) {
        Bundle args = new Bundle();
        args.putBoolean("ARG1", showBack);
        args.putString("ARG2", code);
        args.putString("ARG3", id);
        args.putString("ARG4", extra);
        args.putSerializable("ARG5", car);
        QueryViolationFragment fragment = new QueryViolationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        MobclickAgent.onEvent(self, "project_vc_peccancy");
        editPending = false;
        // noCarGroup is assigned inside this block, so views, observers and the first refresh are
        // set up only on the first call. Later calls only reach loadCarsIfNeeded.
        if (noCarGroup == null) {
            registerMessageReceiver();

            noticeBar = new NoticeBarHolder(this,
                    findView(R.id.query_violations_noticemsg));
            listView = findView(R.id.recyclerview);
            refreshLayout = findView(R.id.smoothrefreshlayout);
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setLoadMoreEnabled(false);

            // order list
            findView(R.id.query_violations_orderbtn)
                    .setOnClickListener(v -> openOrderList(v));
            // back to home
            findView(R.id.query_violations_backbtn)
                    .setOnClickListener(v -> onBackClick(v));

            // no-car group
            noCarGroup = (Group) findView(R.id.query_violations_nocar);
            titleBackground = findView(R.id.query_violations_titlebg);
            noCarHint = findView(R.id.query_violations_nocar_hint);
            noCarHintDes = findView(R.id.query_violations_nocar_hintdes);
            addCarButton = findView(R.id.query_violations_nocar_addcarbtn);

            // bottom bar
            payController = new PayController(this,
                    findView(R.id.query_violations_pay),
                    source -> markPlateChecked(source));
            payController.setActionListener((action, data) -> handlePayAction(action, data));

            // red pack popup
            redPackDialog = new ChannelRedPackDialog(this, this);
            redPackDialog.setVisibleOnHome(true);
            // The same page code is used for the push popup, the ads and the notice.
            redPackDialog.requestPopups("WZC416");
            // push popup
            pushDialog = new PushDialog(self, this, "WZC416");
            if (pushDialog != null) {
                pushDialog.getPushData();
            }

            // header controller binders, floating button appears at header
            headerController = new HeaderController(this,
                    AppUtils.inflateView(self, R.layout.view_head_queryviolation));
            headerController.bindViews(
                    (FloatButton) findView(R.id.query_violations_suspensionImg),
                    findView(R.id.query_violations_noticemsg),
                    findView(R.id.query_violations_root));
            listView.addHeaderView(headerController.headerView);

            // violation list
            recordsAdapter = new PeccancyRecordsAdapter(peccancyList, self,
                    this::updatePayInfo);
            listView.setAdapter(recordsAdapter);

            // error view
            errorLayout = AppUtils.inflateView(self, R.layout.view_error);
            errorLayout.setBackgroundColor(Color.WHITE);
            errorView2 = new ErrorView(self, errorLayout);
            errorLayout.setVisibility(View.GONE);
            listView.addFooterView(errorLayout);

            // keep the error view height in sync with the notice bar area
            noticeBar.setListener(shown -> adjustErrorHeight(shown));

            // capture the list height for the error view
            View heightTrigger = findView(R.id.listheight);
            // Reading the height inside post waits for layout; before layout, getHeight returns 0.
            heightTrigger.post(() -> captureListHeight(heightTrigger));

            // car list
            getViewModel(CarListViewModel.class).getResult()
                    .observe(this, data -> handleCarList(data));
            // ad info
            getViewModel(AdInfoViewModel.class).getResult()
                    .observe(this, data -> handleAdInfo(data));
            // observe the current plate number
            AppStateViewModel.getInstance().getPreferenceStore().getLiveData()
                    .observe(this, plate -> onPlateChanged(plate));
            // task completion
            getViewModel(TaskCompleteViewModel.class).getResult()
                    .observe(this, event -> {
                        // The event is a boxed Boolean, and checking for null first keeps unboxing
                        // from throwing.
                        if (event != null && event) {
                            QueryTrafficViolationsActivity.mMissionCompleted = true;
                            AppUtils.showToast(CNApplication.getInstance(), "任务完成");
                        }
                    });
            // violation query result
            getViewModel(PeccancyViewModel.class).getResult()
                    .observe(this, result -> handlePeccancyResult(result));

            startRefresh();
        }
        // This runs on every initData call, including the first one, right after startRefresh.
        loadCarsIfNeeded();
    }

    @Override
    public void onLazyLoading() {
        super.onLazyLoading();
        // needReload is static and shared by every instance. It is consumed here and reset after
        // one reload.
        if (needReload) {
            loadCarsIfNeeded();
            editPending = false;
            needReload = false;
        }
        if (headerController != null) {
            headerController.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The header is hidden on stop and shown again in onLazyLoading.
        if (headerController != null) {
            headerController.hide();
        }
    }

    @Override
    public void onRefreshing() {
        // The list is cleared before the network check, so an offline refresh also ends empty.
        recordsAdapter.clear();
        if (checkNetWork()) {
            refreshLayout.startRefresh();
            // Cars load only when logged in, but the ad request is sent either way.
            if (AppUtils.isLoggedIn()) {
                headerController.loadCars();
            }
            getViewModel(AdInfoViewModel.class)
                    .setShowLoading(false)
                    .requestPostWithClass("/v6_3/page/getAdInfo",
                            new GetAdInfoReq("WZC416"), GetAdInfoRes.class);
        } else {
            showEmptyState("3", true, "网络异常");
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public boolean getOneBoolean() {
        return false;
    }

    public boolean isBack() {
        if (pushDialog != null) {
            return pushDialog.isBack();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pushDialog != null) {
            pushDialog.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case 108:
                // AddCarActivity is started with 108 from both add-car paths, and only result code
                // 108 carries the new car.
                if (resultCode != 108) {
                    return;
                }
                LoveCarData addCar = (LoveCarData) data.getExtras()
                        .getSerializable("bundle");
                headerController.addCar(addCar);
                break;
            case 100:
                // the user deleted a car or edited a car
                if (resultCode != 100 || data == null) {
                    return;
                }
                int position = data.getIntExtra("position", 0);
                LoveCarData editCar = (LoveCarData) data.getExtras()
                        .getSerializable("bundle");
                if (editCar != null && headerController.getCarList() != null) {
                    // The bounds check keeps a position outside the list from removing anything.
                    if (position >= 0 && position < headerController.getCarList().size()) {
                        headerController.getCarList().remove(position);
                    }
                    headerController.replaceCar(position, editCar);
                }
                recordsAdapter.notifyDataSetChanged();
                headerController.setSelectedIndex(position);
                headerController.loadCars();
                break;
            default:
                break;
        }
        // Any result, including a cancelled one, ends the edit and re-enables broadcast reloads.
        editPending = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered only once, in initData, and is removed here.
        if (messageReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(messageReceiver);
        }
        messageReceiver = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (pushDialog != null) {
            pushDialog.onHiddenChanged(hidden);
        }
    }

    /**
     * Clears the violation list and shows the error view in the list footer.
     *
     * @param code    error hint code
     * @param isCar   whether the error concerns the car's details
     * @param message error message
     */
    public void showEmptyState(String code, boolean isCar, String message) {
        peccancyList.clear();
        recordsAdapter.notifyDataSetChanged();
        headerController.setTotals("--", "--", "--");

        String errorMsg = message;
        // the car's details were rejected
        if (TextUtils.equals("6", code) && isCar) {
            errorMsg = "车辆信息有误，请重新检查";
        }
        // Code "7" shows the system-upgrade icon, "3" the network icon, and every other code the
        // add-car icon.
        errorView2.showErrorDetail(errorMsg,
                TextUtils.equals("7", code) ?
                        R.mipmap.icon_empty_systemupgrade :
                        TextUtils.equals("3", code) ?
                                R.mipmap.icon_empty_networkanomaly :
                                R.mipmap.icon_empty_addcar,
                isCar);
        // button copywriting
        errorView2.setButtonText(TextUtils.equals("1", code) ?
                "完善车辆信息" :
                (TextUtils.equals("6", code) && isCar) ?
                        "修改车辆信息" : "重新加载");
        // hide the pay bar when the car's details need fixing
        if (TextUtils.equals("1", code) ||
                (TextUtils.equals("6", code) && isCar)) {
            if (payController != null) {
                payController.setSubstituteState(false, null);
            }
        }
        // button click listener
        errorView2.setButtonListener(view -> retryOnClick(
                TextUtils.equals("6", code) && !isCar ? "" : code, view));
        // adjust the error view height
        if (heightApplied) {
            int headerHeight = headerController.headerView.getHeight();
            int noticeHeight = noticeBar.isVisible() ? DensityUtil.dp2px(28.0F) : 0;
            int errorH = listHeight - headerHeight - noticeHeight;
            errorLayout.getLayoutParams().height = errorH;
        } else {
            // Until the first sizing, the header may not be measured yet. Posting waits for its
            // layout before applyErrorHeight runs.
            headerController.headerView.post(() -> applyErrorHeight());
        }
        errorLayout.setVisibility(View.VISIBLE);
        // The tag marks the error view as shown. adjustErrorHeight resizes only while it reads
        // true, and clearResults resets it to false.
        errorLayout.setTag(Boolean.TRUE);
        if (payController != null) {
            payController.setSubstituteState(false, null);
        }
    }

    /**
     * registers a receiver for the "peccancy" broadcast, which reloads the car list
     */
    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("peccancy");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(messageReceiver, filter);
    }

    /** handles pay bar actions: "1" select all, "2" pay */
    private void handlePayAction(String action, Object data) {
        // Action "1" carries a value parsed as a boolean for select-all. Action "2" carries the
        // selected records.
        if (TextUtils.equals(action, "1")) {
            // select all or not
            recordsAdapter.selectAll(Boolean.parseBoolean(data.toString()));
        } else if (TextUtils.equals(action, "2")) {
            // pay now
            List<PeccancyQueryRes.PeccancyDetailsBean> selectedData =
                    (List<PeccancyQueryRes.PeccancyDetailsBean>) data;
            // With nothing selected, a toast is shown and the confirmation screen does not open.
            if (selectedData == null || selectedData.size() == 0) {
                AppUtils.showToast(CNApplication.getInstance(),
                        "请选择需要代缴的违章");
                return;
            }
            ViolationOrderConfirmationActivity.startActivity(self,
                    AppUtils.toJsonString(selectedData),
                    headerController.getSelectedCar() != null ?
                            headerController.getSelectedCar().getPlateNumber() : null,
                    recordsAdapter.getRuleContent());
        }
    }

    /** marks the plate number reported by the pay bar */
    private void markPlateChecked(String plateNumber) {
        checkedPlates.put(plateNumber, true);
    }

    /**
     * shows the no-car state when logged out, otherwise fetches the car list
     * when it is empty or reloads the header
     */
    private void loadCarsIfNeeded() {
        if (!AppUtils.isLoggedIn()) {
            showNoCarState(false);
            return;
        }
        if (headerController.getCarList().size() == 0) {
            fetchCarList();
        } else {
            // This skips the header reload while a broadcast-driven fetch is still pending.
            if (!loadingCars) {
                headerController.loadCars();
            }
        }
    }

    /**
     * requests the user's car list
     */
    private void fetchCarList() {
        getViewModel(CarListViewModel.class)
                .requestWithHeader("v6_1/personcar/list", new BaseHttpReq(), LoveCarData[].class);
    }

    private void handleCarList(List<LoveCarData> data) {
        // Any car-list result, even an empty one, ends the loading state, so later violation
        // results are shown again.
        loadingCars = false;
        if (data != null && data.size() > 0) {
            noCarGroup.setVisibility(View.GONE);
            LoveCarData localCar = headerController.getSelectedCar();
            String preSelectId = localCar != null ? localCar.getId() : null;
            // the car passed in the arguments is preselected once
            if (selectedCar != null) {
                preSelectId = selectedCar.getId();
                selectedCar = null;
            }
            // The position stays 0 when nothing matches. TextUtils.equals treats two nulls as
            // equal, so with no preselected id, the first car whose id is null is chosen.
            int position = 0;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) != null &&
                        TextUtils.equals(data.get(i).getId(), preSelectId)) {
                    position = i;
                    break;
                }
            }
            headerController.setCarList(data, position);
        } else {
            showNoCarState(false);
            headerController.setCarList(data, 0);
            noCarGroup.setVisibility(View.VISIBLE);
            // This replaces the listener that showNoCarState just set, so this path opens add-car
            // without the analytics event.
            addCarButton.setOnClickListener(v -> openAddCar(v));
        }
        refreshLayout.finishRefresh();
    }

    /** reloads the car list when the current plate changes */
    private void onPlateChanged(String plate) {
        // Only a plate different from the last one seen triggers a fetch, so a value that LiveData
        // delivers again does nothing.
        if (!TextUtils.equals(currentPlate, plate)) {
            currentPlate = plate;
            fetchCarList();
        }
    }

    private void onBackClick(View v) {
        if (self != null) {
            self.onBackPressed();
        }
    }

    private void onAddCarClick(boolean isError, View v) {
        if (isError) {
            // load ad and car info again
            if (checkNetWork()) {
                getViewModel(AdInfoViewModel.class)
                        .setShowLoading(false)
                        .requestPostWithClass("/v6_3/page/getAdInfo",
                                new GetAdInfoReq("WZC416"), GetAdInfoRes.class);
                loadCarsIfNeeded();
            } else {
                AppUtils.showToast(CNApplication.getInstance(), "请检查网络连接");
            }
        } else {
            MobclickAgent.onEvent(self, "peccancy_car_add");
            Bundle bundle = new Bundle();
            bundle.putString("checkRule", "isQTVF");
            startActivity(AddCarActivity.class, bundle, 108);
        }
    }

    /**
     * opens the add-car screen from the no-car state
     */
    private void openAddCar(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("checkRule", "isQTVF");
        startActivity(AddCarActivity.class, bundle, 108);
    }

    private void openOrderList(View v) {
        MobclickAgent.onEvent(self, "peccancy_list_order_list");
        if (AppUtils.checkLogin(self)) {
            ViolationOrdersActivity.startAct(self);
        }
    }

    /**
     * whether the edit-car screen is open
     */
    public static boolean isEditPending(QueryViolationFragment fragment) {
        return fragment.editPending;
    }

    /**
     * set the loading flag of car list
     */
    public static boolean setLoadingCars(QueryViolationFragment fragment, boolean loading) {
        fragment.loadingCars = loading;
        return loading;
    }

    /**
     * reload car list
     */
    public static void fetchCarListFor(QueryViolationFragment fragment) {
        fragment.fetchCarList();
    }

    /**
     * Handle the violation query result; ignored while the car list is reloading.
     */
    private void handlePeccancyResult(PeccancyQueryDataRes res) {
        // While a broadcast-driven car reload is pending, results are dropped, because they may
        // belong to the previous car list. setLoadingCars sets the flag and handleCarList clears
        // it.
        if (loadingCars) {
            return;
        }
        showPeccancyData(res);
        refreshLayout.finishRefresh();
    }

    /**
     * Shows the violation query result: the list, the totals, the pay bar
     * state and the coupon dialog.
     *
     * @param res violation query result data
     */
    public void showPeccancyData(PeccancyQueryDataRes res) {
        if (res == null) {
            showNoCarState(true);
            return;
        }
        // Failed queries map result codes onto showEmptyState arguments. 14003 gives code "7" with
        // isCar true (upgrade icon). 9999 gives "3" with the fixed network message. 14000 gives
        // "6" with isCar true, which forces the car-details message and the modify button. Any
        // other code gives "6" with isCar false, the server description and a reload button.
        if (res != null && !res.isComplete()) {
            // query failed, show the error view
            String codeResult =
                    TextUtils.equals(res.getResultCode(), "14003") ?
                            "7" :
                            TextUtils.equals(res.getResultCode(), "9999") ?
                                    "3" :
                                    "6";
            showEmptyState(codeResult,
                    TextUtils.equals(res.getResultCode(), "14003") ||
                            TextUtils.equals(res.getResultCode(), "14000"),
                    TextUtils.equals(res.getResultCode(), "9999") ?
                            "网络异常" : res.getResultDesc());
            return;
        }
        // query succeeded: the rows of the car queried before are dropped first
        clearResults();
        String tipMsg = "";
        PeccancyQueryRes data = res != null ? res.getData() : null;
        List<PeccancyQueryRes.PeccancyDetailsBean> list = null;
        if (data == null) {
            // no peccancy data
            showEmptyState("2", false, "暂无违章处理");
            headerController.setTotals("--", "--", "--");
        } else {
            // the tip is shown until the pay bar marks the plate
            boolean newPlate = (data != null &&
                    checkedPlates.get(data.getPlateNumber()) == null) ||
                    (data != null &&
                            !checkedPlates.get(data.getPlateNumber()));
            if (recordsAdapter != null) {
                recordsAdapter.setRuleContent(data.getRuleContent());
            }

            tipMsg = newPlate ? data.getTipContent() : "";
            // report the task passed in the arguments as complete
            reportTaskComplete();
            if (data.getPeccancyDetails() != null && data.getPeccancyDetails().size() > 0) {
                list = data.getPeccancyDetailsBySort();
                // This appends to the list shared with recordsAdapter, emptied by clearResults.
                peccancyList.addAll(list);
                recordsAdapter.notifyDataSetChanged();
                // refresh the pay bar once laid out
                payController.rootView.post(() -> updateTotals());
                headerController.setTotals(data.getPeccancyTotal(),
                        data.getDeductionTotal(),
                        data.getFineTotal());
            }
            // This must follow showEmptyState, which sets the totals to "--". Here they are
            // overwritten with zeros.
            if (list == null || list.size() == 0) {
                showEmptyState("2", false, "暂无违章处理");
                headerController.setTotals("0", "0", "0");
            }
            // coupon info
            PeccancyQueryRes.CouponMsgBean freeBean = data.getCouponMsgBean();
            if (freeBean != null) {
                ViolationDialogs.getInstance().showCouponDialog(self, freeBean);
            }
        }
        // Only the first sorted record decides whether the pay bar offers paying; its
        // isSupportSubstitude must be "1". This also overrides the pay state that showEmptyState
        // set.
        PeccancyQueryRes.PeccancyDetailsBean substitute = null;
        if (list != null && list.size() > 0) {
            substitute = list.get(0);
        }
        // An empty plate is sent when the result had no data.
        payController.setPlate(data != null ? data.getPlateNumber() : "");
        payController.setSubstituteState(substitute != null &&
                TextUtils.equals(substitute.getIsSupportSubstitude(), "1"), tipMsg);
    }

    /**
     * sizes the error view once the header is laid out
     */
    private void applyErrorHeight() {
        // This is one-shot. After the first sizing, showEmptyState computes the height inline.
        if (!heightApplied) {
            heightApplied = true;
            int headerHeight = headerController.headerView.getHeight();
            int noticeHeight = noticeBar.isVisible() ? DensityUtil.dp2px(28.0F) : 0;
            int errorH = listHeight - headerHeight - noticeHeight;
            errorLayout.getLayoutParams().height = errorH;
            // The layout params were changed directly, so the adapter is notified to have the list
            // lay the footer out again.
            recordsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * the error view height depends on the list header height and the
     * notice bar height
     *
     * @param shown whether notice bar is shown
     */
    private void adjustErrorHeight(boolean shown) {
        // The tag is read back through its string form, so only Boolean.TRUE resizes the view.
        if (errorLayout.getTag() != null &&
                Boolean.parseBoolean(errorLayout.getTag() + "")) {
            if (errorLayout.getLayoutParams() != null) {
                int headerHeight = headerController.headerView.getHeight();
                int noticeHeight = noticeBar.isVisible() ? DensityUtil.dp2px(28.0F) : 0;
                int errorH = listHeight - headerHeight - noticeHeight;
                errorLayout.getLayoutParams().height = errorH;
            }
        }
    }

    private void captureListHeight(View triggerView) {
        listHeight = triggerView.getHeight();
    }

    /**
     * button click in the error page
     */
    private void retryOnClick(String code, View v) {
        if (checkNetWork()) {
            noCarGroup.setVisibility(View.GONE);
            // Codes "1" and "6" open the car editor; "6" arrives here only when isCar was true.
            // Other codes rerun the full refresh.
            if (TextUtils.equals(code, "1") ||
                    TextUtils.equals(code, "6")) {
                openEditCar();
            } else {
                onRefreshing();
            }
        }
    }

    /**
     * Shows the no-car area, either to add a car or to retry after a
     * network error.
     *
     * @param error whether a network error occurred
     */
    public void showNoCarState(boolean error) {
        // title background
        updateHeaderBackground(!error);
        // show empty data and adjust the button text and click listener
        noCarGroup.setVisibility(View.VISIBLE);
        // true shows the reload copy and hides the description; false shows the add-car copy.
        addCarButton.setText(error ? "重新加载" : "添加爱车");
        noCarHint.setText(error ? "网络异常" :
                "添加爱车，免费违章实时查询");
        noCarHintDes.setVisibility(error ? View.GONE : View.VISIBLE);
        if (!error) {
            noCarHintDes.setText("违章代缴官方数据直连，极速办理有保障");
        }
        // The listener captures error, so the same button either retries or opens add-car.
        addCarButton.setOnClickListener(v -> onAddCarClick(error, v));

        if (payController != null) {
            payController.setSubstituteState(false, null);
        }
    }

    /**
     * update the title background
     *
     * @param flag true: white background, false: orange gradient
     */
    public void updateHeaderBackground(boolean flag) {
        // With flag true, both gradient stops are white, giving a plain background.
        DrawableCreator.Builder builder = new DrawableCreator.Builder()
                .setCornersRadius(0, 0, 0, 0)
                .setGradientAngle(180)
                .setGradientColor(Color.parseColor(flag ? "#FFFFFF" : "#FFB154"),
                        Color.parseColor(flag ? "#FFFFFF" : "#FFCF7E"));
        titleBackground.setBackground(builder.build());
    }

    /**
     * clears the violation list and hides the error and no-car views
     */
    public void clearResults() {
        if (errorLayout.getLayoutParams() != null) {
            errorLayout.getLayoutParams().height = 1;
        }
        errorLayout.setVisibility(View.GONE);
        // A false tag stops adjustErrorHeight from resizing the hidden error view.
        errorLayout.setTag(Boolean.FALSE);
        noCarGroup.setVisibility(View.GONE);
        noCarHintDes.setVisibility(View.GONE);
        peccancyList.clear();
        recordsAdapter.clear();
        recordsAdapter.selectAll(false);
        recordsAdapter.notifyDataSetChanged();
    }

    /**
     * refreshes the pay bar
     */
    private void updateTotals() {
        payController.refresh();
    }

    private void updatePayInfo() {
        // This is called by the adapter whenever the checked records change.
        payController.refreshPay(recordsAdapter.getCheckData(), recordsAdapter.isAllselect());
    }

    /**
     * Reports the task passed in the arguments as complete.
     */
    private void reportTaskComplete() {
        if (!TextUtils.isEmpty(taskCode) && !TextUtils.isEmpty(taskId)) {
            getViewModel(TaskCompleteViewModel.class).setShowLoading(false)
                    .requestPost("/v6_1/activity/boost/taskComplete",
                            new TaskCompleteReq(taskId, taskCode, taskExtra));
        }
    }


    /**
     * Shows the ads in the header.
     */
    private void handleAdInfo(GetAdInfoRes res) {
        headerController.setAdData(res != null ? res.getAdveMap() : null);
        refreshLayout.finishRefresh();
    }

    /**
     * Loads the notice and starts the first refresh.
     */
    private void startRefresh() {
        // When offline, this shows the no-car area with a reload button. The notice request and
        // onRefreshing still run, and the latter then shows the network error view.
        if (!checkNetWork()) {
            showNoCarState(true);
        }
        // notice
        noticeBar.requestNotice("WZC416");
        refreshLayout.startRefresh();
        onRefreshing();
    }

    /**
     * opens the edit-car screen for the selected car
     */
    public void openEditCar() {
        MobclickAgent.onEvent(self, "peccancy_edit");
        MobclickAgent.onEvent(self, "peccancy_car_perfect");
        // This blocks broadcast reloads until onActivityResult, initData or onLazyLoading clears
        // it.
        editPending = true;
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", headerController.getSelectedCar());
        bundle.putString("isDelete", "isDelete");
        // The editor returns this index as "position", which onActivityResult uses to replace the
        // car.
        bundle.putInt("position", headerController.getSelectedIndex());
        bundle.putString("checkRule", "isQTVF");
        startActivity(AddCarActivity.class, bundle, 100);
    }

    /**
     * Reloads the car list on the "peccancy" broadcast unless the
     * edit-car screen is open.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("peccancy".equals(intent.getAction())) {
                // Broadcasts are ignored while the edit-car screen is open. Its result arrives
                // through onActivityResult instead, which then reloads the header itself.
                if (QueryViolationFragment.isEditPending(QueryViolationFragment.this)) {
                    return;
                }
                // The flag is raised before the fetch so that a violation result arriving in
                // between is ignored by handlePeccancyResult.
                QueryViolationFragment.setLoadingCars(QueryViolationFragment.this, true);
                QueryViolationFragment.fetchCarListFor(QueryViolationFragment.this);
            }
        }
    }
}
