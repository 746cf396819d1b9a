/*
 * List adapter for service evaluations. Each row shows the shop photo, the shop name, a formatted
 * creation date and a comment button. Rows reuse convertView through an EvaluaterViewHolder stored
 * in the view tag. The button reports the row position to the PositionClickListener set through
 * setViewClickListener.
 */
package com.calvator.car.business.store.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback2.PositionClickListener;

import com.facebook.common.util.UriUtil;
import com.calvator.car.R;
import com.calvator.car.base.adpter.XYBaseAdapter;
import com.calvator.car.business.store.res.EveluteInfData;

import java.util.List;

import app.util.AppUtils;
import app.util.DateUtils;

/**
 * 类描述：服务评价适配器
 */
public class CWEvaluaterAdapter extends XYBaseAdapter<EveluteInfData> {

    /**
     * Obtained from the system service the first time a row is inflated and kept for later rows.
     */
    private LayoutInflater inflater;
    private PositionClickListener viewClickListener;

    public CWEvaluaterAdapter(List<EveluteInfData> data, Context context) {
        super(data, context);
    }

    /**
     * Assumes setViewClickListener was called before any comment button can be tapped.
     */
    private void onCommentClicked(int position, View v) {
        viewClickListener.click(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EvaluaterViewHolder evaluaterViewHolder;
        // Only new rows inflate the layout and look up their child views. Recycled rows get their
        // holder back from the tag, so every field below must be set on each call to overwrite old
        // data.
        if (convertView == null) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.item_car_wash_evaluate_succeed,
                    null);
            evaluaterViewHolder = new EvaluaterViewHolder();
            evaluaterViewHolder.shopImg = convertView.findViewById(R.id.shopImg);
            evaluaterViewHolder.shopNameText = convertView.findViewById(R.id.carwashdetails_shopname);
            evaluaterViewHolder.createDateText = convertView.findViewById(R.id.createDate);
            evaluaterViewHolder.commentButton = convertView.findViewById(R.id.commentBut);
            convertView.setTag(evaluaterViewHolder);
        } else {
            evaluaterViewHolder = (EvaluaterViewHolder) convertView.getTag();
        }
        EveluteInfData mEveluteInfData = data.get(position);
        // With no door photo URL, a local mipmap resource is loaded through a resource-scheme Uri,
        // so reused rows never keep another shop's image.
        if (!TextUtils.isEmpty(mEveluteInfData.getDoorPhotoUrl())) {
            evaluaterViewHolder.shopImg.setImageURI(Uri.parse(mEveluteInfData.getDoorPhotoUrl()));
        } else {
            Uri imageUri = new Uri.Builder()
                    .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                    .path(String.valueOf(R.mipmap.xcmdmr))
                    .build();
            evaluaterViewHolder.shopImg.setImageURI(imageUri);
        }
        evaluaterViewHolder.shopNameText.setText(AppUtils.defaultString(mEveluteInfData.getShopName()));
        if (!TextUtils.isEmpty(mEveluteInfData.getCreateDate())) {
            // The date is parsed strictly and then reformatted. If parsing throws, the raw string
            // is shown as it is.
            try {
                evaluaterViewHolder.createDateText.setText(DateUtils.formatDate(DateUtils.parseDateTimeStrict(mEveluteInfData.getCreateDate()).getTime()));
            } catch (Exception e) {
                evaluaterViewHolder.createDateText.setText(mEveluteInfData.getCreateDate());
            }

        } else {
            // Clears the date so a recycled row does not show the previous item's date.
            evaluaterViewHolder.createDateText.setText("");
        }
        // The listener is set again on each bind because a recycled button would otherwise report
        // the position of its earlier row.
        evaluaterViewHolder.commentButton.setOnClickListener(v -> CWEvaluaterAdapter.this.onCommentClicked(position, v));
        return convertView;
    }

    public void setViewClickListener(PositionClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    public static class EvaluaterViewHolder {
        public ImageView shopImg;
        public TextView shopNameText;
        public TextView createDateText;
        public Button commentButton;
    }

}
