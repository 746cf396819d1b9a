/*
 * Shows a list of Widget entries as RecyclerView rows, each with a name, a text label, an icon and
 * an optional badge image. The adapter passes itself as the click listener to every
 * WidgetViewHolder it creates, so a tap on a row's root view comes back to onWidgetItemClick with
 * that row's position. The click handler logs an analytics event and then passes the widget's
 * motion type, value and relation to ServicesActionUtil. The list is held by reference, and all
 * images go through the application's shared imageLoader with memory and disk caching.
 */
package com.calvator.car.adapter;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvator.car.KplusApplication;
import com.calvator.car.R;
import com.calvator.car.model.Widget;
import display.DensityUtil;
import com.calvator.car.util.EventAnalysisUtil;
import com.calvator.car.util.ServicesActionUtil;
import com.calvator.car.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WidgetAdapter extends RecyclerView.Adapter implements WidgetViewHolder.WidgetHolderClickListener
{
    private Context mContext;
    private List<Widget> mList;
    private DisplayImageOptions optionsPhoto;
    private KplusApplication mApp;

    public WidgetAdapter(Context context, List<Widget> list)
    {
        mContext = context;
        mList = list;
        // The cast requires context to be an Activity whose application is a KplusApplication; any
        // other Context throws ClassCastException here.
        mApp = (KplusApplication) ((Activity)mContext).getApplication();

        optionsPhoto = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_widget, parent, false);
        return new WidgetViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        Widget widget = mList.get(position);
        WidgetViewHolder vh = (WidgetViewHolder) holder;
        vh.mName.setText(widget.getName());
        vh.mTextLabel.setText(widget.getTextLable());
        mApp.imageLoader.displayImage(widget.getIcon(), vh.mIcon, optionsPhoto);

        // Rows are recycled, so the badge view may still have a pending load or a drawable from an
        // earlier widget. Cancelling and clearing it first keeps that old badge off this row, and
        // leaves the badge blank when the widget has no label.
        mApp.imageLoader.cancelDisplayTask(vh.mImgLabel);
        vh.mImgLabel.setImageDrawable(null);
        // A remote badge image takes priority over the common label; a common label other than the
        // four known words leaves the badge empty.
        if (! StringUtils.isEmpty(widget.getImgLable()))
        {
            mApp.imageLoader.displayImage(widget.getImgLable(), vh.mImgLabel, optionsPhoto);
        }
        else if (! StringUtils.isEmpty(widget.getCommonLable()))
        {
            if ("new".equals(widget.getCommonLable()))
                vh.mImgLabel.setImageResource(R.drawable.tooltag_new);
            else if ("awesome".equals(widget.getCommonLable()))
                vh.mImgLabel.setImageResource(R.drawable.tooltag_niu);
            else if ("hot".equals(widget.getCommonLable()))
                vh.mImgLabel.setImageResource(R.drawable.tooltag_hot);
            else if ("cool".equals(widget.getCommonLable()))
                vh.mImgLabel.setImageResource(R.drawable.tooltag_cool);
        }
    }

    @Override
    public int getItemCount()
    {
        return null != mList ? mList.size() : 0;
    }

    public int getItemHeight()
    {
        // A fixed row height of 96dp, converted to pixels for this context's screen density.
        return DensityUtil.dp2px(mContext, 96);
    }

    @Override
    public void onWidgetItemClick(WidgetViewHolder vh, int position)
    {
        // Taps on a holder with no adapter position are dropped, and so are widgets that lack a
        // motion type or value; neither case is logged.
        if (position == RecyclerView.NO_POSITION)
            return;
        Widget widget = mList.get(position);
        if (StringUtils.isEmpty(widget.getMotionType()) || StringUtils.isEmpty(widget.getMotionValue()))
            return;

        Map<String, String> map = new HashMap<>();
        map.put("tool_id", "" + widget.getId());
        EventAnalysisUtil.onEvent(mContext, "click_tool", "常用工具点击", map);

        ServicesActionUtil servicesAction = new ServicesActionUtil(mContext);
        servicesAction.onClickAction(widget.getMotionType(), widget.getMotionValue(), widget.getMotionValueRelation());
    }
}
