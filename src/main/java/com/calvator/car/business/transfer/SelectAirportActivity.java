/*
 * Lets the user pick an airport terminal and returns it as a 999 result under RETURN_KEY.
 * AirportTerminalViewModel supplies the terminals as a map of lists, which observe passes to
 * showAirportData. processData then fills two lists: a header grid of terminals in the current
 * city and a full list of every terminal. A tap in either list records an analytics event and
 * calls clickAirport, which sets the result and closes the screen.
 */
package com.calvator.car.business.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseMVVMActivity;
import com.calvator.car.business.transfer.res.AirporTerminalData;
import com.calvator.car.view.NoRecyclerView;
import com.umeng.analytics.MobclickAgent;

import org.byteam.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.transfer.AirportTerminalViewModel;

import app.util.AppHelper;

import org.byteam.superadapter.SuperAdapter;

public class SelectAirportActivity extends BaseMVVMActivity {
    private View headView;
    private NoRecyclerView head_airport_recycler;
    private ListView select_airport_list;

    private SuperAdapter<AirporTerminalData> mContextAdapters;
    private SuperAdapter<AirporTerminalData> mHeadAdapters;
    /**
     * The class name is used as the bundle key, so callers must read the result with this same
     * constant.
     */
    public static final String RETURN_KEY = SelectAirportActivity.class.getName();
    private List<AirporTerminalData> mHeadDatas = new ArrayList<>();
    private List<AirporTerminalData> mContextDatas = new ArrayList<>();

    private String cityName;
    private RelativeLayout head_airport_rlayout;

    /**
     * Null data does nothing and leaves the screen open.
     */
    private void clickAirport(AirporTerminalData data) {
        if (data != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable(RETURN_KEY, data);
            intent.putExtras(bundle);
            setResult(999, intent);
            onBackPressed();
        }
    }


    /**
     * A null or empty map hides the list and shows the error state instead.
     */
    private void showAirportData(Map map) {
        if (map != null && map.size() > 0) {
            select_airport_list.setVisibility(View.VISIBLE);
            processData(map);
        }else {
            select_airport_list.setVisibility(View.GONE);
            setErroTex("");
            showHideErro(true);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTitle("");
        findViewById(R.id.title).setBackgroundColor(0xffffffff);
        // The current city decides which terminals are placed in the header grid.
        cityName = AppHelper.getCity();
        if (TextUtils.isEmpty(cityName)) {
            cityName = "";
        }
        select_airport_list = findViewById(R.id.select_airport_list);
        headView = ((LayoutInflater) self.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_select_airport_head, null);
        head_airport_recycler = headView.findViewById(R.id.head_airport_recycler);
        head_airport_rlayout = headView.findViewById(R.id.head_airport_rlayout);
        // The header is attached before setAdapter is called, and the list stays hidden until data
        // arrives.
        select_airport_list.addHeaderView(headView);
        select_airport_list.setVisibility(View.GONE);
        // The header grid is laid out in three columns.
        head_airport_recycler.setColumns(3);
        mHeadAdapters = new SuperAdapter<AirporTerminalData>(this, mHeadDatas, R.layout.item_airport_item) {
            @Override
            public void onBind(SuperViewHolder holder, final int viewType, final int layoutPosition, final AirporTerminalData item) {
                holder.setOnClickListener(R.id.airport_item, view -> onAirportClick(layoutPosition, view));
                holder.setText(R.id.airport_item_city, item.getAirportName());
                holder.setText(R.id.airport_item_name, item.getTerminal());
            }

            private void onAirportClick(int layoutPosition, View view) {
                MobclickAgent.onEvent(self, "transfer_airport_location");
                // The position indexes mHeadDatas, the list this adapter was built on.
                AirporTerminalData data = mHeadDatas.get(layoutPosition);
                clickAirport(data);
            }
        };

        head_airport_recycler.setAdapter(mHeadAdapters);

        mContextAdapters = new SuperAdapter<AirporTerminalData>(this, mContextDatas, R.layout.item_select_airport_item) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, final AirporTerminalData item) {
                holder.setOnClickListener(R.id.airport_item2, view -> onAirportClick(layoutPosition, view));
                holder.setText(R.id.airport_item2_address, item.getCityName());
                holder.setText(R.id.airport_item2_airport, item.getAirportNameAndTerminal());
            }

            private void onAirportClick(int layoutPosition, View view) {
                MobclickAgent.onEvent(self, "transfer_airport_other");
                // Here the position indexes mContextDatas, the full list.
                AirporTerminalData data = mContextDatas.get(layoutPosition);
                clickAirport(data);
            }
        };
        select_airport_list.setAdapter(mContextAdapters);
        checkNet();
    }

    @Override
    public void observe() {
        getViewModel(AirportTerminalViewModel.class).getResult().observe(this, this::showAirportData);
    }

    /**
     * Requests the terminals; the reply arrives later through the observer set up in observe.
     */
    @Override
    public void onLoadData() {
        getViewModel(AirportTerminalViewModel.class).loadTerminals();
    }

    public void processData(Map<String, List<AirporTerminalData>> envelope) {
        // 先都清空所有的
        mHeadDatas.clear();
        mContextDatas.clear();

        for (Map.Entry<String, List<AirporTerminalData>>  entry : envelope.entrySet()) {
            List<AirporTerminalData> info = entry.getValue();
            // 匹配对应城市数据
            if (!TextUtils.isEmpty(cityName) && info != null && info.get(0) != null && !TextUtils.isEmpty(info.get(0).getCityName()) && (info.get(0).getCityName().contains(cityName)
            || cityName.contains(info.get(0).getCityName()))) {
                mHeadDatas.addAll(info);
            }
            // Every group, matched or not, also goes into the full list, so a matched terminal
            // appears in both places.
            mContextDatas.addAll(info);
        }

        // The header grid and its title layout are hidden when no terminal matched.
        if (mHeadDatas == null || mHeadDatas.isEmpty()){
            head_airport_recycler.setVisibility(View.GONE);
            head_airport_rlayout.setVisibility(View.GONE);
        }else{
            head_airport_recycler.setVisibility(View.VISIBLE);
            head_airport_rlayout.setVisibility(View.VISIBLE);
        }
        mHeadAdapters.notifyDataSetChanged();
        mContextAdapters.notifyDataSetChanged();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_airport;
    }
}
