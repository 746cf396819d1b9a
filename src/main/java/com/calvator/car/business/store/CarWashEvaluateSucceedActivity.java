package com.calvator.car.business.store;

import android.os.Bundle;
import android.widget.ListView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.store.adapter.CWEvaluaterAdapter;
import com.calvator.car.business.store.res.EveluteInfData;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown after an evaluation was published (CarWashEvaluateActivity): the evaluated stores the
 * server answered (extra "bundle", a List of EveluteInfData), in CWEvaluaterAdapter's rows.
 * "bundle1" (the evaluation tip) and "ARG_0" (the order number) come along as extras.
 */
public class CarWashEvaluateSucceedActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_wash_evaluate_succeed;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initViews(Bundle savedInstanceState) {
        setTitle("评价成功");
        List<EveluteInfData> list = (List<EveluteInfData>) getSerializable("bundle");
        CWEvaluaterAdapter adapter = new CWEvaluaterAdapter(list != null ? list : new ArrayList<>(), self);
        // A row names a store only (no order to evaluate), so its button closes this page.
        adapter.setViewClickListener(position -> finish());
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
    }
}
