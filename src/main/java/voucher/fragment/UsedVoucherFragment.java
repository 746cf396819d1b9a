/*
 * Shows used vouchers through FailureVouchAdapter. It requests them from UsedVoucherPresenter once
 * every view is bound and again from the reload button. It switches between the list, a
 * network-error layout and an empty state. The presenter calls back addDataList with data and
 * manageErroLin with a status code. The vouchers list is shared with the adapter, so it is changed
 * in place and each change is followed by notifyDataSetChanged.
 */
package voucher.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.callback2.PositionClickListener;
import app.fragment.PresenterActivity;
import presenter.UsedVoucherPresenter;

import com.calvator.car.R;
import com.calvator.car.business.user.voucher.adapter.FailureVouchAdapter;
import com.calvator.car.business.user.voucher.javabean.res.GetCashCouponInfoResData;

import contract.UsedVoucherContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 已使用代金券
 */

public class UsedVoucherFragment extends PresenterActivity<UsedVoucherContract.View, UsedVoucherContract.Presenter> implements UsedVoucherContract.View, View.OnClickListener, PositionClickListener {
    private ListView listView;
    private View emptyImage, emptyHint, emptyBackground;
    private View footerView;
    private ImageView errorImage;
    private TextView errorText;
    private TextView loadButton;
    private LinearLayout errorLayout;
    private FailureVouchAdapter adapter;
    /**
     * Shared with the adapter and only changed in place, never reassigned.
     */
    private List<GetCashCouponInfoResData> vouchers = new ArrayList<>();

    @Override
    public void addDataList(List<GetCashCouponInfoResData> vouchers) {
        // Data hides the empty state; the error layout is left as it is.
        emptyImage.setVisibility(View.GONE);
        emptyHint.setVisibility(View.GONE);
        emptyBackground.setVisibility(View.GONE);
        // The footer depends on whether items were already present. On the first call the list is
        // empty, so the footer is hidden. On a later call the old items are cleared and the footer
        // is shown.
        if (this.vouchers.size() > 0) {
            this.vouchers.clear();
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
        this.vouchers.addAll(vouchers);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void click(int position) {
        // Toggles the clickRule flag of the tapped voucher; position must index into vouchers.
        vouchers.get(position).setClickRule(!vouchers.get(position).isClickRule());
        adapter.notifyDataSetChanged();
    }

    @Override
    public UsedVoucherPresenter initPresenter() {
        return new UsedVoucherPresenter();
    }

    @Override
    public void initView(View view) {
        listView = view.findViewById(R.id.vaLV);
        // The adapter gets this same list instance and "1"; FailureVoucherFragment passes "0".
        adapter = new FailureVouchAdapter(vouchers, self, "1");
        adapter.setViewClickListener(this);
        LayoutInflater inflater = (LayoutInflater) self.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and attached as a footer before the adapter is set, then hidden
        // until a later load.
        footerView = inflater.inflate(R.layout.item_invalid_voucher_failure, null);
        listView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        listView.setAdapter(adapter);

        errorText = view.findViewById(R.id.erroTex);
        errorImage = view.findViewById(R.id.erroImage);
        loadButton = view.findViewById(R.id.loadBut);
        loadButton.setOnClickListener(this);
        errorLayout = view.findViewById(R.id.erroLin);

        emptyImage = view.findViewById(R.id.voucher_notvoucher_img);
        emptyHint = view.findViewById(R.id.voucher_notvoucher_hint);
        emptyBackground = view.findViewById(R.id.voucher_notvoucher_bg);
        // Called last, after every view that the presenter callbacks touch has been found.
        presenter.queryUnusedCoupons();

    }

    @Override
    public void manageErroLin(String code) {
        emptyImage.setVisibility(View.GONE);
        emptyHint.setVisibility(View.GONE);
        emptyBackground.setVisibility(View.GONE);
        // code must not be null. "1" shows the network error and reload button, "2" shows the
        // empty state, and any other code hides the error layout and leaves the empty state
        // hidden.
        if (code.equals("1")) {
            errorLayout.setVisibility(View.VISIBLE);
            errorImage.setImageResource(R.mipmap.icon_empty_networkanomaly);
            errorText.setText("网络异常");
            errorText.setClickable(false);
            loadButton.setVisibility(View.VISIBLE);
        } else if (code.equals("2")) {
            errorLayout.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
            emptyHint.setVisibility(View.VISIBLE);
            emptyBackground.setVisibility(View.VISIBLE);
        } else {
            errorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loadBut) {
            // Reloads through the same presenter call that initView makes.
            presenter.queryUnusedCoupons();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_used_voucher;
    }

    /**
     * Loading starts in initView, so nothing is done here.
     */
    @Override
    public void lazyLoadData() {

    }

}
