package com.calvator.car.business.maintenance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.maintenance.javabean.res.StoreListRes;

import app.util.AppUtils;

/**
 * 保养门店详情 (opened with the store from the list; shows its name and distance). Choosing the store hands it
 * to the order page (type 1, OrderSubMissionActivity.onNewIntent reads ARG_5) or, for a spray-paint store
 * (type 3, opened on request 111), back to SelectStoreActivity under ARG_1.
 */
public class StoreDetailsActivity extends BaseActivity {

    /**
     * type: 1 maintenance store, 3 spray-paint store. cprice is the price the list shows.
     */
    public static void startAct(BaseActivity activity, String shopCode, String cprice, int type, StoreListRes.MaintainStoreListBeanBean store) {
        Bundle bundle = new Bundle();
        bundle.putString("ARG_1", shopCode);
        bundle.putString("ARG_2", cprice);
        bundle.putInt("ARG_3", type);
        bundle.putSerializable("ARG_4", store);
        if (type == 3) {
            activity.startActivity(StoreDetailsActivity.class, bundle, 111);
        } else {
            activity.startActivity(StoreDetailsActivity.class, bundle);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_maintenance_store_details;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        StoreListRes.MaintainStoreListBeanBean store = getSerializable("ARG_4");
        if (store != null) {
            setTitle(store.getShopName());
            ((TextView) findViewById(R.id.store_details_name)).setText(store.getShopName());
            ((TextView) findViewById(R.id.store_details_distance)).setText(AppUtils.formatDistance(store.getDistance()));
        }
        findViewById(R.id.store_details_choose).setOnClickListener(v -> chooseStore(store));
    }

    private void chooseStore(StoreListRes.MaintainStoreListBeanBean store) {
        if (getInt("ARG_3") == 3) {
            setResult(RESULT_OK, new Intent().putExtra("ARG_1", store));
        } else {
            OrderSubMissionActivity.startActivity(self, null, store);
        }
        finish();
    }
}
