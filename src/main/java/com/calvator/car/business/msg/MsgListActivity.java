/*
 * The list is requested once in initViews and again on each retry click, with the same arguments.
 * The presenter answers through setMsglistData, which is the only method here that updates the
 * result area.
 */
package com.calvator.car.business.msg;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseMvpActivity;
import com.calvator.car.base.javabean.BaseResListT;
import com.calvator.car.business.msg.res.MsgListRes;

import app.presenter.MsgListPresenter;
import contract.MsgListContract;

/**
 * Messages (written from its caller MineFragment and MsgListPresenter, the original is missing):
 * loads the message categories; with none, or on failure, shows the empty area with a retry.
 */
public class MsgListActivity extends BaseMvpActivity<MsgListContract.View, MsgListPresenter>
        implements MsgListContract.View, View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_list;
    }

    @Override
    public MsgListPresenter initPresenter() {
        return new MsgListPresenter();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle("消息");
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.loadBut).setOnClickListener(this);
        presenter.loadMsgList("", true);
    }

    @Override
    public void setMsglistData(BaseResListT<MsgListRes> data) {
        // Null data, a null list and an empty list all count as empty, and each shows the error
        // area.
        boolean empty = data == null || data.getData() == null || data.getData().isEmpty();
        findViewById(R.id.erroLin).setVisibility(empty ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.erroTex)).setText(data == null ? "网络异常" : "暂无消息");
        // The retry button shows only for a null response, so an empty list offers no retry.
        findViewById(R.id.loadBut).setVisibility(data == null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.loadBut) {
            presenter.loadMsgList("", true);
        }
    }
}
