/*
 * Keeps one list of riders that the adapter renders and the view model refills. onLoadData asks
 * ContactViewModel.loadContacts for the contacts. The contacts subscribed to in observe arrive in
 * showRiders, which swaps the list contents and redraws the rows. showRiders needs the adapter
 * that initViews creates. The same load runs again after the add screen reports success, so a new
 * rider appears without leaving this screen.
 */
package com.calvator.car.business.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.activity.BaseMVVMActivity;
import com.calvator.car.business.transfer.res.ContactsData;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.transfer.ContactViewModel;

/**
 * The user's riders (contacts) for an airport transfer order: a tap returns the rider under
 * "RIDER" with result 999; the add button opens AddEditRiderActivity, and the list is loaded again
 * when it closes with 999.
 */
public class SelectRiderActivity extends BaseMVVMActivity {

    /**
     * Public so a caller can match this screen's result in onActivityResult, as
     * SelectTransferCarActivity does.
     */
    public static final int REQUEST_CODE = 222;
    /**
     * Private code for the add screen; only this code together with result 999 triggers a reload.
     */
    private static final int REQUEST_ADD = 223;

    /**
     * Final and filled in place by showRiders, so the adapter always holds this same list
     * instance.
     */
    private final List<ContactsData> riders = new ArrayList<>();
    private SuperAdapter<ContactsData> adapter;

    public static void startActivity(BaseActivity activity) {
        activity.startActivity(SelectRiderActivity.class, REQUEST_CODE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_rider;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle("选择乘车人");
        ListView listView = findViewById(R.id.select_rider_list);
        adapter = new SuperAdapter<ContactsData>(this, riders, R.layout.item_select_rider) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, ContactsData item) {
                holder.setText(R.id.item_select_rider_text, item.getContactNameAndContactPhone());
                // Each row's click hands over the item bound to that row rather than a position
                // index.
                holder.setOnClickListener(R.id.item_select_rider_text, v -> chooseRider(item));
            }
        };
        listView.setAdapter(adapter);
        findViewById(R.id.select_rider_add).setOnClickListener(v -> startActivity(AddEditRiderActivity.class, REQUEST_ADD));
        checkNet();
    }

    /**
     * Returns the rider as a Serializable extra under AddEditRiderActivity.RIDER with result 999,
     * the pair the caller checks, and then closes this screen.
     */
    private void chooseRider(ContactsData rider) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(AddEditRiderActivity.RIDER, rider);
        intent.putExtras(bundle);
        setResult(999, intent);
        finish();
    }

    private void showRiders(List<ContactsData> list) {
        riders.clear();
        // A null list clears the rows instead of keeping the old ones.
        if (list != null) {
            riders.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void observe() {
        getViewModel(ContactViewModel.class).getContacts().observe(this, this::showRiders);
    }

    @Override
    public void onLoadData() {
        getViewModel(ContactViewModel.class).loadContacts();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other way of closing the add screen, such as pressing back, keeps the current list
        // without reloading it.
        if (requestCode == REQUEST_ADD && resultCode == 999) {
            onLoadData();
        }
    }
}
