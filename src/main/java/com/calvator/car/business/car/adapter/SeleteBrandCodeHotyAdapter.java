/*
 * Binds hot-brand rows: each shows a BrandList's name and logo, and tapping the row hands that
 * BrandList to the ResultCallback2 from the constructor. Logos load through FrescoImageLoader from
 * brand_url, or from a local placeholder when the URL is empty. Row views are reused through a
 * HotBrandViewHolder kept as the view tag. The position field is only stored and returned through
 * its getter and setter.
 */
package com.calvator.car.business.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.callback2.ResultCallback2;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.base.adpter.XYBaseAdapter;
import com.calvator.car.business.car.javabean.res.BrandList;

import java.util.List;

import app.util.FrescoImageLoader;

/**
 * 热门品牌适配器
 */
public class SeleteBrandCodeHotyAdapter extends XYBaseAdapter<BrandList> {
    private int position;
    private LayoutInflater inflater;
    /**
     * May be null; taps are then ignored by onBrandClick.
     */
    private ResultCallback2<BrandList> mIgetOneT;

    public SeleteBrandCodeHotyAdapter(List<BrandList> data, Context context, ResultCallback2<BrandList> mIgetOneT) {
        super(data, context);
        this.mIgetOneT = mIgetOneT;
    }

    private void onBrandClick(BrandList data, View v) {
        if (mIgetOneT != null) {
            mIgetOneT.getOneT(data);
        }
    }

    public int getPosition() {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        HotBrandViewHolder viewHolder = null;
        if (view == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_hot_selete_brand_code, null);
            viewHolder = new HotBrandViewHolder();
            viewHolder.nameTex = (TextView) view.findViewById(R.id.brandNameTex);
            viewHolder.brandImg = (SimpleDraweeView) view.findViewById(R.id.brandImg);
            viewHolder.itemLayout = view.findViewById(R.id.item_carbrand);
            view.setTag(viewHolder);
        } else {
            viewHolder = (HotBrandViewHolder) view.getTag();
        }
        // Final so the click lambda keeps the item bound at this position. Rebinding the view sets
        // a new listener that replaces it.
        final BrandList data = this.data.get(position);
        viewHolder.nameTex.setText(data.getBrand_name());

        // Both branches load an image so a reused row never keeps the previous brand's logo.
        if (!TextUtils.isEmpty(data.getBrand_url())) {
            FrescoImageLoader.showImage(viewHolder.brandImg, data.getBrand_url());
        } else {
            FrescoImageLoader.showResource(viewHolder.brandImg, R.mipmap.my_car_hint);
        }
        viewHolder.itemLayout.setOnClickListener(v -> onBrandClick(data, v));

        return view;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public static class HotBrandViewHolder {
        public TextView nameTex;
        public SimpleDraweeView brandImg;
        public View itemLayout;

    }
}
