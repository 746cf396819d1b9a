/*
 * Base list screen. initViews finds R.id.xrecyclerview and attaches a SuperAdapter over mTLists,
 * with rows inflated from getItemLayoutID and each bind forwarded to the subclass's onBindData.
 */
package com.calvator.car.base.activity;

import android.os.Bundle;

import androidx.annotation.LayoutRes;

import com.calvator.car.R;
import com.calvator.car.view.recycleview.YRecyclerView;

import org.byteam.superadapter.SuperViewHolder;
import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;

public abstract class BaseListActivity<T> extends BaseMVVMActivity {

    public YRecyclerView mRecyclerview;
    public SuperAdapter<T> mSuperAdapter;
    public List<T> mTLists = new ArrayList<>();

    @Override
    public void initViews(Bundle savedInstanceState) {
        mRecyclerview = (YRecyclerView) findViewById(R.id.xrecyclerview);
        mSuperAdapter = new SuperAdapter<T>(self, mTLists, getItemLayoutID()) {
            @Override
            public void onBind(SuperViewHolder viewHolder, int viewType, int layoutPosition, T item) {
                BaseListActivity.this.onBindData(viewHolder, viewType, layoutPosition, item);
            }
        };
        mRecyclerview.setAdapter(mSuperAdapter);
    }

    @LayoutRes
    public abstract int getItemLayoutID();

    public abstract void onBindData(SuperViewHolder viewHolder, int viewType, int layoutPosition, T item);
}
