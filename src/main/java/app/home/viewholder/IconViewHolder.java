/*
 * Binds one icon entry of a home or shop grid. bind sizes the item from the screen width and the
 * number of icons, then fills in the name, the image and an optional corner badge. It starts a
 * float animation only for a dynamic badge when the caller allows it, and installs a click handler
 * that opens the entry's channel and logs an analytics event. Holders are reused, so bind resets
 * the badge views and the dynamic flag before applying the new bean.
 */
package app.home.viewholder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.payment.ChannelNavigator;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.home.res.GetIconInfoRes;
import com.umeng.analytics.MobclickAgent;

import recycler.BaseViewHolder;

import java.util.HashMap;
import java.util.Map;

import app.util.FrescoImageLoader;

import app.animation.AnimationHelper;

import app.util.AppUtils;

import display.DensityUtil;

public class IconViewHolder extends BaseViewHolder {
    public static final int TYPE_HOME = 1;
    public static final int TYPE_SHOP = 2;
    private SimpleDraweeView iconImage;
    private TextView channelName;
    private TextView subTypeText;
    private boolean dynamic = false;
    private ImageView subTypeIcon;
    private RelativeLayout container;
    private int screenWidth;
    /**
     * Measured once per holder; bind subtracts it from the screen width before dividing.
     */
    private int horizontalMargin;

    public IconViewHolder(View view) {
        super(view);
        screenWidth = DensityUtil.getScreenWidth();
        horizontalMargin = DensityUtil.dp2px(30);
        container = (RelativeLayout) findView(R.id.subLayout);
        subTypeText = (TextView) findView(R.id.subTypeTex);
        subTypeIcon = (ImageView) findView(R.id.subTypeImg1);
        iconImage = (SimpleDraweeView) findView(R.id.iconImgUrlImg);
        channelName = (TextView) findView(R.id.channelNameTex);
    }

    public void bind(BaseActivity activity, int size, GetIconInfoRes.SecondIconListBean bean, int position, boolean b, int color, int type) {
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Width per item: fewer than 5 icons share the width evenly, 5 to 7 icons divide it by
        // 5.6, exactly 8 icons use 4 columns, and more than 8 use 5. For example, with 990 px
        // available, 6 icons get 990/5.6 = 176 px each and 10 icons get 198 px.
        int i = screenWidth - horizontalMargin;
        if (size < 5) {
            layoutParams.width = i / size;
        } else if (size < 8) {
            layoutParams.width = (int) (i / 5.6f);
        } else if (size == 8) {
            layoutParams.width = i / 4;
        } else if (size > 8) {
            layoutParams.width = i / 5;
        }
        itemView.setLayoutParams(layoutParams);

        channelName.setText(AppUtils.defaultString(bean.getIconName()));

        // R.id.defaultcolor serves as the value meaning no custom colour; any other value is
        // applied directly as a colour int.
        if (color != R.id.defaultcolor) {
            channelName.setTextColor(color);
        } else {
            channelName.setTextColor(activity.getColorRes(R.color.c222222));
        }

        FrescoImageLoader.showImage(iconImage, bean.getIconImgUrl());
        subTypeText.setVisibility(View.GONE);
        subTypeIcon.setVisibility(View.GONE);
        // Reset here because the holder may still carry the previous bean's badge state.
        dynamic = false;
        GetIconInfoRes.SubscriptBeanBean subscriptBeanBean = bean.getSubscriptBean();
        if (subscriptBeanBean != null && !TextUtils.isEmpty(bean.getSubscriptBean().getSubType())) {
            dynamic = bean.getSubscriptBean().isDynamic();

            // Subtype "1" shows the copywriting followed by the unit at doubly reduced size. "2"
            // and "3" show fixed badge images. Any other subtype leaves both badge views hidden.
            if (bean.getSubscriptBean().getSubType().equals("1")) {
                subTypeText.setText(Html.fromHtml(
                        AppUtils.defaultString(bean.getSubscriptBean().getCopywriting()) + "<small><small>" + AppUtils.defaultString(bean.getSubscriptBean().getUnit()) + "</small></small>"
                ));
                subTypeText.setVisibility(View.VISIBLE);
                subTypeIcon.setVisibility(View.GONE);
            } else if (bean.getSubscriptBean().getSubType().equals("2")) {
                subTypeText.setVisibility(View.GONE);
                subTypeIcon.setVisibility(View.VISIBLE);
                subTypeIcon.setImageResource(R.mipmap.icon_index_hot);
            } else if (bean.getSubscriptBean().getSubType().equals("3")) {
                subTypeText.setVisibility(View.GONE);
                subTypeIcon.setVisibility(View.VISIBLE);
                subTypeIcon.setImageResource(R.mipmap.icon_index_new);
            }
        }
        // Animates only when the caller allows it and the badge is dynamic; otherwise any running
        // animation is cleared.
        setAnimating(b && dynamic);

        // The click records the channel under "info". type chooses the navigator call and the
        // event prefix, both using the position passed through AppUtils.padTwoDigits; any other
        // type value does nothing.
        itemView.setOnClickListener(v -> {
            Map map = new HashMap();
            map.put("info", bean.getChannel());
            if (type == TYPE_HOME) {
                ChannelNavigator.openChannel(activity, bean, bean.getChannel(), bean.getIconName(), bean.getLinkAddress(), null, bean.getIconServiceMap());
                MobclickAgent.onEvent(context, "home_second_project_"+AppUtils.padTwoDigits(position), map);
            } else if (type == TYPE_SHOP) {
                ChannelNavigator.openChannelWithExtras(activity, bean, bean.getChannel(), bean.getIconName(), bean.getLinkAddress(), null, bean.getIconServiceMap(), null, false);
                MobclickAgent.onEvent(context, "shop_list_ico_"+AppUtils.padTwoDigits(position), map);
            }

        });
    }

    /**
     * Does nothing when the container view was not found.
     */
    public void setAnimating(boolean b) {
        if (container != null) {
            if (b) {
                AnimationHelper.getInstance().startFloatAnimation(container);
            } else {
                container.clearAnimation();
            }
        }
    }

}
