/*
 * Shows a vehicle's maintenance records from the local cache as plain text rows in the shared
 * simple list layout, with an empty label when there are none; the screen attaches no listeners.
 */
package com.calvator.car.activity;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.model.BaoyangRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The maintenance records of a vehicle (extras "vehicleNum", "hpzl"), from the local cache: date
 * and mileage of each.
 */
public class BaoyangRecordActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.daze_simple_list_layout);
        ((TextView) findViewById(R.id.tvListTitle)).setText(R.string.oldgen_baoyang_records);
    }

    @Override
    protected void loadData() {
        List<String> lines = new ArrayList<>();
        for (BaoyangRecord r : mApplication.dbCache.getBaoyangRecord(getIntent().getStringExtra("vehicleNum"),
                getIntent().getStringExtra("hpzl"))) {
            // A record with no mileage shows only its date, as "2024-05-20  " instead of
            // "2024-05-20  12000km".
            lines.add(r.getDate() + "  " + (r.getLicheng() == null ? "" : r.getLicheng() + "km"));
        }
        ((ListView) findViewById(R.id.lvSimple)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        // The empty label shows only when the cache returned no records for this plate and hpzl.
        findViewById(R.id.tvListEmpty).setVisibility(lines.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    @Override
    protected void setListener() {
    }
}
