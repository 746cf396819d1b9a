/*
 * Shows the user's vehicles from the application's dbCache in one RecyclerView and swaps between a
 * normal list adapter and a drag-sort adapter when the right title button is clicked. Leaving sort
 * mode reads the new order back from the drag adapter, saves it to dbCache, starts
 * SaveVehicleSeqTask and rebinds the normal adapter. A local vehicle-add broadcast and any result
 * for request code 8 both reload the list from dbCache and set result 1 for the caller. On load an
 * AsyncTask fetches "mycar-list" adverts for the current city and hands them to the application
 * and the normal adapter. loadData relies on mRecyclerView, which initView creates.
 */
package com.calvator.car.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.adapter.VehicleDragAdapter;
import com.calvator.car.adapter.VehicleManageAdapter;
import com.calvator.car.asynctask.SaveVehicleSeqTask;
import com.calvator.car.model.Advert;
import com.calvator.car.model.UserVehicle;
import com.calvator.car.model.json.AdvertJson;
import com.calvator.car.model.response.GetAdvertDataResponse;
import com.calvator.car.model.response.request.GetAdvertDataRequest;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.StringUtils;
import com.calvator.car.widget.DragSortRecycler;

import java.util.List;

/**
 * @Description 车辆管理
 */

public class VehicleManageActivity extends BaseActivity implements ClickUtils.NoFastClickListener {

    /**
     * The single list view; the active mode is chosen by which adapter is bound to it.
     */
    private RecyclerView mRecyclerView;

    private VehicleManageAdapter mAdapter;
    private VehicleDragAdapter mDragAdapter;
    /**
     * The list both adapters are fed from; it is replaced by a fresh dbCache read on reloads and
     * by the drag adapter's list after sorting.
     */
    private List<UserVehicle> mListUserVehicle;
    /**
     * True exactly while mDragAdapter is the bound adapter, and it picks the branch taken in
     * onNoFastClick.
     */
    private boolean mIsSortMode = false;//是否为排序模式
    private TextView mTvRight;

    /**
     * Runs for each local "com.calvator.car.vehicle.add" broadcast. It reloads the vehicles from
     * dbCache, rebinds the normal adapter and sets result 1 for the caller.
     */
    private BroadcastReceiver vehicleAddReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VehicleManageActivity.this.setResult(1);
            mListUserVehicle = mApplication.dbCache.getVehicles();
            mAdapter.setVehicleList(mListUserVehicle);
            mRecyclerView.setAdapter(mAdapter);
        }
    };

    @Override
    protected void initView() {
        // Android requires window features to be requested before setContentView, and the custom
        // title layout can only be set after the content is added, so these three calls must keep
        // this order.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_vehicle_manage);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.daze_title_layout);
        ((TextView) findViewById(R.id.tvTitle)).setText("车辆管理");
        ((ImageView) findViewById(R.id.ivLeft)).setImageResource(R.drawable.daze_icon_goback);
        mTvRight = (TextView) findViewById(R.id.tvRight);
        mTvRight.setText("排序");

        mRecyclerView = (RecyclerView) findViewById(R.id.drag_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(null);

        // The same DragSortRecycler object is used as decoration, touch listener and scroll
        // listener, and drags start only from the view with id drag_icon.
        DragSortRecycler dragSortRecycler = new DragSortRecycler();
        dragSortRecycler.setViewHandleId(R.id.drag_icon);
        dragSortRecycler.setOnItemMovedListener(new DragSortRecycler.OnItemMovedListener() {
            @Override
            public void onItemMoved(int from, int to) {
                // Only notifies the drag adapter of the move; the resulting order is read back
                // later through mDragAdapter.getVehicleList().
                mDragAdapter.notifyItemMoved(from, to);
            }
        });

        mRecyclerView.addItemDecoration(dragSortRecycler);
        mRecyclerView.addOnItemTouchListener(dragSortRecycler);
        mRecyclerView.addOnScrollListener(dragSortRecycler.getScrollListener());
    }

    @Override
    protected void loadData() {
        mListUserVehicle = mApplication.dbCache.getVehicles();

        mAdapter = new VehicleManageAdapter(this, mListUserVehicle);
        mRecyclerView.setAdapter(mAdapter);

        // Registered after mAdapter exists, so the receiver's mAdapter calls have an adapter; it
        // is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(vehicleAddReceiver,
                new IntentFilter("com.calvator.car.vehicle.add"));

        // 获取广告数据
        getAdvertData();
    }

    @Override
    protected void setListener() {
        ClickUtils.setNoFastClickListener(findViewById(R.id.leftView), this);
        ClickUtils.setNoFastClickListener(findViewById(R.id.rightView), this);
    }

    /**
     * 获取广告数据
     */
    private void getAdvertData() {
        new AsyncTask<Void, Void, GetAdvertDataResponse>() {
            @Override
            protected GetAdvertDataResponse doInBackground(Void... params) {
                GetAdvertDataRequest getAdvertDataRequest = new GetAdvertDataRequest();
                // With no city id no request is sent, and null tells onPostExecute to clear the
                // adverts.
                if (StringUtils.isEmpty(mApplication.getCityId())) {
                    return null;
                }
                try {
                    // Long.parseLong throws on a non-numeric city id; that and any client failure
                    // are caught below and turned into null.
                    getAdvertDataRequest.setParams(Long.parseLong(mApplication.getCityId()), mApplication.getUserId_(), mApplication.getId(), "mycar-list");
                    return mApplication.client.execute(getAdvertDataRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(GetAdvertDataResponse getAdvertDataResponse) {
                super.onPostExecute(getAdvertDataResponse);
                // A null response, a null code or any non-zero code, such as 1, all clear the
                // adverts through setAdverts(null) instead of keeping earlier ones.
                if (getAdvertDataResponse == null || getAdvertDataResponse.getCode() == null || getAdvertDataResponse.getCode() != 0) {
                    setAdverts(null);
                    return;
                }

                AdvertJson advertJson = getAdvertDataResponse.getData();
                if (advertJson == null) {
                    setAdverts(null);
                    return;
                }

                // Only the mycar-list part is used, and an empty list is passed on as null, so
                // consumers see null for "no adverts".
                List<Advert> adverts = advertJson.getMycarList();
                if (adverts == null || adverts.isEmpty()) {
                    setAdverts(null);
                    return;
                }

                setAdverts(adverts);
            }
        }.execute();
    }

    /**
     * 设置广告数据
     */
    private void setAdverts(List<Advert> adverts) {
        // The adverts go to the application and to mAdapter only; mDragAdapter is not given them.
        mApplication.setMyCarListAdvert(adverts);
        mAdapter.setAdvert(adverts);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(vehicleAddReceiver);
        super.onDestroy();
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.leftView:
                finish();
                break;
            case R.id.rightView:
                // On leaving sort mode, result 1 tells the caller the vehicles changed; the order
                // is then saved to dbCache before the background task saves the sequence, and
                // mAdapter is rebound with that list.
                if (mIsSortMode) {
                    setResult(1);
                    mIsSortMode = false;
                    mTvRight.setText("排序");
                    mListUserVehicle = mDragAdapter.getVehicleList();
                    mApplication.dbCache.saveUserVehicles(mListUserVehicle);
                    //保存车辆排序
                    new SaveVehicleSeqTask(mApplication, mListUserVehicle).execute();
                    mAdapter.setVehicleList(mListUserVehicle);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mIsSortMode = true;
                    mTvRight.setText("完成");
                    // The drag adapter is built on the first entry to sort mode and reused
                    // afterwards with the current list.
                    if (mDragAdapter == null) {
                        mDragAdapter = new VehicleDragAdapter(this, mListUserVehicle);
                    } else {
                        mDragAdapter.setVehicleList(mListUserVehicle);
                    }
                    mRecyclerView.setAdapter(mDragAdapter);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 8 reloads regardless of resultCode, in the same way as the
        // vehicle-add receiver.
        if (requestCode == 8) {
            setResult(1);
            mListUserVehicle = mApplication.dbCache.getVehicles();
            mAdapter.setVehicleList(mListUserVehicle);
            mRecyclerView.setAdapter(mAdapter);
        }
    }
}
