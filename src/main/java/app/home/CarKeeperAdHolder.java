/*
 * Shows a home-screen block of up to four ad lists, handled in two pairs. The constructor looks up
 * every view through initViews. bindAds first hides the block. It shows the block again if lists 1
 * and 2 are usable, or if lists 3 and 4 are. Lists 1 and 2 each fill a background image and two
 * AdBannerHolder items, and lists 3 and 4 each fill a background image and one or two sized
 * sub-images. Each click handler logs a MobclickAgent event and passes one list entry to
 * ChannelNavigator.jump.
 */
package app.home;

import android.view.View;

import app.payment.ChannelNavigator;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.business.home.res.GetAdInfoRes.AdveMapBean.AdveInfoListBean;
import com.umeng.analytics.MobclickAgent;

import app.ui.state.BaseStateView;

import display.DensityUtil;

import java.util.HashMap;
import java.util.List;

import app.util.FrescoImageLoader;
import app.util.AppUtils;

import app.fragment.ArgumentFragment;

/**
 * - 车管家
 * - 运营广告位4
 *
 */

public class CarKeeperAdHolder extends BaseStateView {
    /**
     * The id arrays are indexed by slot 0–3: entry i of imageIds, nameIds, priceOriginIds and
     * priceIds together build items[i], while imageIds2[i] fills images[i].
     */
    private int[] imageIds = new int[]{R.id.iv_car_keeper_img1, R.id.iv_car_keeper_img2, R.id.iv_car_keeper_img3, R.id.iv_car_keeper_img4};
    private int[] imageIds2 = new int[]{R.id.iv_car_keeper_img5, R.id.iv_car_keeper_img6, R.id.iv_car_keeper_img7, R.id.iv_car_keeper_img8};
    private int[] nameIds = new int[]{R.id.tv_car_keeper_name1, R.id.tv_car_keeper_name2, R.id.tv_car_keeper_name3, R.id.tv_car_keeper_name4};
    private int[] priceOriginIds = new int[]{R.id.tv_car_keeper_cprice1, R.id.tv_car_keeper_cprice2, R.id.tv_car_keeper_cprice3, R.id.tv_car_keeper_cprice4};
    private int[] priceIds = new int[]{R.id.tv_car_keeper_price1, R.id.tv_car_keeper_price2, R.id.tv_car_keeper_price3, R.id.tv_car_keeper_price4};
    /**
     * items[0] and items[1] show entries 1 and 2 of the first list; items[2] and items[3] show
     * entries 1 and 2 of the second list.
     */
    private AdBannerHolder[] items = new AdBannerHolder[4];
    /**
     * images[0] and images[1] show entries 1 and 2 of the third list; images[2] and images[3] show
     * those of the fourth.
     */
    private SimpleDraweeView[] images = new SimpleDraweeView[4];
    /**
     * Click areas passed to items[0]..items[3] in bindAds, in that order.
     */
    private View clickView1;
    private View clickView2;
    private View clickView3;
    private View clickView4;
    /**
     * bgImage1..bgImage4 each show entry 0 of the matching list and open that entry when clicked.
     */
    private SimpleDraweeView bgImage1;
    private SimpleDraweeView bgImage2;
    private SimpleDraweeView bgImage3;
    private SimpleDraweeView bgImage4;
    /**
     * Shown when lists 1 and 2 are valid but hidden again when lists 3 and 4 are not, so it ends
     * up visible only when both pairs are valid.
     */
    private View dividerLine;
    /**
     * Outer view whose visibility is switched together with this holder's own.
     */
    private View container;

    public CarKeeperAdHolder(ArgumentFragment fragment, View contentView, View container) {
        super(fragment, contentView);
        this.container = container;
        // Runs after super so that activity and view from the base class are already set, and
        // bindAds can be called right after construction.
        initViews();
    }

    public void initViews() {
        clickView1 = findView(R.id.view_car_keeper_click1);
        clickView2 = findView(R.id.view_car_keeper_click2);
        clickView3 = findView(R.id.view_car_keeper_click3);
        clickView4 = findView(R.id.view_car_keeper_click4);
        bgImage1 = (SimpleDraweeView) findView(R.id.iv_car_keeper_bg1);
        bgImage2 = (SimpleDraweeView) findView(R.id.iv_car_keeper_bg2);
        bgImage3 = (SimpleDraweeView) findView(R.id.iv_car_keeper_bg3);
        bgImage4 = (SimpleDraweeView) findView(R.id.iv_car_keeper_bg4);
        dividerLine = findView(R.id.view_line_vertical_middle);

        // The loop bound of 4 must match the length of every id array and of items and images.
        for (int i = 0; i < 4; ++i) {
            // Every AdBannerHolder works on the same root view and gets the four ids for its slot.
            items[i] = new AdBannerHolder(activity, view, imageIds[i], nameIds[i], priceOriginIds[i], priceIds[i]);
            images[i] = (SimpleDraweeView) findView(imageIds2[i]);
        }
    }

    /**
     * Every call resets visibility and rebinds from scratch, so a later call with new lists fully
     * replaces what an earlier one showed. The pairs are judged on their own: either one being
     * usable makes the block visible.
     */
    public void bindAds(List<AdveInfoListBean> adveInfoListBeans1, List<AdveInfoListBean> adveInfoListBeans2,
                        List<AdveInfoListBean> adveInfoListBeans3, List<AdveInfoListBean> adveInfoListBeans4) {
        // Starts hidden; a branch below turns the block back on only when its pair of lists is
        // usable.
        super.setVisible(false); //不显示
        container.setVisibility(View.GONE);
        // Lists 1 and 2 are all-or-nothing: if either is null, empty or has a null entry 0, both
        // backgrounds and all four items are hidden.
        if (adveInfoListBeans1 == null || adveInfoListBeans1.size() < 1 || adveInfoListBeans2 == null || adveInfoListBeans2.size() < 1
                || adveInfoListBeans1.get(0) == null || adveInfoListBeans2.get(0) == null) {
            bgImage1.setVisibility(View.GONE);
            bgImage2.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
            items[0].setContentVisible(false);
            items[1].setContentVisible(false);
            items[2].setContentVisible(false);
            items[3].setContentVisible(false);
        } else {
            super.setVisible(true); //显示
            container.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            bgImage1.setVisibility(View.VISIBLE);
            bgImage2.setVisibility(View.VISIBLE);
            // banner1
            FrescoImageLoader.showImage(bgImage1, adveInfoListBeans1.get(0).getAdveImgUrl());
            bgImage1.setOnClickListener(v -> onAd1FirstClick(adveInfoListBeans1,v));
            // The two small items need entries 1 and 2 together; with only entry 1 present,
            // neither item is shown.
            if (adveInfoListBeans1.size() >= 3 && adveInfoListBeans1.get(1) != null
                    && adveInfoListBeans1.get(2) != null) {
                items[0].setContentVisible(true);
                items[1].setContentVisible(true);
                // The prefix and the position 1 or 2 passed here match the entry index used, as in
                // the click handlers below.
                items[0].bind(adveInfoListBeans1.get(1), clickView1, "home_ad1_", 1);
                items[1].bind(adveInfoListBeans1.get(2), clickView2, "home_ad1_", 2);
            } else {
                items[0].setContentVisible(false);
                items[1].setContentVisible(false);
            }
            // banner2
            FrescoImageLoader.showImage(bgImage2, adveInfoListBeans2.get(0).getAdveImgUrl());
            bgImage2.setOnClickListener(v -> onAd2FirstClick(adveInfoListBeans2,v));
            // Same rule as for the first list: both items appear only when entries 1 and 2 exist.
            if (adveInfoListBeans2.size() >= 3 && adveInfoListBeans2.get(1) != null
                    && adveInfoListBeans2.get(2) != null) {
                items[2].setContentVisible(true);
                items[3].setContentVisible(true);
                items[2].bind(adveInfoListBeans2.get(1), clickView3, "home_ad2_", 1);
                items[3].bind(adveInfoListBeans2.get(2), clickView4, "home_ad2_", 2);
            } else {
                items[2].setContentVisible(false);
                items[3].setContentVisible(false);
            }
        }
        // ad3、ad4
        if (adveInfoListBeans3 == null || adveInfoListBeans3.size() < 2 || adveInfoListBeans3.get(0) == null || adveInfoListBeans3.get(1) == null
                || adveInfoListBeans4 == null || adveInfoListBeans4.size() < 2 || adveInfoListBeans4.get(0) == null || adveInfoListBeans4.get(1) == null) {
            // Lists 3 and 4 also go together: each needs non-null entries 0 and 1, or both
            // backgrounds and all four sub-images are hidden.
            bgImage3.setVisibility(View.GONE);
            bgImage4.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
            images[0].setVisibility(View.GONE);
            images[1].setVisibility(View.GONE);
            images[2].setVisibility(View.GONE);
            images[3].setVisibility(View.GONE);
        } else {
            // This can show the block even when lists 1 and 2 were rejected above.
            super.setVisible(true); //显示
            container.setVisibility(View.VISIBLE);
            // banner3
            bgImage3.setVisibility(View.VISIBLE);
            FrescoImageLoader.showImage(bgImage3, adveInfoListBeans3.get(0).getAdveImgUrl());
            bgImage3.setOnClickListener(v -> onAd3FirstClick(adveInfoListBeans3, v));

            images[0].setVisibility(View.VISIBLE);
            // Height of one half-width banner: (screen width − 30dp) / 2, scaled by entry 0's
            // height/width. With a 1080px screen at 3x density, (1080 − 90) / 2 = 495; for a
            // 300×200 space, 495 · 200 / 300 = 330. Only list 3 gives this value, and it is reused
            // for list 4.
            int ad3Len = (int) (((DensityUtil.getScreenWidth() - DensityUtil.dp2px(30)) / 2) * adveInfoListBeans3.get(0).getAdveSpaceHeight() / adveInfoListBeans3.get(0).getAdveSpaceWidth());
            // A second sub-image needs a non-null entry 2; entry 1 was already checked above.
            if (adveInfoListBeans3.size() >= 3 && adveInfoListBeans3.get(2) != null) {
                // Sub-image width: ad3Len minus 55dp, scaled by entry 1's width/height. Continuing
                // the example, 330 − 165 = 165, and a 100×100 space gives 165. Entry 1's ratio
                // sizes both sub-images.
                int subViewLen = (int) ((ad3Len - DensityUtil.dp2px(55)) * adveInfoListBeans3.get(1).getAdveSpaceWidth() / adveInfoListBeans3.get(1).getAdveSpaceHeight());
                images[1].setVisibility(View.VISIBLE);
                FrescoImageLoader.showUrlWithSize(images[0], adveInfoListBeans3.get(1).getAdveImgUrl(), subViewLen, 0);
                images[0].setOnClickListener(v -> onAd3SecondClick(adveInfoListBeans3, v));
                FrescoImageLoader.showUrlWithSize(images[1], adveInfoListBeans3.get(2).getAdveImgUrl(), subViewLen, 0);
                images[1].setOnClickListener(v -> onAd3ThirdClick(adveInfoListBeans3, v));

            } else {
                // Only entry 1 is usable, so a single sub-image is shown and images[1] is hidden.
                int subViewLen = (int) ((ad3Len - DensityUtil.dp2px(55)) * adveInfoListBeans3.get(1).getAdveSpaceWidth() / adveInfoListBeans3.get(1).getAdveSpaceHeight());
                FrescoImageLoader.showUrlWithSize(images[0], adveInfoListBeans3.get(1).getAdveImgUrl(), subViewLen, 0);
                // Its handler logs the same event and opens the same entry as onAd3SecondClick.
                images[0].setOnClickListener(v -> onAd3SecondClickSingle(adveInfoListBeans3, v));
                images[1].setVisibility(View.GONE);
            }
            // banner4
            bgImage4.setVisibility(View.VISIBLE);
            FrescoImageLoader.showImage(bgImage4, adveInfoListBeans4.get(0).getAdveImgUrl());
            bgImage4.setOnClickListener(v -> onAd4FirstClick(adveInfoListBeans4,v));
            if (adveInfoListBeans4.size() >= 3 && adveInfoListBeans4.get(2) != null) {
                // Uses list 3's ad3Len as the base but list 4's entry 1 ratio, so the fourth
                // banner's own entry 0 size does not change these widths.
                int subViewLen = (int) ((ad3Len - DensityUtil.dp2px(55)) * adveInfoListBeans4.get(1).getAdveSpaceWidth() / adveInfoListBeans4.get(1).getAdveSpaceHeight());
                images[2].setVisibility(View.VISIBLE);
                images[3].setVisibility(View.VISIBLE);
                FrescoImageLoader.showUrlWithSize(images[2], adveInfoListBeans4.get(1).getAdveImgUrl(), subViewLen, 0);
                FrescoImageLoader.showUrlWithSize(images[3], adveInfoListBeans4.get(2).getAdveImgUrl(), subViewLen, 0);
                images[2].setOnClickListener(v -> onAd4SecondClick(adveInfoListBeans4, v));
                images[3].setOnClickListener(v -> onAd4ThirdClick(adveInfoListBeans4, v));
            } else {
                // images[2] is made visible in both branches here, unlike images[0], which is set
                // once before the list 3 branch.
                images[2].setVisibility(View.VISIBLE);
                int subViewLen = (int) ((ad3Len - DensityUtil.dp2px(55)) * adveInfoListBeans4.get(1).getAdveSpaceWidth() / adveInfoListBeans4.get(1).getAdveSpaceHeight());
                FrescoImageLoader.showUrlWithSize(images[2], adveInfoListBeans4.get(1).getAdveImgUrl(), subViewLen, 0);
                images[2].setOnClickListener(v -> onAd4SecondClickAlt(adveInfoListBeans4, v));
                images[3].setVisibility(View.GONE);
            }
        }

    }

    /**
     * Logs "home_ad1_" plus padTwoDigits(0), then opens entry 0 with its channel, application name
     * and link address. The other handlers follow the same pattern, each with its own prefix and
     * entry index.
     */
    private void onAd1FirstClick(List<AdveInfoListBean> adveInfoListBeans, View v) {
        HashMap<String, String> map = new HashMap<>();
        map.put("info", adveInfoListBeans.get(0).getChannel());
        MobclickAgent.onEvent(activity, "home_ad1_" + AppUtils.padTwoDigits(0));
        ChannelNavigator.jump(activity, adveInfoListBeans.get(0), adveInfoListBeans.get(0).getChannel(),
                adveInfoListBeans.get(0).getApplicationName(), adveInfoListBeans.get(0).getLinkAddress());
    }

    private void onAd2FirstClick(List<AdveInfoListBean> adveInfoListBeans, View v) {
        HashMap<String, String> map = new HashMap<>();
        map.put("info", adveInfoListBeans.get(0).getChannel());
        MobclickAgent.onEvent(activity, "home_ad2_" + AppUtils.padTwoDigits(0));
        ChannelNavigator.jump(activity, adveInfoListBeans.get(0), adveInfoListBeans.get(0).getChannel(),
                adveInfoListBeans.get(0).getApplicationName(), adveInfoListBeans.get(0).getLinkAddress());
    }

    private void onAd3FirstClick(List<AdveInfoListBean> adveInfoListBeans, View v) {
        HashMap<String, String> map = new HashMap<>();
        map.put("info", adveInfoListBeans.get(0).getChannel());
        MobclickAgent.onEvent(activity, "home_ad3_" + AppUtils.padTwoDigits(0));
        ChannelNavigator.jump(activity, adveInfoListBeans.get(0), adveInfoListBeans.get(0).getChannel(),
                adveInfoListBeans.get(0).getApplicationName(), adveInfoListBeans.get(0).getLinkAddress());
    }

    /**
     * Opens entry 1 of list 3; the padded event index equals the entry index.
     */
    private void onAd3SecondClick(List<AdveInfoListBean> adveInfoListBeans, View v) {
        HashMap<String, String> map = new HashMap<>();
        map.put("info", adveInfoListBeans.get(1).getChannel());
        MobclickAgent.onEvent(activity, "home_ad3_" + AppUtils.padTwoDigits(1));
        ChannelNavigator.jump(activity, adveInfoListBeans.get(1), adveInfoListBeans.get(1).getChannel(),
                adveInfoListBeans.get(1).getApplicationName(), adveInfoListBeans.get(1).getLinkAddress());
    }

    private void onAd3ThirdClick(List<AdveInfoListBean> adveInfoListBeans, View v) {
        HashMap<String, String> map = new HashMap<>();
        map.put("info", adveInfoListBeans.get(2).getChannel());
        MobclickAgent.onEvent(activity, "home_ad3_" + AppUtils.padTwoDigits(2));
        ChannelNavigator.jump(activity, adveInfoListBeans.get(2), adveInfoListBeans.get(2).getChannel(),
                adveInfoListBeans.get(2).getApplicationName(), adveInfoListBeans.get(2).getLinkAddress());
    }

    /**
     * Same event and target as onAd3SecondClick; attached only when list 3 has no usable entry 2.
     */
    private void onAd3SecondClickSingle(List<AdveInfoListBean> adveInfoListBeans, View v) {
        HashMap<String, String> map = new HashMap<>();
        map.put("info", adveInfoListBeans.get(1).getChannel());
        MobclickAgent.onEvent(activity, "home_ad3_" + AppUtils.padTwoDigits(1));
        ChannelNavigator.jump(activity, adveInfoListBeans.get(1), adveInfoListBeans.get(1).getChannel(),
                adveInfoListBeans.get(1).getApplicationName(), adveInfoListBeans.get(1).getLinkAddress());
    }

    /**
     * Opens entry 0 of list 4 under the "home_ad4_" prefix.
     */
    private void onAd4FirstClick(List<AdveInfoListBean> adveInfoListBeans, View v) {
        HashMap<String, String> map = new HashMap<>();
        map.put("info", adveInfoListBeans.get(0).getChannel());
        MobclickAgent.onEvent(activity, "home_ad4_" + AppUtils.padTwoDigits(0));
        ChannelNavigator.jump(activity, adveInfoListBeans.get(0), adveInfoListBeans.get(0).getChannel(),
                adveInfoListBeans.get(0).getApplicationName(), adveInfoListBeans.get(0).getLinkAddress());

    }

    private void onAd4SecondClick(List<AdveInfoListBean> adveInfoListBeans, View v) {
        HashMap<String, String> map = new HashMap<>();
        map.put("info", adveInfoListBeans.get(1).getChannel());
        MobclickAgent.onEvent(activity, "home_ad4_" + AppUtils.padTwoDigits(1));
        ChannelNavigator.jump(activity, adveInfoListBeans.get(1), adveInfoListBeans.get(1).getChannel(),
                adveInfoListBeans.get(1).getApplicationName(), adveInfoListBeans.get(1).getLinkAddress());

    }

    /**
     * Same event and target as onAd4SecondClick; used when list 4 has no usable entry 2.
     */
    private void onAd4SecondClickAlt(List<AdveInfoListBean> adveInfoListBeans, View v) {
        HashMap<String, String> map = new HashMap<>();
        map.put("info", adveInfoListBeans.get(1).getChannel());
        MobclickAgent.onEvent(activity, "home_ad4_" + AppUtils.padTwoDigits(1));
        ChannelNavigator.jump(activity, adveInfoListBeans.get(1), adveInfoListBeans.get(1).getChannel(),
                adveInfoListBeans.get(1).getApplicationName(), adveInfoListBeans.get(1).getLinkAddress());
    }

    /**
     * Opens entry 2 of list 4, logged with index 2.
     */
    private void onAd4ThirdClick(List<AdveInfoListBean> adveInfoListBeans, View v) {
        HashMap<String, String> map = new HashMap<>();
        map.put("info", adveInfoListBeans.get(2).getChannel());
        MobclickAgent.onEvent(activity, "home_ad4_" + AppUtils.padTwoDigits(2));
        ChannelNavigator.jump(activity, adveInfoListBeans.get(2), adveInfoListBeans.get(2).getChannel(),
                adveInfoListBeans.get(2).getApplicationName(), adveInfoListBeans.get(2).getLinkAddress());
    }

    /**
     * Left empty: this holder looks up its views in initViews, called from the constructor.
     */
    @Override
    public void findViews() {
    }

}
