/*
 * Adapter for the store search history and keyword list. A row whose shopCode is "-99" is the bold
 * "搜索历史" title row and shows a delete icon. Other rows show the shop name, with the current
 * keyword highlighted when one is set. Delete taps report the row position to the
 * PositionClickListener.
 */
package com.calvator.car.business.store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback2.PositionClickListener;

import com.calvator.car.R;
import com.calvator.car.base.adpter.XYBaseAdapter;
import com.calvator.car.business.transfer.res.SearchStoreData;

import java.util.List;

import app.util.AppUtils;

/**
 * 类描述：搜索门店历史记录
 */
public class SeekCarWashKeyWordAdapter extends XYBaseAdapter<SearchStoreData> {

    private LayoutInflater inflater;
    /**
     * The current search keyword. It is read on each bind, so the list has to be redrawn after
     * setKeywordStr for the new value to take effect.
     */
    private String keywordStr;
    private PositionClickListener viewClickListener;

    public SeekCarWashKeyWordAdapter(List<SearchStoreData> data, Context context) {
        super(data, context);
    }

    /**
     * Assumes setViewClickListener was called before any delete icon can be tapped.
     */
    private void onDeleteClick(int position, View v) {
        viewClickListener.click(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeywordViewHolder keywordViewHolder;
        if (convertView == null) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.item_seek_car_wash_keyword,
                    null);
            keywordViewHolder = new KeywordViewHolder();
            keywordViewHolder.shopNameText = convertView.findViewById(R.id.carwashdetails_shopname);
            keywordViewHolder.deleteImg = convertView.findViewById(R.id.deleteImg);
            convertView.setTag(keywordViewHolder);
        } else {
            keywordViewHolder = (KeywordViewHolder) convertView.getTag();
        }
        SearchStoreData mSearchStoreData = data.get(position);
        // shopCode 为 "-99" 的是"搜索历史"标题行
        if (!TextUtils.isEmpty(mSearchStoreData.getShopCode()) && mSearchStoreData.getShopCode().equals("-99")) {
            keywordViewHolder.deleteImg.setVisibility(View.VISIBLE);
        } else {
            keywordViewHolder.deleteImg.setVisibility(View.INVISIBLE);
        }
        // Attached on every row, but only the title row's icon is visible and so can be tapped.
        keywordViewHolder.deleteImg.setOnClickListener(v -> onDeleteClick(position, v));
        // Like the check just above, this check accepts a null shopCode.
        if (!"-99".equals(mSearchStoreData.getShopCode())) {
            keywordViewHolder.shopNameText.setTextColor(context.getResources().getColor(R.color.c222222));
            keywordViewHolder.shopNameText.getPaint().setFakeBoldText(false);
            // Highlighting happens only when both the keyword and the shop name are non-empty.
            // Otherwise the name is shown as it is.
            if (!TextUtils.isEmpty(keywordStr)) {
                if (!TextUtils.isEmpty(mSearchStoreData.getShopName())) {
                    keywordViewHolder.shopNameText.setText(AppUtils.highlightText(context.getResources().getColor(R.color.c999999), mSearchStoreData.getShopName(), keywordStr));
                } else {
                    keywordViewHolder.shopNameText.setText(mSearchStoreData.getShopName());
                }
            } else {
                keywordViewHolder.shopNameText.setText(mSearchStoreData.getShopName());
            }
        } else {
            // Bold is turned on here and turned off in the other branch, because recycled views
            // keep their paint settings.
            keywordViewHolder.shopNameText.setTextColor(context.getResources().getColor(R.color.c222222));
            keywordViewHolder.shopNameText.getPaint().setFakeBoldText(true);
            keywordViewHolder.shopNameText.setTextColor(context.getResources().getColor(R.color.c222222));
            keywordViewHolder.shopNameText.setText("搜索历史");
        }
        return convertView;
    }

    public void setKeywordStr(String keywordStr) {
        this.keywordStr = keywordStr;
    }

    public void setViewClickListener(PositionClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    public static class KeywordViewHolder {
        public TextView shopNameText;
        public ImageView deleteImg;
    }

}
