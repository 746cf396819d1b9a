/*
 * Builds the header of a store's car-wash list: a coupon card bag, a recommend view, a horizontal
 * sub-category strip and an ad area. loadAdInfo saves the store code and posts the ad request
 * through AdInfoViewModel. The reply reaches onAdInfoLoaded through the observer registered in
 * initViews. The ads are shown either as an XBanner or, for store "MD3178" with more than one ad,
 * as up to three tiles in adRecycler. adInfos is shared by the banner, the tile adapter and both
 * click handlers. storeCode must be set before the reply arrives for the MD3178 branches to apply.
 */
package app.carwash.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.payment.ChannelNavigator;

import evaluate.CardBagView;

import app.store.grid.SubCategoryAdapter;

import app.callback2.ResultCallback2;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.business.carwash.res.GetCategoryInfoData;
import com.calvator.car.business.home.req.GetAdInfoReq;
import com.calvator.car.business.home.res.GetAdInfoRes;
import com.calvator.car.view.recycleview.YRecyclerView;
import com.stx.xhb.androidx.XBanner;
import com.umeng.analytics.MobclickAgent;

import app.ui.state.BaseStateView;

import org.byteam.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.FrescoImageLoader;
import app.util.AppUtils;
import app.util.LogUtils;

import viewmodel.AdViewModels;

import app.fragment.ArgumentFragment;

import display.DensityUtil;

import org.byteam.superadapter.SuperAdapter;

public class StoreHeaderView extends BaseStateView {
    private XBanner bannerStore;
    private YRecyclerView adRecycler;
    private SuperAdapter<GetAdInfoRes.AdveMapBean.AdveInfoListBean> adAdapter;
    /**
     * Backing list for both the banner data and the tile adapter; it is cleared at the start of
     * every ad result.
     */
    private List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> adInfos = new ArrayList<>();

    private String storeCode;
    /**
     * Code of the highlighted category, kept so setCategories can apply it again after replacing
     * the list.
     */
    private String parentCategory;
    private RecyclerView categoryRecycler;
    private SubCategoryAdapter categoryAdapter;
    private ResultCallback2<GetCategoryInfoData> categoryCallback;
    /**
     * Holds the reference last passed to setCategories; the adapter is given the separate
     * categories list below.
     */
    private List<GetCategoryInfoData> categoryList;
    private List<GetCategoryInfoData> categories = new ArrayList<>();
    private CardBagView cardBagView;
    private RecommendView recommendView;
    public StoreHeaderView(ArgumentFragment fragment, View view, ResultCallback2<GetCategoryInfoData> categoryCallback) {
        super(fragment, view);
        this.categoryCallback = categoryCallback;
        initViews();
    }

    private void initViews() {
        cardBagView = new CardBagView(fragment,
                findView(R.id.carwash_head_cardbag),
                false, true, "coupon_package_car_wash_list");

        recommendView=new RecommendView(fragment,findView(R.id.ll_recommend));
        bannerStore = findView(R.id.banner_store);
        adRecycler = findView(R.id.rv_ad1);
        categoryRecycler = findView(R.id.rv_sub_category);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        categoryRecycler.setHasFixedSize(true);
        // The adapter shares the categories list, so clear and addAll in setCategories change what
        // it shows.
        categoryAdapter = new SubCategoryAdapter(activity, categories, (position) -> onCategoryClicked(position));
        categoryRecycler.setAdapter(categoryAdapter);
        // The ad observer is registered only when a fragment exists; without one, no ad result is
        // ever delivered.
        if (fragment!=null)
        fragment.getViewModel(AdViewModels.AdInfoViewModel.class).getResult().
                observe(fragment, res -> onAdInfoLoaded(res));
    }

    private boolean isMd3178() {
        return TextUtils.equals(storeCode, "MD3178");
    }

    private void onCategoryClicked(int position) {
        // Guards against a position bound before the list was replaced with a shorter one.
        if (position < categories.size()) {
            GetCategoryInfoData d = categories.get(position);
            // The caller is notified first, then the tapped code is highlighted.
            categoryCallback.getOneT(d);
            selectCategory(d.getCategoryCode());
        }
    }

    private void onBannerClicked(XBanner banner, Object model, View view, int position) {
        // Ignores clicks whose position is past the current ad list.
        if (position >= adInfos.size()) {
            return;
        }
        Map<String, String> umEvent = new HashMap<String, String>();
        umEvent.put("info", AppUtils.padTwoDigits(position));
        // The event name depends on whether the store is MD3178.
        MobclickAgent.onEvent(activity, isMd3178() ? "store_banner" : "carwash_banner", umEvent);
        ChannelNavigator.navigate(activity, adInfos.get(position),
                adInfos.get(position).getChannel(),
                activity.getResources().getString(com.calvator.car.R.string.app_name),
                adInfos.get(position).getLinkAddress());
    }

    private void showTopAds(List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> adInfos1) {
        // Caps the tiles at three: 2 ads give 2 columns, and 5 ads give 3 columns with the rest
        // dropped. Callers pass more than one ad, so a single column does not occur here.
        int columnCount = adInfos1.size() > 2 ? 3 : adInfos1.size();
        for (int i = 0; i < columnCount; i++) {
            // Appends to adInfos, which onAdInfoLoaded has already cleared.
            adInfos.add(adInfos1.get(i));
        }
        adRecycler.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams recycleDividerLP = (LinearLayout.LayoutParams) adRecycler.getLayoutParams();
        // Insets the tile row by 15dp on both sides; the banner is hidden because the tiles
        // replace it.
        recycleDividerLP.setMargins(DensityUtil.dp2px(15), 0, DensityUtil.dp2px(15), 0);
        bannerStore.setVisibility(View.GONE);
        adAdapter = new SuperAdapter<GetAdInfoRes.AdveMapBean.AdveInfoListBean>(activity, adInfos, R.layout.item_fresco_imageview0) {
            @Override
            public void onBind(SuperViewHolder viewHolder, int viewType, int pos, GetAdInfoRes.AdveMapBean.AdveInfoListBean item) {
                SimpleDraweeView imageView = viewHolder.getView(R.id.item_fresco_img);
                if (columnCount == 2) {
                    // Two tiles share the screen width less 35dp, with height at 10/17 of the
                    // width. Example: width 1080px at density 3 gives (1080-105)/2 = 487 wide and
                    // 487*10/17 = 286 high.
                    imageView.getLayoutParams().width = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(35)) / 2;
                    imageView.getLayoutParams().height = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(35)) / 2 * 10 / 17;
                    if (pos == 0) {
                        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) imageView.getLayoutParams();
                        // Only the first tile keeps a 5dp right gap. The second is reset to zero
                        // because a recycled holder may carry the earlier margin.
                        lp.setMargins(0, 0, DensityUtil.dp2px(5), 0);
                    } else if (pos == 1) {
                        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) imageView.getLayoutParams();
                        lp.setMargins(0, 0, 0, 0);
                    }
                } else if (columnCount == 3) {
                    // Three tiles share the width less 42dp, with height at 140/111 of the width.
                    // Example: width 1080px at density 3 gives 954/3 = 318 wide and 318*140/111 =
                    // 401 high.
                    imageView.getLayoutParams().width = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(42)) / 3;
                    imageView.getLayoutParams().height = ((DensityUtil.getScreenWidth() - DensityUtil.dp2px(42)) / 3) * 140 / 111;
                    // The first two tiles get a 6dp right gap and the last one gets none.
                    if (pos == 0) {
                        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) imageView.getLayoutParams();
                        lp.setMargins(0, 0, DensityUtil.dp2px(6), 0);
                    } else if (pos == 1) {
                        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) imageView.getLayoutParams();
                        lp.setMargins(0, 0, DensityUtil.dp2px(6), 0);

                    } else if (pos == 2) {
                        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) imageView.getLayoutParams();
                        lp.setMargins(0, 0, 0, 0);

                    }
                }
                FrescoImageLoader.showImage(imageView, item.getAdveImgUrl());
                imageView.setOnClickListener(view -> onItemClick(pos, view));

            }

            private void onItemClick(int position, View view) {
                // Same bounds guard as the banner; only MD3178 logs an event before navigating.
                if (position >= adInfos.size()) {
                    return;
                }
                if (isMd3178()) {
                    Map<String, String> umEvent = new HashMap<>();
                    umEvent.put("info", AppUtils.padTwoDigits(position));
                    MobclickAgent.onEvent(activity, "store_banner", umEvent);
                }
                ChannelNavigator.navigate(activity, adInfos.get(position),
                        adInfos.get(position).getChannel(),
                        activity.getResources().getString(com.calvator.car.R.string.app_name),
                        adInfos.get(position).getLinkAddress());

            }
        };
        adRecycler.setOrientation(true);
        adRecycler.bindAdapter(adAdapter);
        adAdapter.notifyDataSetChanged();
    }

    private void onAdInfoLoaded(GetAdInfoRes res) {
        // Clearing first means no branch below leaves stale ads behind for the click handlers.
        adInfos.clear();
        bannerStore.setVisibility(View.GONE);
        if (res == null || res.getAdveMap() == null) {
            return;
        }
        // Picks out the ad list stored under this key in the ad map.
        List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> model = GetAdInfoRes.getBean(res.getAdveMap(), "1122");
        // With no ads the banner stays hidden; for MD3178 the tile row is hidden too.
        if (model == null || model.size() == 0) {
            if (TextUtils.equals(storeCode, "MD3178")) {
                adRecycler.setVisibility(View.GONE);
            }
            return;
        }
        // store MD3178 shows several ads as a grid instead of the banner
        if (TextUtils.equals(storeCode, "MD3178")) {
            // Tiles are hidden first and re-shown by showTopAds only when there are several ads. A
            // single ad falls through to the banner.
            adRecycler.setVisibility(View.GONE);
            if (model.size() > 1) {
                showTopAds(model);
                return;
            }
        }
        bannerStore.setVisibility(View.VISIBLE);

        // The banner path shows every returned ad, with no column cap.
        adInfos.addAll(model);
        bannerStore.setOnItemClickListener((XBanner banner, Object obj, View view, int position) -> {
            onBannerClicked(banner, obj, view, position);
        });
        bannerStore.loadImage((XBanner banner, Object obj, View view, int position) -> {
            GetAdInfoRes.AdveMapBean.AdveInfoListBean item = (GetAdInfoRes.AdveMapBean.AdveInfoListBean) obj;
            // Null items and local ads show the bundled banner drawable instead of a remote image.
            if (item != null && !item.isLocalAD()) {
                FrescoImageLoader.showImage((SimpleDraweeView) view, item.getAdveImgUrl());
            } else {
                FrescoImageLoader.showResource((SimpleDraweeView) view, R.mipmap.banner);
            }
        });
        // There is no auto-play. Swipe looping and the indicator are on only when there is more
        // than one ad.
        bannerStore.setAutoPlayAble(false);
        bannerStore.setHandLoop(adInfos.size() > 1);
        bannerStore.setShowIndicatorOnlyOne(adInfos.size() > 1);
        bannerStore.setBannerData(R.layout.item_fresco_imageview, adInfos);
    }


    @Override
    public void initView() {

    }

    public void setCategories(List<GetCategoryInfoData> categories) {
        categoryList = categories;
        this.categories.clear();
        // Null or empty input leaves the list empty, which hides the strip below.
        if (categories != null && categories.size() > 0) {
            this.categories.addAll(categories);
        }
        // The strip appears only with four or more categories; for example, 3 hide it. The saved
        // parentCategory is highlighted again on the new items.
        if (this.categories.size() > 3) {
            categoryRecycler.setVisibility(View.VISIBLE);
            selectCategory(parentCategory);
        } else {
            categoryRecycler.setVisibility(View.GONE);
        }
    }

    public void selectCategory(String parentCategory) {
        LogUtils.logVerbose("---category---parentCategory=" + parentCategory);
        this.parentCategory = parentCategory;
        // The adapter highlights by category code, so a code absent from the list highlights
        // nothing.
        categoryAdapter.setSelectedCode(parentCategory);
        categoryAdapter.notifyDataSetChanged();
    }

    public void loadAdInfo(String storeCode) {
        // Stored before the request so onAdInfoLoaded and the click handlers see the current
        // store.
        this.storeCode = storeCode;
        if (fragment!=null) {
            fragment.getViewModel(AdViewModels.AdInfoViewModel.class).setShowLoading(false)
                    .requestPostWithClass("/v6_3/page/getAdInfo",
                            new GetAdInfoReq(this.storeCode),
                            GetAdInfoRes.class);
        }
        // The coupon card bag is requested for every store except MD3178.
        if (!isMd3178()) {
            cardBagView.requestCardBag();
        }
    }

    public void refreshRecommend(String storeCode, String washCode, String latitude, String longitude) {
        // Recommendations refresh only while a fragment is attached to this view.
        if ((fragment!=null)&&(recommendView!=null))
            recommendView.update(storeCode, washCode, latitude, longitude);
    }
}
