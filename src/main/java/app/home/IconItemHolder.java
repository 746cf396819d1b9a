/*
 * Binds one home-page icon entry to a list-item view: its title, a remote icon image and an
 * optional corner mark that can float with an animation. Callers first let initView look up the
 * child views, then call bindItem for the grid style or bindSimpleItem for the compact style. Both
 * size the item to the screen width, set the title and image, and install a click listener. The
 * fields isDynamic and titleColor keep state between calls, so updateSubAnimation and
 * setTitleColor can reapply the last mark animation and title color after a rebind.
 */
package app.home;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.callback2.ItemClickCallback;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.business.home.res.GetIconInfoRes;
import com.umeng.analytics.MobclickAgent;

import app.ui.state.BaseStateView;

import display.DensityUtil;

import java.util.HashMap;
import java.util.Map;

import app.util.FrescoImageLoader;
import app.util.AppUtils;

import app.animation.AnimationHelper;

import app.fragment.ArgumentFragment;

/**
 * 首页ICON视图
 */
public class IconItemHolder extends BaseStateView {

    private TextView titleText;
    private TextView subText;
    private ImageView subIcon;
    private SimpleDraweeView iconImage;
    private LinearLayout subTextBox;
    private RelativeLayout subLayout;

    /**
     * Holds the color last given to setTitleColor; the resource id R.id.defaultcolor is a sentinel
     * meaning "use the default dark text color", so each bind reapplies whatever color the host
     * chose.
     */
    private int titleColor = R.id.defaultcolor;
    /**
     * Set only by a bindItem whose entry has a non-empty mark type; other binds leave the previous
     * value, which updateSubAnimation then reads.
     */
    private boolean isDynamic = false;
    private ArgumentFragment host;

    public IconItemHolder(ArgumentFragment fragment, View view) {
        super(fragment.self, view);
        host = fragment;
    }

    /**
     * Grid-style sizing: the width is a fifth of the screen whatever spanCount is, e.g. 1080 px
     * gives 216 px per item, and the icon becomes a 46 dp square. The casts require a LinearLayout
     * parent for the item and a ConstraintLayout parent for the icon.
     */
    private void sizeIconLayout(int position, int spanCount) {
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) view.getLayoutParams();
        ll.width = DensityUtil.getScreenWidth() / 5; // 固定5列
        view.setLayoutParams(ll);

        int sizeInPixel = DensityUtil.dp2px(46);
        ConstraintLayout.LayoutParams cl = (ConstraintLayout.LayoutParams) iconImage.getLayoutParams();
        cl.width = sizeInPixel;
        cl.height = sizeInPixel;
    }

    /**
     * Compact-style sizing: the icon gets new 47 dp square LinearLayout params, and the item width
     * is the screen minus 30 dp split over spanCount columns, e.g. (1080 - 90) / 3 = 330 px when
     * 30 dp is 90 px. A spanCount of zero throws on the division.
     */
    private void sizeSubLayout(int position, int spanCount) {
        int sizeInPixel = DensityUtil.dp2px(47);
        LinearLayout.LayoutParams cl = new LinearLayout.LayoutParams(sizeInPixel, sizeInPixel);
        iconImage.setLayoutParams(cl);

        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) view.getLayoutParams();
        int marginInPixel = DensityUtil.dp2px(30);
        ll.width = (DensityUtil.getScreenWidth() - marginInPixel) / spanCount;
        view.setLayoutParams(ll);
    }

    /**
     * Records an analytics event whose id is the zero-padded position, e.g. position 3 gives
     * "home_project_03", with the channel as the "info" parameter, then forwards the position to
     * the callback.
     */
    private void onItemClicked(GetIconInfoRes.FirstIconListBean icon, int a, ItemClickCallback cb, View v) {

        //统计,参数为频道(info)
        Map<String, String> event = new HashMap<>();
        event.put("info", icon.getChannel());
        //统计,参数为位置(map)
        String dataId = "home_project_" + AppUtils.padTwoDigits(a);
        MobclickAgent.onEvent(host.self, dataId, event);

        cb.onItemClick(a);
    }

    @Override
    public void initView() {
        titleText = (TextView) findView(R.id.channelNameTex);
        subText = (TextView) findView(R.id.subTypeTex);
        subIcon = (ImageView) findView(R.id.subTypeImg);
        subLayout = (RelativeLayout) findView(R.id.subLayout);
        subTextBox = (LinearLayout) findView(R.id.subTypeTexll);
        iconImage = (SimpleDraweeView) findView(R.id.iconImgUrlImg);
    }

    /**
     * Views are recycled, so every mark view is hidden and its animation cleared before this
     * entry's mark is shown; otherwise a mark from an earlier entry could remain.
     */
    public void bindItem(GetIconInfoRes.FirstIconListBean icon, int a, int spanCount, ItemClickCallback cb) {

        sizeIconLayout(a, spanCount);

        titleText.setText(AppUtils.defaultString(icon.getIconName()));
        setTitleColor(this.titleColor);
        FrescoImageLoader.showImage(iconImage, icon.getIconImgUrl());
        subIcon.setVisibility(View.GONE);
        subText.setVisibility(View.GONE);
        subText.clearAnimation();
        subTextBox.setVisibility(View.GONE);
        subTextBox.clearAnimation();

        // Type "1" shows the copy text with the unit wrapped in two small tags so it renders
        // smaller; "2" and "3" show the hot or new icon; any other non-empty type leaves all marks
        // hidden but still updates the animation.
        if (icon.getSubscriptBean() != null && !TextUtils.isEmpty(icon.getSubscriptBean().getSubType())) {

            isDynamic = icon.getSubscriptBean().isDynamic();

            // 更新SubBox内容
            if (icon.getSubscriptBean().getSubType().equals("1")) { // 文字标记
                String title = icon.getSubscriptBean().getCopywriting();
                title = AppUtils.defaultString(title);
                String unit = icon.getSubscriptBean().getUnit();
                unit = AppUtils.defaultString(unit);
                unit = "<small><small>" + unit + "</small></small>";
                subText.setText(Html.fromHtml(title + unit));
                subText.setVisibility(View.VISIBLE);
                subTextBox.setVisibility(View.VISIBLE);
            } else if (icon.getSubscriptBean().getSubType().equals("2")) { // 热点标记
                subIcon.setVisibility(View.VISIBLE);
                subIcon.setImageResource(R.mipmap.icon_index_bighot);
                subText.setVisibility(View.GONE);
            } else if (icon.getSubscriptBean().getSubType().equals("3")) { // 新标记
                subIcon.setVisibility(View.VISIBLE);
                subIcon.setImageResource(R.mipmap.icon_index_bignew);
                subText.setVisibility(View.GONE);
            }
            updateSubAnimation();
        }

        // The lambda captures this entry and position, so a recycled view reports the entry it
        // currently shows.
        view.setOnClickListener((v) -> onItemClicked(icon, a, cb, v));
    }

    /**
     * Compact binding: no corner mark and no analytics event; a click goes straight to the
     * callback.
     */
    public void bindSimpleItem(GetIconInfoRes.FirstIconListBean icon, int a, int spanCount, ItemClickCallback cb) {

        sizeSubLayout(a, spanCount);

        titleText.setText(AppUtils.defaultString(icon.getIconName()));
        setTitleColor(this.titleColor);
        FrescoImageLoader.showImage(iconImage, icon.getIconImgUrl());
        view.setOnClickListener(v -> cb.onItemClick(a));
    }

    public void clearSubAnimation() {
        if (subLayout != null) {
            subLayout.clearAnimation();
        }
    }

    /**
     * Does nothing until initView has found subLayout; otherwise starts or clears the float
     * animation from the last bound isDynamic value, so a host can reapply it without rebinding.
     */
    public void updateSubAnimation() {
        if (subLayout != null) {
            if (isDynamic) {
                AnimationHelper.getInstance().startFloatAnimation(subLayout);
            } else {
                clearSubAnimation();
            }
        }
    }

    /**
     * The argument is a color value, except the R.id.defaultcolor sentinel, which selects the
     * c222222 color resource instead.
     */
    public void setTitleColor(int color) {
        titleColor = color;
        if (color != R.id.defaultcolor) {
            titleText.setTextColor(color);
        } else {
            titleText.setTextColor(activity.getColorRes(R.color.c222222));
        }
    }
}
