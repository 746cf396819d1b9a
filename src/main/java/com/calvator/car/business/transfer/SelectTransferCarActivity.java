/*
 * Parses the quotations once in initViews and lists them. The trip object read from the extras is
 * kept in order and changed step by step. chooseCar writes the chosen price into it.
 * onActivityResult then writes the rider's name and phone from SelectRiderActivity's result and
 * passes the same object on to TransferOrderConfirmActivity. When the extras held no trip, a tap
 * does nothing.
 */
package com.calvator.car.business.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.transfer.data.ResultLineData;
import com.calvator.car.business.transfer.data.TransferOrderH5;
import com.calvator.car.business.transfer.res.ContactsData;
import com.calvator.car.business.transfer.res.OrderQuotationRes;
import com.google.gson.reflect.TypeToken;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

/**
 * The car types and prices of a transfer trip, as TransferActivity got them (JSON under KEY, the
 * planned drive under "LINE", the trip under "ORDER"). A tap on a car takes its price, asks for
 * the rider (SelectRiderActivity) and opens the order confirmation.
 */
public class SelectTransferCarActivity extends BaseActivity {

    /**
     * Extra key for the quotation JSON; its value is this class's full name.
     */
    public static final String KEY = SelectTransferCarActivity.class.getName();

    private TransferOrderH5 order;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_transfer_car;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle("选择车型");
        List<OrderQuotationRes> list = null;
        // A parse failure and a missing extra both end as an empty list, so the screen opens with
        // no cars instead of failing.
        try {
            list = AppUtils.fromJsonWithType(getString(KEY), new TypeToken<List<OrderQuotationRes>>() {}.getType());
        } catch (Exception e) {
            list = null;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        // Without extras, both order and line are null. A null line leaves the summary empty, and
        // a null order turns every tap into a no-op.
        order = getIntent().getExtras() != null ? (TransferOrderH5) getIntent().getExtras().getSerializable("ORDER") : null;
        ResultLineData line = getIntent().getExtras() != null ? (ResultLineData) getIntent().getExtras().getSerializable("LINE") : null;
        TextView lineTex = findViewById(R.id.select_transfer_car_line);
        // Example: distanceStr "12.5" and durationStr "30" are shown as 约12.5公里，30分钟.
        lineTex.setText(line != null ? "约" + line.getDistanceStr() + "公里，" + line.getDurationStr() + "分钟" : "");
        ListView listView = findViewById(R.id.select_transfer_car_list);
        listView.setAdapter(new SuperAdapter<OrderQuotationRes>(this, list, R.layout.item_select_transfer_car) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, OrderQuotationRes item) {
                holder.setText(R.id.item_transfer_car_name, item.getCarTypeName());
                // A null amount leaves the price blank; otherwise the amount is passed through
                // AppUtils.formatNumber and prefixed with ¥.
                holder.setText(R.id.item_transfer_car_amount, item.getAmount() != null ? "¥" + AppUtils.formatNumber(item.getAmount()) : "");
                holder.setOnClickListener(R.id.item_transfer_car, v -> chooseCar(item));
            }
        });
    }

    private void chooseCar(OrderQuotationRes car) {
        if (order == null) {
            return;
        }
        // The price is stored before the rider is picked, so it stays on the order even if the
        // picker closes without a choice; a later tap overwrites it.
        order.setAmount(car.getAmount());
        SelectRiderActivity.startActivity(self);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This needs SelectRiderActivity's request code, result 999 and non-null extras. Anything
        // else, such as backing out of the picker, does nothing.
        if (requestCode == SelectRiderActivity.REQUEST_CODE && resultCode == 999 && data != null && data.getExtras() != null) {
            ContactsData rider = (ContactsData) data.getExtras().getSerializable(AddEditRiderActivity.RIDER);
            if (rider != null && order != null) {
                order.setRiderName(rider.getContactName());
                order.setRiderPhone(rider.getContactPhone());
                TransferOrderConfirmActivity.startActivity(self, order);
            }
        }
    }
}
