/*
 * Fills one promotional ad slot from an ad info bean: the image goes to a Fresco view, the title
 * to a text view, and an optional price and crossed-out original price are shown or hidden
 * depending on whether the bean carries them. The constructor finds the four views by ids the
 * caller passes, so one class can serve several slot layouts. bind must run after construction; it
 * also wires the click on a view the caller gives, which logs an analytics event and hands the
 * bean to ChannelNavigator.
 */
package app.home;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

import app.payment.ChannelNavigator;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.home.res.GetAdInfoRes;
import com.umeng.analytics.MobclickAgent;

import app.ui.state.BaseStateView;

import java.util.HashMap;

import app.util.AppUtils;
import app.util.FrescoImageLoader;
import app.util.SpanBuilder;

/**
 *
 * 描述:特价特惠
 */
public class AdBannerHolder extends BaseStateView {

    private SimpleDraweeView imageView;
    private TextView titleView;
    private TextView priceView;
    private TextView costView;

    public AdBannerHolder(BaseActivity activity, View view, @IdRes int idImage, @IdRes int idTitle, @IdRes int idPrice, @IdRes int idCost) {
        super(activity, view);
        imageView = (SimpleDraweeView) findView(idImage);
        titleView = (TextView) findView(idTitle);
        priceView = (TextView) findView(idPrice);
        costView = (TextView) findView(idCost);
    }

    /**
     * @param info 广告数据
     * @param tag  统计事件前缀
     * @param idx  位置
     */
    private void onItemClick(GetAdInfoRes.AdveMapBean.AdveInfoListBean info, String tag, int idx, View view) {
        // The event name is the tag followed by AppUtils.padTwoDigits(idx), so each slot position
        // in one banner group logs its own event, with the channel code as extra data.
        HashMap<String, String> ext = new HashMap<>();
        ext.put("info", info.getChannel());
        MobclickAgent.onEvent(activity, tag + AppUtils.padTwoDigits(idx), ext);
        ChannelNavigator.navigate(activity, info, info.getChannel(), info.getApplicationName(), info.getLinkAddress());
    }

    /**
     * The click listener goes on v, not on the views found in the constructor, so the caller
     * chooses the clickable area; binding again replaces the earlier listener.
     */
    public void bind(GetAdInfoRes.AdveMapBean.AdveInfoListBean info, View v, String tag, int idx) {
        FrescoImageLoader.loadImage(imageView, info.getAdveImgUrl());
        titleView.setText(info.getMainTitle());
        // With no current price, both price views are hidden, even when a cost price exists.
        if (TextUtils.isEmpty(info.getMainTitlePrice())) {
            priceView.setVisibility(View.GONE);
            costView.setVisibility(View.GONE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            String str = String.format("¥%s", AppUtils.trimTrailingZeros(info.getMainTitlePrice()));
            priceView.setText(SpanBuilder.INSTANCE.setText(str).setSize(0, 1, 10, true).getBuilder());
            if (!TextUtils.isEmpty(info.getMainCostPrice())) {
                costView.setVisibility(View.VISIBLE);
                costView.setText(AppUtils.formatYuan(info.getMainCostPrice()));
                // setFlags replaces the paint's whole flag set with strike-through plus
                // anti-aliasing.
                costView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                costView.setVisibility(View.GONE);
            }
        }
        v.setOnClickListener(view -> {
            onItemClick(info, tag, idx, view);
        });
    }

    public void setContentVisible(boolean visible) {
        imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        priceView.setVisibility(visible ? View.VISIBLE : View.GONE);
        costView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initView() {
    }


}
