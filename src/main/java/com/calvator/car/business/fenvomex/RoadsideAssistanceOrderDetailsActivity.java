/*
 * Order detail screen that finds one roadside order by its number by paging through the user's
 * order list. refresh resets paging and asks for page 1. Each page comes back through
 * getOrderList, which fills the views from the matching order and stops. Without a match, it adds
 * the page's size to a running count and asks for the next page while the count is below the
 * total. The other list-view callbacks are empty here, and a restart reloads from page 1 when
 * isRefresh is set.
 */
package com.calvator.car.business.fenvomex;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseMvpActivity;
import com.calvator.car.business.fenvomex.res.MyRoadHelpsDataLists;

import java.util.List;

import app.contract.RoadHelpContract;
import app.presenter.RoadHelpPresenter;
import app.util.AppUtils;

/**
 * description: 道路救援订单详情 (started with the "orderNo" extra): the order is found in the user's roadside
 * orders, page by page, and its service, place, destination, car, amount and state are shown
 */
public class RoadsideAssistanceOrderDetailsActivity extends BaseMvpActivity<RoadHelpContract.OrderListView, RoadHelpPresenter> implements RoadHelpContract.OrderListView {

    /** set by the pay result screen; the details are shown again on restart */
    public static boolean isRefresh = false;

    private String orderNo;
    /**
     * Page last requested, starting at 1.
     */
    private int page;
    /**
     * Orders checked so far across pages; compared with the server total to decide when paging
     * stops.
     */
    private int seen;

    @Override
    public RoadHelpPresenter initPresenter() {
        return new RoadHelpPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_roadside_assistance_order_details;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        isRefresh = false;
        setTitle(R.string.roadside_details_title);
        orderNo = getString("orderNo");
        // The number is shown at once, before any page loads.
        setText(R.id.roadside_order_details_orderno, orderNo);
        refresh();
    }

    private void setText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @Override
    public void refresh() {
        page = 1;
        seen = 0;
        presenter.requestRoadHelps(page);
    }

    @Override
    public void getOrderList(List<MyRoadHelpsDataLists> drivers, int total) {
        for (MyRoadHelpsDataLists order : drivers) {
            if (TextUtils.equals(orderNo, order.getOrderNo())) {
                setText(R.id.roadside_order_details_service, order.getServiceName());
                setText(R.id.roadside_order_details_place, order.getRescueLocation());
                // The destination row is hidden when the order has no destination.
                findViewById(R.id.roadside_order_details_destination_row).setVisibility(TextUtils.isEmpty(order.getDestination()) ? View.GONE : View.VISIBLE);
                setText(R.id.roadside_order_details_destination, order.getDestination());
                setText(R.id.roadside_order_details_car, order.getPlateNumber());
                // The amount is formatted as a number first, then as yuan.
                setText(R.id.roadside_order_details_amount, AppUtils.formatYuan(AppUtils.formatNumber(order.getAmount())));
                setText(R.id.roadside_order_details_state, order.getStateDesc());
                return;
            }
        }
        // With a total of 25 and pages of 10, pages 2 and 3 are requested, then seen reaches 25
        // and paging stops; if no order matches, the fields stay blank.
        seen += drivers.size();
        if (seen < total) {
            presenter.requestRoadHelps(++page);
        }
    }

    @Override
    public String getUrlpath() {
        // Path of the order list endpoint, without a leading slash.
        return "v6_1/driver/roadHelp/myRoadHelps";
    }

    @Override
    public void hidePullToRefreshView() {
    }

    @Override
    public void manageErroLin(String type) {
    }

    @Override
    public void isNoPageOneSubtraction() {
    }

    @Override
    public void cacelDialog() {
    }

    @Override
    public void callDriverDialog() {
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads once and clears the flag, so a later restart with no new signal does not reload.
        if (isRefresh) {
            refresh();
            isRefresh = false;
        }
    }
}
