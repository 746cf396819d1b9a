/*
 * Shows a row of four home-page ad images sized to the screen, each opening its ad target when
 * tapped. The constructor finds the four image views itself, so initView has nothing to do.
 * bindAds hides the row, validates the list, then shows and fills it, giving all four images the
 * height-to-width ratio of the first ad's space.
 */
package app.home;

import android.view.View;
import android.widget.LinearLayout;

import app.payment.AdJumper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.business.home.res.GetAdInfoRes;
import com.umeng.analytics.MobclickAgent;

import app.ui.state.BaseStateView;

import display.DensityUtil;

import java.util.List;

import app.util.FrescoImageLoader;
import app.util.AppUtils;

import app.fragment.ArgumentFragment;

/**
 * 首页广告视图.
 */
public class IndexAdHolder extends BaseStateView {

    /**
     * Filled in the constructor in list order; slot i always shows list entry i.
     */
    private SimpleDraweeView ad[] = new SimpleDraweeView[4]; //四张图片

    public IndexAdHolder(ArgumentFragment fragment, View view) {
        super(fragment, view);

        ad[0] = (SimpleDraweeView) findView(R.id.indexhead_ad1);
        ad[1] = (SimpleDraweeView) findView(R.id.indexhead_ad2);
        ad[2] = (SimpleDraweeView) findView(R.id.indexhead_ad3);
        ad[3] = (SimpleDraweeView) findView(R.id.indexhead_ad4);
    }

    @Override
    public void initView() {
        // Empty
    }

    /**
     * 设置广告数据,在adInfoTypeOne中根据位置Index获取当前广告数据
     */
    public void bindAds(List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> adInfoTypeOne) {

        // Hidden first so any early return leaves the row hidden rather than showing stale ads.
        // Four non-null entries and a positive width and height on the first are required; the
        // size check also guards the later division.
        setVisible(false);

        if (adInfoTypeOne == null || adInfoTypeOne.size() < 4
                || adInfoTypeOne.get(0) == null || adInfoTypeOne.get(1) == null || adInfoTypeOne.get(2) == null
                || adInfoTypeOne.get(3) == null
                || adInfoTypeOne.get(0).getAdveSpaceWidth() <= 0 || adInfoTypeOne.get(0).getAdveSpaceHeight() <= 0) {
            //隐藏广告
            return;
        }

        setVisible(true);

        // Right margins in dp; the last image has none so the row ends flush.
        int margin[] = {3, 3, 3, 0};
        final List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> finalAdInfoTypeOne = adInfoTypeOne;
        for (int i = 0; i < 4; i++) {

            FrescoImageLoader.showImage(ad[i], adInfoTypeOne.get(i).getAdveImgUrl());

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ad[i].getLayoutParams();
            // Width is the screen minus 39 dp of spacing split four ways; the height scales it by
            // the first ad's height over width in integer arithmetic, e.g. width 250 with a 300 by
            // 200 space gives 250 * 200 / 300 = 166.
            lp.width = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(39)) / 4;
            lp.height = (int) Math.ceil(ad[i].getLayoutParams().width * adInfoTypeOne.get(0).getAdveSpaceHeight() / adInfoTypeOne.get(0).getAdveSpaceWidth());
            lp.rightMargin = DensityUtil.dp2px(margin[i]);

            // Copied into a final local so each lambda keeps its own index; the event id is
            // zero-padded, e.g. "home_function_00" for the first image.
            final int finalI = i;
            ad[i].setOnClickListener(v -> {
                //统计
                String dataId = "home_function_" + AppUtils.padTwoDigits(finalI);
                MobclickAgent.onEvent(activity, dataId);
                //跳转(统计)
                AdJumper.jump(activity, finalAdInfoTypeOne.get(finalI), finalAdInfoTypeOne.get(finalI).getChannel(), finalAdInfoTypeOne.get(finalI).getApplicationName(), finalAdInfoTypeOne.get(finalI).getLinkAddress());
            });
        }
    }
}
