/*
 * Fetches the backend's city list on a background task, passes it to the local cache and shows the
 * city names; a tap makes that city current. The cities list and the adapter rows are kept in the
 * same order, so the tapped row position picks its CityVehicle. The request starts in loadData,
 * but rows appear only in onPostExecute, so a tap can only come after the list has been filled.
 */
package com.calvator.car.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calvator.car.R;
import com.calvator.car.model.CityVehicle;
import com.calvator.car.model.response.GetCityVehicleListResponse;
import com.calvator.car.model.response.request.GetCityVehicleListRequest;
import com.calvator.car.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The old screens' city picker (started for result with "fromType" and the current "cityName"):
 * lists the backend's cities; the tapped one becomes the app's city, is announced with the
 * "com.calvator.car.location.changed" broadcast and returned as "selectedCity" (a one-item list).
 */
public class CitySelectActivity extends BaseActivity {

    private ListView lvCity;
    /**
     * This holds the CityVehicle objects behind the adapter's name rows, index for index.
     */
    private final List<CityVehicle> cities = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void initView() {
        setContentView(R.layout.daze_city_select_layout);
        ((TextView) findViewById(R.id.tvCurrentCity)).setText(getIntent().getStringExtra("cityName"));
        lvCity = (ListView) findViewById(R.id.lvCity);
        // The adapter starts with no rows and is refilled in onPostExecute.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvCity.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        new AsyncTask<Void, Void, GetCityVehicleListResponse>() {
            @Override
            protected GetCityVehicleListResponse doInBackground(Void... params) {
                try {
                    // Any failure of the call, in the network or in parsing, becomes null and is
                    // handled on the main thread.
                    return mApplication.client.execute(new GetCityVehicleListRequest());
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(GetCityVehicleListResponse response) {
                // A null response, a missing or nonzero code, or a missing list keeps the old
                // rows. Only a null response shows the fixed network message; otherwise the
                // backend's msg is shown.
                if (response == null || response.getCode() == null || response.getCode() != 0
                        || response.getData().getList() == null) {
                    ToastUtil.makeShortToast(CitySelectActivity.this, response != null ? response.getMsg() : "网络中断，请稍后重试");
                    return;
                }
                cities.clear();
                cities.addAll(response.getData().getList());
                // The fetched list goes to the local cache before the rows are redrawn.
                mApplication.dbCache.saveCityVehicles(cities);
                adapter.clear();
                for (CityVehicle cv : cities) {
                    adapter.add(cv.getName());
                }
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    @Override
    protected void setListener() {
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityVehicle cv = cities.get(position);
                // The city id and name are stored on the application before the broadcast is sent,
                // so a receiver that reads the application already sees the new city.
                mApplication.setCityId(cv.getCityId());
                mApplication.setCityName(cv.getName());
                LocalBroadcastManager.getInstance(CitySelectActivity.this)
                        .sendBroadcast(new Intent("com.calvator.car.location.changed"));
                // The result is a one-item list under "selectedCity", though only one city can be
                // picked.
                ArrayList<CityVehicle> selected = new ArrayList<>();
                selected.add(cv);
                Intent data = new Intent();
                data.putParcelableArrayListExtra("selectedCity", selected);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
