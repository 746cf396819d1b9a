/*
 * Lists the user's unused vouchers as one-line texts in a ListView. initViews binds an
 * ArrayAdapter to the rows list and asks the presenter for coupons. The presenter answers through
 * manageErroLin with a status code and addDataList with the items. The status code shows or hides
 * the empty text.
 */
package com.calvator.car.business.user.voucher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.fragment.BaseMvpFragmentActivity;
import com.calvator.car.business.user.voucher.javabean.res.GetCashCouponInfoResData;

import java.util.ArrayList;
import java.util.List;

import app.presenter.UnusedCouponPresenter;
import contract.UnusedCouponContract;

/**
 * The user's unused vouchers (home channel 13, push link, mine page), with the way to the
 * expired and used ones (FailureVoucherActivity).
 */
public class VoucherActivity extends BaseMvpFragmentActivity<UnusedCouponContract.View, UnusedCouponPresenter>
        implements UnusedCouponContract.View {

    /**
     * The adapter wraps this same list, so rows is changed in place and the adapter notified
     * rather than replaced.
     */
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyText;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, VoucherActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_voucher;
    }

    @Override
    public UnusedCouponPresenter initPresenter() {
        return new UnusedCouponPresenter("1");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle("代金券");
        ListView listView = findViewById(R.id.voucher_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        emptyText = findViewById(R.id.voucher_empty);
        findViewById(R.id.voucher_failure).setOnClickListener(v -> startActivity(new Intent(this, FailureVoucherActivity.class)));
        // The query runs last, after adapter and emptyText exist, because both callbacks use them.
        presenter.queryUnusedCoupons();
    }

    /** "0" no network, "1" failed, "2" empty, "3" has data (as UnusedCouponPresenter reports). */
    @Override
    public void manageErroLin(String type) {
        // Only "3" hides the text. "2" shows the no-voucher message, and any other code, "0" and
        // "1" included, shows the load-failure text.
        emptyText.setVisibility("3".equals(type) ? View.GONE : View.VISIBLE);
        emptyText.setText("2".equals(type) ? "暂无可用代金券" : "3".equals(type) ? "" : "加载失败");
    }

    @Override
    public void addDataList(List<GetCashCouponInfoResData> data) {
        // Clearing first makes each call replace the shown list instead of appending to it.
        rows.clear();
        for (GetCashCouponInfoResData item : data) {
            // Each row is the name, two spaces and a minus before the reduction, then the end
            // time. Name N, reduce 5 and end E give "N  -5  有效期：E".
            rows.add(item.getTicketName() + "  -" + item.getRuleReduce() + "  有效期：" + item.getEndTime());
        }
        adapter.notifyDataSetChanged();
    }
}
