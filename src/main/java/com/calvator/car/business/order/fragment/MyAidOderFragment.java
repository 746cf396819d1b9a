/*
 * Lists the user's roadside assistance orders page by page, with pull to refresh, load more, an
 * error or empty panel, and actions on each order. The presenter fetches pages through
 * requestRoadHelps and reports back through the OrderListView methods: getOrderList adds rows,
 * manageErroLin switches the panel and isNoPageOneSubtraction steps the page back. Row actions
 * share cancelPosition. cancelClick records the row and hands it to the presenter, and the call
 * and cancel dialogs are tagged 102 and 104. onConfirmClicked and the permission result then act
 * on the recorded row.
 */
package com.calvator.car.business.order.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.callback2.ConfirmDialogListener;
import app.callback2.OrderListCallback;

import com.calvator.car.R;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.home.HomePageActivity;
import com.calvator.car.business.order.adapter.MyDidOrderAdapter;
import com.calvator.car.business.fenvomex.RoadsideAssistanceOrderDetailsActivity;
import com.calvator.car.business.fenvomex.res.MyRoadHelpsDataLists;
import com.calvator.car.config.Config;
import com.calvator.car.view.CNSmoothRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import app.contract.RoadHelpContract;

import app.presenter.RoadHelpPresenter;

import java.util.ArrayList;
import java.util.List;

import app.util.ConfirmDialog;
import app.util.UrlConfig;
import app.util.AppUtils;

import app.fragment.PresenterActivity;

public class MyAidOderFragment extends PresenterActivity<RoadHelpContract.OrderListView, RoadHelpPresenter> implements RoadHelpContract.OrderListView, View.OnClickListener, OrderListCallback, ConfirmDialogListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private CNSmoothRefreshLayout pullToRefresh;
    private List<MyRoadHelpsDataLists> listData = new ArrayList<MyRoadHelpsDataLists>();
    /**
     * Page last requested, starting at 1. Refresh resets it and load more increments it, and
     * getOrderList and manageErroLin treat page 1 as a full reload.
     */
    private int page = 1;
    private MyDidOrderAdapter adapter;
    /**
     * Row last acted on through cancelClick. The driver call, the cancel request and the
     * permission retry all read listData at this index, so it must be set before those dialogs
     * appear.
     */
    private int cancelPosition;
    private LinearLayout erroLin;
    private ImageView erroImage;
    private TextView erroTex, loadBut;

    public MyAidOderFragment() {
    }

    /**
     * The URL is stored in the arguments bundle under ARG0 rather than in a field, and getUrlpath
     * reads it back from there.
     */
    public MyAidOderFragment(String url) {
        Bundle args = new Bundle();
        args.putString(ARG0, url);
        setArguments(args);
    }


    @Override
    public RoadHelpPresenter initPresenter() {
        return new RoadHelpPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_aid_oder;
    }

    @Override
    public void cancelClick(int position, String pageType) {
        cancelPosition = position;
        presenter.updateActionButton(listData.get(position));
    }

    @Override
    public void callDriverDialog() {
        MobclickAgent.onEvent(self, "road_rescue_order_list_contact_driver");
        // Id 102 routes the confirm back to onConfirmClicked, which dials the recorded row's
        // driver phone.
        ConfirmDialog confirmDialog = new ConfirmDialog(102, "拨打司机电话？", listData.get(cancelPosition).getDriverPhone(), "确定");
        confirmDialog.setListener(this);
        confirmDialog.show(self);
    }

    @Override
    public void confirmClick(int position) {
        MobclickAgent.onEvent(self, "road_pay_again_pay_detail");
        MobclickAgent.onEvent(self, "road_rescue_order_list_pay");
        // Uses its own position argument, not cancelPosition; the pay page URL is built from the
        // DLJY order type and that row's order number.
        if (listData.get(position) == null) {
            return;
        }
        WebViewActivity.startActivityByPay(self, UrlConfig.buildOrderQuery(Config.OrderType.DLJY, listData.get(position).getOrderNo()));
    }

    @Override
    public void cacelDialog() {
        MobclickAgent.onEvent(self, "road_rescue_order_list_cancel");
        ConfirmDialog confirmDialog = new ConfirmDialog(104, "提示", "优惠不等人，真的要取消吗？", "确定");
        confirmDialog.setListener(this);
        confirmDialog.show(self);
    }

    @Override
    public void delClick(int position) {
    }

    @Override
    public void callPhone(String phoneNum) {
        int permission = ContextCompat.checkSelfPermission(self, Manifest.permission.CALL_PHONE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // Without the permission it asks with request code 3 and shows a hint but does not
            // dial; onRequestPermissionsResult makes the call if the permission is granted.
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 3);
            AppUtils.showToast(self,"请在设置权限管理中对该应用授予拨打电话权限");
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
            startActivity(intent);
        }
    }

    @Override
    public void getOrderList(List<MyRoadHelpsDataLists> drivers, int total) {
        // Page 1 replaces the rows, and later pages are appended.
        if (page == 1) {
            listData.clear();
        }
        listData.addAll(drivers);
        adapter.notifyDataSetChanged();
        // Turns off load more once the rows held reach the server total. For example, 20 rows with
        // a total of 20 stops it, while 20 rows with a total of 25 keeps it on.
        pullToRefresh.setNoMoreData(listData.size()>= total);
        if (page == 1) {
            // Only a fresh first page scrolls back to the top; appended pages keep the current
            // scroll position.
            listView.setSelection(0);
        }
    }

    @Override
    public void hidePullToRefreshView() {
        pullToRefresh.refreshComplete();
    }

    @Override
    public void manageErroLin(String type) {//1:网络异常   2：数据为空  其他：隐藏
        // The panel appears only for a failed or empty first page. On a later page any type hides
        // it and leaves the loaded rows in place.
        if (type.equals("1") && page == 1) {
            listData.clear();
            adapter.notifyDataSetChanged();
            erroLin.setVisibility(View.VISIBLE);
            erroImage.setImageResource(R.mipmap.icon_empty_networkanomaly);
            erroTex.setText("网络异常");
            loadBut.setText("重新加载");
            loadBut.setVisibility(View.VISIBLE);
            // Records which action the panel's button performs in onClick.
            loadButType = "1";
        } else if (type.equals("2") && page == 1) {
            pullToRefresh.setNoMoreData(true);
            listData.clear();
            adapter.notifyDataSetChanged();
            erroLin.setVisibility(View.VISIBLE);
            erroImage.setImageResource(R.mipmap.icon_empty_noorder);
            erroTex.setText(R.string.state_no_data);
            loadBut.setText("去首页");
            loadBut.setVisibility(View.VISIBLE);
            loadButType = "2";
        } else {
            erroLin.setVisibility(View.GONE);
        }
    }

    @Override
    public void isNoPageOneSubtraction() {
        // Never drops below 1. If page 3 fails, page goes back to 2, so the next load more asks
        // for 3 again.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void refresh() {
        pullToRefresh.autoRefresh();
    }

    @Override
    public String getUrlpath() {
        return getArguments().getString(ARG0);
    }

    @Override
    public void initView(View view) {
        // Views are looked up and wired only on the first call. Later calls keep the existing
        // list, adapter and listeners, but still set the lazy-load and cache flags again.
        if (listView == null) {
            listView = view.findViewById(R.id.listView);
            adapter = new MyDidOrderAdapter(listData, self, this);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            pullToRefresh = view.findViewById(R.id.pullToRefresh);
            pullToRefresh.setShowHideFooterView(true);
            pullToRefresh.setOnRefreshListener(new CNSmoothRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefreshing() {
                    page = 1;
                    presenter.requestRoadHelps(page);
                }

                @Override
                public void onLoadingMore() {
                    page++;
                    presenter.requestRoadHelps(page);
                }
            });
            erroLin = view.findViewById(R.id.erroLin);
            erroImage = view.findViewById(R.id.erroImage);
            erroTex = view.findViewById(R.id.erroTex);
            loadBut = view.findViewById(R.id.loadBut);
            loadBut.setOnClickListener(this);
        }
        openLazyLoad(true);
        setCacheLoad(true);
    }

    /**
     * Null until manageErroLin shows the panel; "1" makes the button retry and "2" sends the user
     * home.
     */
    private String loadButType;

    @Override
    public void lazyLoadData() {
        // The first load goes through the refresh layout rather than calling the presenter
        // directly.
        pullToRefresh.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loadBut) {
            if (!TextUtils.isEmpty(loadButType) && loadButType.equals("1")) {//重新加载
                // Retries the current page, which is always 1 while the panel is showing, since
                // the panel only appears on page 1.
                presenter.requestRoadHelps(page);
            } else if (!TextUtils.isEmpty(loadButType) && loadButType.equals("2")) {//去首页
                Intent intent = new Intent(self, HomePageActivity.class);
                self.startActivity(intent);
                // Opening home also finishes the host activity, so going back does not return to
                // this list.
                getActivity().finish();
            }
        }
    }

    @Override
    public void onConfirmClicked(int which) {
        // These ids match the ones given to ConfirmDialog in callDriverDialog and cacelDialog, and
        // both act on cancelPosition; any other id is ignored.
        switch (which) {
            case 102:
                this.callPhone(listData.get(cancelPosition).getDriverPhone());
                break;
            case 104:
                presenter.cancelRoadHelpOrder(listData.get(cancelPosition));
                break;
        }
    }

    @Override
    public void onConCancelClicked(int which) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row without an order number shows a toast instead of opening the details screen, which
        // is started with request code 113.
        if (!TextUtils.isEmpty(listData.get(position).getOrderNo())) {
            Bundle bundle = new Bundle();
            bundle.putString("orderNo", listData.get(position).getOrderNo());
            startActivity(RoadsideAssistanceOrderDetailsActivity.class, bundle, 113);
        } else {
            AppUtils.showToast(self, "订单有误请联系客服");
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers only the request code 3 sent by callPhone; if the permission is granted, it
        // dials the driver phone of the row at cancelPosition.
        if (3 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.callPhone(listData.get(cancelPosition).getDriverPhone());
            } else {
                AppUtils.showToast(self,"请在设置权限管理中对该应用授予拨打电话权限");
            }
        }
    }
}
