/*
 * Shows the violation records cached for one vehicle as a single list, one row per record. The
 * records are looked up by the plate from the intent and by the type code (getHpzl) of the cached
 * vehicle whose id came in. loadData finds its views in the layout that initView sets, so initView
 * has to run first.
 */
package com.calvator.car.activity;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.model.AgainstRecord;
import com.calvator.car.model.UserVehicle;

import java.util.ArrayList;
import java.util.List;

/**
 * The violation records of a vehicle (extras "vehicleNumber", "userVehicleId"), from the local
 * cache: time, place, what, fine and points of each.
 */
public class VehicleDetailActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.daze_simple_list_layout);
    }

    @Override
    protected void loadData() {
        String vehicleNumber = getIntent().getStringExtra("vehicleNumber");
        // An absent id extra falls back to 0. When the cache gives no vehicle, the records are
        // never looked up, so the list stays empty and the empty text shows.
        UserVehicle vehicle = mApplication.dbCache.getVehicle(getIntent().getLongExtra("userVehicleId", 0));
        ((TextView) findViewById(R.id.tvListTitle)).setText(vehicleNumber);
        List<String> lines = new ArrayList<>();
        if (vehicle != null) {
            for (AgainstRecord r : mApplication.dbCache.getAgainstRecordsByNum(vehicleNumber, vehicle.getHpzl())) {
                // Each row has two lines: time and address, then behaviour, fine and points. For
                // example, a record with money 200 and score 3 ends its second line with "200元
                // 3分".
                lines.add(r.getTime() + " " + r.getAddress() + "\n" + r.getBehavior() + "  " + r.getMoney() + "元 "
                        + r.getScore() + "分");
            }
        }
        ((ListView) findViewById(R.id.lvSimple)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        // The empty text shows exactly when no row was built, and that includes the case where the
        // vehicle was not found.
        findViewById(R.id.tvListEmpty).setVisibility(lines.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    @Override
    protected void setListener() {
    }
}
