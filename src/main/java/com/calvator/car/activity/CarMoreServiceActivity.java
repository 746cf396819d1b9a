/*
 * Lists, by name, the services of one car service group that comes as a serialized extra, and
 * hands a tapped service to CarServicesUtil. The rows are built in the same order as
 * group.getServices(), so the tap handler finds the service by row position.
 */
package com.calvator.car.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.model.CarService;
import com.calvator.car.model.CarServiceGroup;
import com.calvator.car.util.CarServicesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * All services of one car service group (extra "key-param-value"); a tap runs the service.
 */
public class CarMoreServiceActivity extends BaseActivity {

    private CarServiceGroup group;
    private ListView list;

    @Override
    protected void initView() {
        setContentView(R.layout.daze_simple_list_layout);
        list = (ListView) findViewById(R.id.lvSimple);
    }

    @Override
    protected void loadData() {
        group = (CarServiceGroup) getIntent().getSerializableExtra("key-param-value");
        // A missing group or service list closes the screen before the title or rows are set.
        if (group == null || group.getServices() == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tvListTitle)).setText(group.getName());
        List<String> names = new ArrayList<>();
        for (CarService s : group.getServices()) {
            names.add(s.getName());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // The empty label is hidden outright, even when the group's service list is empty.
        findViewById(R.id.tvListEmpty).setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The group's list is read again on each tap, and its order has to match the names
                // built in loadData.
                CarServicesUtil.onClickCarServiceItem(CarMoreServiceActivity.this, group.getServices().get(position));
            }
        });
    }
}
