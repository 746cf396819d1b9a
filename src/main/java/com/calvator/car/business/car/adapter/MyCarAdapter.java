/*
 * Backs the "my cars" list, binding one LoveCarData per row: plate, brand and model text, brand
 * logo, default badge, and edit and delete controls. Row taps go to the IntCallback given to the
 * constructor. Select, default and delete taps go to the CarItemClickListener set later. Edit
 * opens AddCarActivity directly. The isShwoDelICon flag decides whether the edit and delete
 * controls appear, and it is read only in onBind.
 */
package com.calvator.car.business.car.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.callback2.IntCallback;
import app.callback2.CarItemClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.car.AddCarActivity;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.umeng.analytics.MobclickAgent;

import org.byteam.superadapter.SuperViewHolder;

import java.util.List;

import app.util.AppUtils;
import app.util.FrescoImageLoader;

import org.byteam.superadapter.SuperAdapter;

/**
 * 我的车辆列表适配器
 */
public class MyCarAdapter extends SuperAdapter<LoveCarData> {
    private BaseActivity mSelf;
    private IntCallback mIgetOneInt;
    /**
     * Has no null check where it is used, so setViewClickListener1 must be called before a user
     * can tap select, default or delete.
     */
    private CarItemClickListener viewClickListener1;
    private boolean isShwoDelICon;

    public MyCarAdapter(BaseActivity self, List<LoveCarData> items, IntCallback iGetOneInt) {
        super(self, items, R.layout.item_my_car);
        this.mSelf = self;
        this.mIgetOneInt = iGetOneInt;
    }

    /**
     * Records the "car_list_edit" analytics event before opening AddCarActivity with the row's
     * data and position.
     */
    private void onEditClick(LoveCarData data, int position, View v) {
        MobclickAgent.onEvent(mSelf, "car_list_edit");
        AddCarActivity.startActivity(mSelf, data, position, null);
    }

    /**
     * Select and default taps both reach the same click(position) callback, so the listener cannot
     * tell which control was tapped.
     */
    private void onSelectClick(int position, View v) {
        viewClickListener1.click(position);
    }

    private void onDefaultClick(int position, View v) {
        viewClickListener1.click(position);
    }

    private void onDeleteClick(int position, View v) {
        viewClickListener1.deleteClick(position);
    }

    private void onItemClick(int position, View v) {
        mIgetOneInt.getOneInt(position);
    }

    public void setViewClickListener1(CarItemClickListener viewClickListener1) {
        this.viewClickListener1 = viewClickListener1;
    }

    /**
     * Rows that are already bound keep their old edit and delete visibility until onBind runs for
     * them again.
     */
    public void setisShwoDelICon(boolean isShwoDelICon) {
        this.isShwoDelICon = isShwoDelICon;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int position, LoveCarData data) {

        TextView plateNumberTex = (TextView) holder.findView(R.id.plateNumber);//车牌号
        TextView brandNameTex = (TextView) holder.findView(R.id.brandNameTex);//品牌名称
        SimpleDraweeView brandImg = (SimpleDraweeView) holder.findView(R.id.brandImg);
        ImageView defaultVehicleImg = (ImageView) holder.findView(R.id.defaultVehicleImg);//默认车辆标签
        ImageView selectImg = (ImageView) holder.findView(R.id.item_voucher_seleteImg);//选择按钮
        TextView defaultVehicleTex = (TextView) holder.findView(R.id.defaultVehicleTex);//设置默认车辆

        ImageView deleteImg = (ImageView) holder.findView(R.id.deleteImg);//删除
        View itemLayout = holder.findView(R.id.linItem);//item布局
        TextView editTex = (TextView) holder.findView(R.id.mycar_edit);//编辑按钮

        // Both branches set the text colour because views are reused, so a row reused from an
        // unfinished plate would otherwise keep the warning colour.
        if (TextUtils.isEmpty(data.getPlateNumber())) {
            plateNumberTex.setText("车牌信息未完善");
            plateNumberTex.setTextColor(ContextCompat.getColor(mSelf,R.color.cfd7e2d));
        } else {
            plateNumberTex.setTextColor(ContextCompat.getColor(mSelf,R.color.c222222));
            plateNumberTex.setText(AppUtils.nullToEmpty(data.getPlateNumber()));
        }

        // Brand and model are each passed through AppUtils.nullToEmpty and joined by one space, so
        // brand "X" with model "Y" shows "X Y".
        brandNameTex.setText(String.format("%s %s", AppUtils.nullToEmpty(data.getBrandName()), AppUtils.nullToEmpty(data.getModelName())));
        // A car counts as default only when isDefault is exactly "1". INVISIBLE keeps the badge's
        // space so non-default rows line up.
        if (!TextUtils.isEmpty(data.getIsDefault()) && data.getIsDefault().equals("1")) {
            defaultVehicleImg.setVisibility(View.VISIBLE);
            selectImg.setImageResource(R.mipmap.icon_selete_yuan);
        } else {
            defaultVehicleImg.setVisibility(View.INVISIBLE);//设置为隐身模式
            selectImg.setImageResource(R.mipmap.icon_selete_yuan_off);
        }
        if (!TextUtils.isEmpty(data.getBrandUrl())) {
            FrescoImageLoader.showImage(brandImg, data.getBrandUrl());
        } else {
            FrescoImageLoader.showResource(brandImg, R.mipmap.my_car_hint);
        }
        //编辑按钮
        editTex.setVisibility(View.GONE);
        editTex.setOnClickListener(null);

        if (isShwoDelICon) {
            editTex.setVisibility(View.VISIBLE);
            // The lambda captures this bind's data and position, and every later onBind replaces
            // it.
            editTex.setOnClickListener(v -> onEditClick(data, position, v));
        }

        //选择按钮
        selectImg.setOnClickListener(v -> onSelectClick(position, v));

        defaultVehicleTex.setOnClickListener(v -> onDefaultClick(position, v));

        deleteImg.setVisibility(isShwoDelICon ? View.VISIBLE : View.GONE);
        deleteImg.setOnClickListener(v -> onDeleteClick(position, v));
        itemLayout.setOnClickListener(v -> onItemClick(position, v));

    }

}
