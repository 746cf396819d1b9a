/*
 * Adapter for evaluation label chips. Each row shows a label name on a rounded background whose
 * text and fill colours depend on whether the label's isClick value is "1". Rows reuse convertView
 * through a LabelViewHolder kept in the view tag.
 */
package com.calvator.car.business.store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.calvator.car.R;
import com.calvator.car.base.adpter.XYBaseAdapter;
import com.calvator.car.business.store.res.CWLabelList;
import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLTextView;

import java.util.List;

import display.DensityUtil;
import app.util.AppUtils;

/**
 * 类描述：标签适配器
 */
public class CWEvaluteLabeldapter extends XYBaseAdapter<CWLabelList> {

    public CWEvaluteLabeldapter(List<CWLabelList> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LabelViewHolder labelViewHolder;
        if (convertView == null) {
            convertView = AppUtils.inflateView(context, R.layout.item_car_wash_label);
            labelViewHolder = new LabelViewHolder();
            labelViewHolder.labelNameText = convertView.findViewById(R.id.labelNameTex);
            convertView.setTag(labelViewHolder);
        } else {
            labelViewHolder = (LabelViewHolder) convertView.getTag();
        }
        CWLabelList CWLabelList = data.get(position);
        labelViewHolder.labelNameText.setText(AppUtils.defaultString(CWLabelList.getLabelName()));
        // A new drawable builder is made on each bind with a 12.5dp corner radius, converted to
        // pixels, so chips never share background state.
        DrawableCreator.Builder builder = new DrawableCreator.Builder().setCornersRadius(DensityUtil.dp2px(12.5f));
        // Only the exact string "1" gives the selected colours. Null, empty or any other value
        // gives the unselected colours.
        if (TextUtils.equals(CWLabelList.getIsClick(), "1")) {
            labelViewHolder.labelNameText.setTextColor(context.getResources().getColor(R.color.cff5400));
            builder.setSolidColor(ContextCompat.getColor(context, R.color.cfff7f3));
        } else {
            labelViewHolder.labelNameText.setTextColor(context.getResources().getColor(R.color.c222222));
            builder.setSolidColor(ContextCompat.getColor(context, R.color.cf8f8f8));
        }
        // The background is set on every bind so a recycled chip switches state correctly.
        labelViewHolder.labelNameText.setBackground(builder.build());
        return convertView;
    }

    public static class LabelViewHolder {
        public BLTextView labelNameText;
    }
}
