/*
 * Builds and drives the header of a car-wash listing: a card bag, an advert area, and a horizontal
 * strip of subcategories with up to two promotional tag items placed first. The advert area is
 * either a swipeable banner or a row of two or three tiles. One adapter feeds two horizontal
 * lists: the header menu and a second list passed in by the caller. A pair of ScrollSyncListener
 * objects mirrors each list's horizontal scroll onto the other. Callers use setShopType to fetch
 * adverts and, outside store mode, the card bag; onCategoriesLoaded to fill the strip; and
 * selectCategory and setSubCategoryVisible to keep selection and the second list in step, while
 * tag results arrive through a view-model observer registered in the constructor.
 */
package app.carwash.ui2;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.callback2.ResultCallback2;
import app.fragment.ArgumentFragment;
import app.payment.ChannelNavigator;
import app.ui.state.BaseStateView;
import app.util.AppUtils;
import app.util.FrescoImageLoader;
import app.util.RecyclerScrollHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.base.javabean.BaseHttpReq;
import com.calvator.car.business.carwash.res.GetCategoryInfoData;
import com.calvator.car.business.carwash.res.TagListRes;
import com.calvator.car.business.home.req.GetAdInfoReq;
import com.calvator.car.business.home.res.GetAdInfoRes;
import com.calvator.car.view.recycleview.YRecyclerView;
import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLTextView;
import com.stx.xhb.androidx.XBanner;
import com.umeng.analytics.MobclickAgent;

import org.byteam.superadapter.SuperViewHolder;

import evaluate.CardBagView;

import display.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import viewmodel.AdViewModels;

import org.byteam.superadapter.SuperAdapter;

import app.viewmodel.ViewModels;

public class CarwashHeaderView extends BaseStateView {
   private CardBagView cardBagView;
    private YRecyclerView adRecycler;
    private SuperAdapter<GetAdInfoRes.AdveMapBean.AdveInfoListBean> adAdapter;
    /**
     * Adverts currently shown by either the banner or the tile strip; cleared on every advert
     * result and used to bounds-check click positions before navigating.
     */
    private List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> adList = new ArrayList<>();
    private YRecyclerView subCategoryRecycler;
    private SuperAdapter<GetCategoryInfoData.LocalSubCategoryBeanListBean> subCategoryAdapter;
    /**
     * Position last clicked or matched by selectCategory, -1 until then; scrollMenuToSelected uses
     * it as the scroll target.
     */
    private int selectedIndex = -1;
    /**
     * Selection key of a normal subcategory: category code followed directly by subcategory code,
     * so codes "A" and "01" give "A01".
     */
    private String selectedKey;
    /**
     * Category code of the selected tag item, or null when none is selected; kept apart from
     * selectedKey, so a tag and a subcategory can be highlighted at the same time.
     */
    private String selectedCategoryCode;
    /**
     * Holds at most two tags; setTagList trims the rest.
     */
    private List<TagListRes> tagList = new ArrayList<>();
    /**
     * Backing list of the shared adapter: tag items first, then the subcategories of every
     * non-empty category in order.
     */
    private List<GetCategoryInfoData.LocalSubCategoryBeanListBean> subCategoryList = new ArrayList<>();
    private YRecyclerView menuRecycler;
    private XBanner bannerView;
    private ResultCallback2<GetCategoryInfoData.SubCategoryBeanListBean> subCategoryCallback;
    private ResultCallback2<String> tagCallback;
    /**
     * Attached to the caller's list but scrolls menuRecycler, so dragging the caller's list moves
     * the menu.
     */
    private ScrollSyncListener menuScrollSync;
    /**
     * Attached to menuRecycler but scrolls the caller's list; its accumulated offset is what
     * restoreSubCategoryOffset replays.
     */
    private ScrollSyncListener subCategoryScrollSync;
    private String shopType;
    private boolean loadTags;

    /**
     * Same as the full constructor with tag loading switched on.
     */
    public CarwashHeaderView(ArgumentFragment fragment, View view, YRecyclerView subCategoryRecycler, ResultCallback2<GetCategoryInfoData.SubCategoryBeanListBean> callback2, ResultCallback2<String> tagCallback) {
        this(fragment, view, subCategoryRecycler, callback2, true, tagCallback);
    }

    /**
     * Left empty; the real setup is in initViews, which the constructor calls once the callbacks
     * and the caller's list are stored, because initViews configures that list.
     */
    @Override
    public void initView() {
    }

    private void initViews() {
        cardBagView=new CardBagView(fragment,findView(R.id.carwash_head_cardbag),false,true,"coupon_package_car_wash_list");
        adRecycler = findView(R.id.carwash_head_ad);
        menuRecycler = findView(R.id.carwash_head_menus);
        subCategoryRecycler.setOrientation(true);
        subCategoryRecycler.setCenter(true);
        subCategoryRecycler.configure();
        menuRecycler.setOrientation(true);
        menuRecycler.setCenter(true);
        menuRecycler.configure();
        //分类
        subCategoryAdapter = new SuperAdapter<GetCategoryInfoData.LocalSubCategoryBeanListBean>(activity, subCategoryList, R.layout.item_carwashserver_sublist) {
            @Override
            public void onBind(SuperViewHolder viewHolder, int viewType, int layoutPosition, GetCategoryInfoData.LocalSubCategoryBeanListBean localSubCategory) {
                SimpleDraweeView imageView = viewHolder.getView(R.id.item_carwashserver_img);
                BLTextView textView = viewHolder.getView(R.id.item_carwashserver_sublist_name);
                DrawableCreator.Builder builder = new DrawableCreator.Builder().setCornersRadius(DensityUtil.dp2px(15));
                // For a normal row the concatenated codes must equal selectedKey; for a tag row
                // only the category code is compared.
                if (TextUtils.equals(selectedKey, localSubCategory.getCategoryCode() + localSubCategory.getSubcategoryCode())
                        || localSubCategory.mTagListRes != null && TextUtils.equals(selectedCategoryCode, localSubCategory.getCategoryCode())) {
                    textView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    // Tag rows show the tag's checked or unchecked image instead of the name text.
                    if (localSubCategory.mTagListRes != null) {
                        textView.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                        FrescoImageLoader.showImage(imageView, localSubCategory.mTagListRes.getCheckImage());
                    }
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.cff5400));
                    builder.setSolidColor(ContextCompat.getColor(activity, R.color.cfff7f3));
                } else {
                    textView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    if (localSubCategory.mTagListRes != null) {
                        textView.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                        FrescoImageLoader.showImage(imageView, localSubCategory.mTagListRes.getUncheckImage());
                    }
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.c222222));
                    builder.setSolidColor(ContextCompat.getColor(activity, R.color.cf8f8f8));
                }

                textView.setText(localSubCategory.getSubcategoryName());
                textView.setBackground(builder.build());

                // Clicks on a normal row select it; clicks on a tag row toggle that tag. Either
                // way both lists redraw and the menu scrolls to the row.
                viewHolder.setOnClickListener(R.id.item_carwashserver_sublist_root, v->{
                    if (localSubCategory.mTagListRes == null) {
                        selectedKey = localSubCategory.getCategoryCode() + localSubCategory.getSubcategoryCode();
                        // selectedKey changes even with no callback, but the analytics event and
                        // the callback only fire when one was given.
                        if (subCategoryCallback != null) {
                            Map<String, String> map = new HashMap<>();
                            map.put("info", localSubCategory.getCategoryName());
                            if (isStoreMode()) {
                                MobclickAgent.onEvent(activity, "store_list_label", map);
                            } else {
                                MobclickAgent.onEvent(activity, "shop_list_label", map);
                            }
                            subCategoryCallback.getOneT(localSubCategory);
                        }
                    } else {
                        // Clicking the selected tag again clears the selection; the analytics
                        // event is sent only when a tag becomes selected.
                        if (TextUtils.equals(selectedCategoryCode, localSubCategory.getCategoryCode())) {
                            selectedCategoryCode = null;
                        } else {
                            selectedCategoryCode = localSubCategory.getCategoryCode();
                            if (isStoreMode()) {
                                MobclickAgent.onEvent(activity, "store_list_activity");
                            } else {
                                MobclickAgent.onEvent(activity, "shop_list_activity");
                            }
                        }
                        // The tag callback receives null after a deselect, otherwise the new
                        // category code.
                        if (tagCallback != null) {
                            tagCallback.getOneT(selectedCategoryCode);
                        }
                    }

                    subCategoryAdapter.notifyDataSetChanged();
                    selectedIndex = layoutPosition;
                    // Posted so the scroll runs after click handling; only the menu is scrolled,
                    // and the listener pair carries the motion to the other list.
                    menuRecycler.post(() -> {scrollMenuTo( layoutPosition);});
                });
            }
        };
        menuRecycler.bindAdapter(subCategoryAdapter);
        // Both lists share this adapter, so one notifyDataSetChanged redraws both.
        subCategoryRecycler.bindAdapter(subCategoryAdapter);
        bannerView = findView(R.id.carwash_head_xbanner);
        // Advert results reach onAdInfoLoaded only when a fragment exists to own the observer.
        if (fragment != null) {
            AdViewModels.AdInfoViewModel adInfoViewModel = fragment.getViewModel(AdViewModels.AdInfoViewModel.class);
            adInfoViewModel.getResult().observe(fragment, t -> {onAdInfoLoaded(t);});
        }
    }

    /**
     * Scroll listener attached to one list that replays its horizontal scroll onto another
     * (recyclerView), with a peer listener doing the reverse on the other list.
     */
    public static class ScrollSyncListener extends RecyclerView.OnScrollListener {
        private YRecyclerView recyclerView;
        /**
         * Running total of horizontal scroll in pixels, fed by this listener's own events and by
         * the peer's mirrored scrolls, so both totals stay equal.
         */
        private int offset = 0;
        private ScrollSyncListener peer;

        /**
         * recyclerView is the list that receives the mirrored scroll, not the one this listener is
         * attached to.
         */
        public ScrollSyncListener(YRecyclerView recyclerView, boolean syncOffset) {
            this.recyclerView = recyclerView;
        }

        public int getOffset() {
            return offset;
        }

        /**
         * Only the horizontal distance is added; dy is ignored.
         */
        public void addOffset(int dx, int dy) {
            offset += dx;
        }

        public void setPeer(ScrollSyncListener peer) {
            this.peer = peer;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Events reported while the list is idle are skipped, so only dragging or settling is
            // mirrored.
            if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                offset += dx;
                // Posted so the mirrored scrollBy runs outside the current scroll callback.
                this.recyclerView.post(()->this.syncScroll(dx, dy));
            }
        }

        // Mirrors the scroll onto the other list without re-triggering the peer's listener
        private void syncScroll(int dx, int dy) {
            // The peer is attached to the target list, so detaching it during scrollBy stops the
            // mirrored scroll from echoing back; addOffset keeps its total in step with this one.
            recyclerView.removeOnScrollListener(peer);
            peer.addOffset(dx, dy);
            recyclerView.scrollBy(dx, dy);
            recyclerView.addOnScrollListener(peer);
        }
    }

    /**
     * Replaces the tag items at the front of the list with the current tags; it does nothing while
     * the list is empty, so tags never show without categories.
     */
    private void refreshSubCategories() {
        if (subCategoryList.size() > 0) {
            // Walks backwards so removals do not shift the indexes still to be checked.
            for (int i = subCategoryList.size()-1; i >= 0; i--) {
                if (subCategoryList.get(i).mTagListRes != null) {
                    subCategoryList.remove(i);
                }
            }
            for (int i = 0; i < tagList.size(); i++) {
                String tag = tagList.get(i).getTicketId();
                GetCategoryInfoData.LocalSubCategoryBeanListBean item =
                        new GetCategoryInfoData.LocalSubCategoryBeanListBean(tag, tag, tag);
                item.mTagListRes = tagList.get(i);
                // Inserting at i keeps tag order: tags t1, t2 and subcategories s1, s2 give t1,
                // t2, s1, s2, and rerunning gives the same list instead of duplicates.
                subCategoryList.add(i, item);
            }
        }
    }

    private boolean isStoreMode() {
        // A null shopType is not store mode.
        return TextUtils.equals(shopType, "MD3178");
    }

    private void setTagList(List<TagListRes> tagList) {
        // Cleared first, so a null or empty result removes every tag item on refresh.
        this.tagList.clear();
        if (tagList != null && tagList.size() > 0) {
            // Only the first two tags are kept. The list is rebuilt with them straight away.
            this.tagList.addAll(tagList.subList(0, Math.min(tagList.size(), 2)));
        }
        refreshSubCategories();
        if (subCategoryAdapter != null) {
            subCategoryAdapter.notifyDataSetChanged();
        }
    }

    private void onBannerClick(XBanner banner, Object data, View view, int position) {
        // Guards against a banner position with no matching advert.
        if (position >= adList.size()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("info", AppUtils.padTwoDigits(position));
        MobclickAgent.onEvent(activity, isStoreMode() ? "store_banner" : "carwash_banner", map);
        ChannelNavigator.navigate(activity, adList.get(position), adList.get(position).getChannel(), activity.getResources().getString(com.calvator.car.R.string.app_name), adList.get(position).getLinkAddress());
    }

    private void scrollMenuTo(int pos) {
        // A fresh RecyclerView.State is passed to the layout manager's smooth scroll.
        menuRecycler.getLayoutManager().smoothScrollToPosition(menuRecycler, new RecyclerView.State(), pos);
    }

    private void restoreSubCategoryOffset() {
        if (subCategoryScrollSync != null) {
            // Replays the whole recorded offset; callers scroll to position 0 first so the result
            // matches the menu.
            subCategoryRecycler.scrollBy(subCategoryScrollSync.getOffset(), 0);
            // Records the offset just applied so setSubCategoryVisible can skip the replay when
            // nothing has moved since.
            subCategoryRecycler.setTag(R.id.tag_key1, subCategoryScrollSync.getOffset());
        }
    }

    private void setupAdStrip(List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> infoListBeanList) {
        // Caps the tile count at three; this path only runs with two or more adverts, so it yields
        // 2 or 3.
        int adCount;
        if (infoListBeanList.size() > 2) {
            adCount = 3;
        } else {
            adCount = infoListBeanList.size();
        }
        for (int i = 0; i < adCount; i++) {
            adList.add(infoListBeanList.get(i));
        }

        // Tiles replace the banner, inset 15dp on each side.
        adRecycler.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adRecycler.getLayoutParams();
        params.setMargins(DensityUtil.dp2px(15), 0, DensityUtil.dp2px(15), 0);
        bannerView.setVisibility(View.GONE);
        // Captured for the row binder; tile size and gaps depend on it.
        int spanCount = adCount;
        adAdapter = new SuperAdapter<GetAdInfoRes.AdveMapBean.AdveInfoListBean>(activity,adList, R.layout.item_fresco_imageview0) {
            @Override
            public void onBind(SuperViewHolder viewHolder, int viewType, int layoutPosition, GetAdInfoRes.AdveMapBean.AdveInfoListBean adveInfoBean) {
                SimpleDraweeView imageView = viewHolder.getView(R.id.item_fresco_img);
                // Two tiles: 15dp+15dp insets plus a 5dp gap make 35dp. On a 1080px screen at
                // density 3, width is (1080-105)/2=487 and height 487*10/17=286.
                if (spanCount == 2) {
                    imageView.getLayoutParams().width = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(35)) / 2;
                    imageView.getLayoutParams().height = ((DensityUtil.getScreenWidth() - DensityUtil.dp2px(35)) / 2) * 10 / 17;
                    if (layoutPosition == 0) {
                        ((RecyclerView.LayoutParams) imageView.getLayoutParams()).setMargins(0, 0, DensityUtil.dp2px(5), 0);
                    } else if (layoutPosition == 1) {
                        ((RecyclerView.LayoutParams) imageView.getLayoutParams()).setMargins(0, 0, 0, 0);
                    }
                } else if (spanCount == 3) {
                    // Three tiles: insets plus two 6dp gaps make 42dp. On the same screen, width
                    // is (1080-126)/3=318 and height 318*140/111=401.
                    imageView.getLayoutParams().width = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(42)) / 3;
                    imageView.getLayoutParams().height = ((DensityUtil.getScreenWidth() - DensityUtil.dp2px(42)) / 3) * 140 / 111;
                    if (layoutPosition == 0) {
                        ((RecyclerView.LayoutParams) imageView.getLayoutParams()).setMargins(0, 0, DensityUtil.dp2px(6), 0);
                    } else if (layoutPosition == 1) {
                        ((RecyclerView.LayoutParams) imageView.getLayoutParams()).setMargins(0, 0, DensityUtil.dp2px(6), 0);
                    } else if (layoutPosition == 2) {
                        ((RecyclerView.LayoutParams) imageView.getLayoutParams()).setMargins(0, 0, 0, 0);
                    }
                }
                FrescoImageLoader.showImage(imageView, adveInfoBean.getAdveImgUrl());
                imageView.setOnClickListener(v -> {
                    // Ignores taps on positions past the current advert list.
                    if (layoutPosition >= adList.size()) {
                        return;
                    }
                    if (isStoreMode()) {
                        Map<String, String> map = new HashMap<>();
                        map.put("info", AppUtils.padTwoDigits(layoutPosition));
                        MobclickAgent.onEvent(activity, "store_banner", map);
                    }
                    ChannelNavigator.navigate(activity, adList.get(layoutPosition), adList.get(layoutPosition).getChannel(), activity.getResources().getString(com.calvator.car.R.string.app_name), adList.get(layoutPosition).getLinkAddress());
                });
            }
        };
        adRecycler.setOrientation(true);
        adRecycler.bindAdapter(adAdapter);
        adAdapter.notifyDataSetChanged();
    }
    private void onAdInfoLoaded(GetAdInfoRes getAdInfoRes) {
        // Starts with no adverts and the banner hidden; a null result or missing map leaves it
        // that way.
        adList.clear();
        bannerView.setVisibility(View.GONE);
        if (getAdInfoRes != null && getAdInfoRes.getAdveMap() != null) {
            // Adverts for this header are read from the map under a fixed key.
            List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> infoList = GetAdInfoRes.getBean(getAdInfoRes.getAdveMap(), "1122");
            // With no adverts, store mode also hides the tile strip; otherwise the tile strip's
            // visibility is left as is.
            if (infoList == null || infoList.size() == 0) {
                if (TextUtils.equals(shopType, "MD3178")) {
                    adRecycler.setVisibility(View.GONE);
                }
                return;
            }

            // Store mode with two or more adverts uses tiles; with one advert it falls through to
            // the banner.
            if (TextUtils.equals(shopType, "MD3178")) {
                adRecycler.setVisibility(View.GONE);
                if (infoList.size() > 1) {
                    setupAdStrip(infoList);
                    return;
                }
            }
            // Banner path: used outside store mode for any count, and in store mode for a single
            // advert.
            bannerView.setVisibility(View.VISIBLE);
            adList.addAll(infoList);
            bannerView.setOnItemClickListener((banner, data, view, position) -> {onBannerClick(banner, data, view, position);});
            bannerView.loadImage((banner, data, view, position) -> {
                GetAdInfoRes.AdveMapBean.AdveInfoListBean item = (GetAdInfoRes.AdveMapBean.AdveInfoListBean) data;
                // Null or local adverts show the bundled banner image instead of a remote one.
                if (item != null && !item.isLocalAD()) {
                    FrescoImageLoader.showImage((SimpleDraweeView) view, item.getAdveImgUrl());
                } else {
                    FrescoImageLoader.showResource((SimpleDraweeView) view, R.mipmap.banner);
                }
            });
            bannerView.setAutoPlayAble(false);
            // Manual looping and the indicator are enabled only for more than one advert.
            bannerView.setHandLoop(adList.size() > 1);
            bannerView.setShowIndicatorOnlyOne(adList.size() > 1);
            bannerView.setBannerData(R.layout.item_fresco_imageview, adList);
        }
    }

    public void setShopType(String shopType) {
        // shopType is set before the request because the request body and later isStoreMode checks
        // in onAdInfoLoaded read it.
        this.shopType = shopType;
        if (fragment != null) {
            fragment.getViewModel(AdViewModels.AdInfoViewModel.class).setShowLoading(false).requestPostWithClass("/v6_3/page/getAdInfo", new GetAdInfoReq(this.shopType), GetAdInfoRes.class);
        }

        // The card bag is requested only outside store mode.
        if (!isStoreMode()) cardBagView.requestCardBag();
    }

    public void onCategoriesLoaded(List<GetCategoryInfoData> categoryInfoDatas) {
        // The list is rebuilt from scratch on every call; empty or null input leaves it empty.
        subCategoryList.clear();
        if (categoryInfoDatas != null && categoryInfoDatas.size() > 0) {
            // Tags are requested here only if enabled and none are held yet; the result arrives
            // through setTagList.
            if (loadTags && tagList.size() == 0) {
                fragment.getViewModel(ViewModels.TagViewModel.class).requestWithHeader("v6_4/activity/tag/query", new BaseHttpReq(), TagListRes[].class);
            }

            for(int i = 0; i < categoryInfoDatas.size(); i++) {
                GetCategoryInfoData category = categoryInfoDatas.get(i);
                // Null categories and categories without subcategories add nothing.
                if (category == null || category.getSubCategoryBeanList() == null || category.getSubCategoryBeanList().size() == 0) {
                    continue;
                }

                subCategoryList.addAll(category.getSubCategoryBeanList());
            }
            // Puts the current tags back in front of the rebuilt subcategories.
            refreshSubCategories();
            menuRecycler.bindAdapter(subCategoryAdapter);
            // Reapplies the previous selection so the menu scrolls back to it in the new list.
            selectCategory(selectedKey);
        }

        if (subCategoryAdapter  != null) {
            subCategoryAdapter.notifyDataSetChanged();
        }
    }

    //修改tag标签的选中状态
    public void selectCategory(String categoryCode) {
        // Despite the parameter name, the value is compared as a full key, category code plus
        // subcategory code.
        selectedKey = categoryCode;
        if (subCategoryAdapter  != null) {
            subCategoryAdapter.notifyDataSetChanged();
        }
        for (int i = 0; i < subCategoryList.size(); i++) {
            // Only the first matching row that is not already at selectedIndex is used; if none is
            // found, selectedIndex stays as it was.
            if (TextUtils.equals(selectedKey, subCategoryList.get(i).getCategoryCode()+subCategoryList.get(i).getSubcategoryCode()) && selectedIndex != i) {
                selectedIndex = i;
                menuRecycler.post(()->{scrollMenuToSelected();});
                break;
            }
        }
    }

    private void scrollMenuToSelected() {
        // Reads selectedIndex when the posted task runs, not when it was posted.
        menuRecycler.getLayoutManager().smoothScrollToPosition(menuRecycler, new RecyclerView.State(), selectedIndex);
    }

    public void setSubCategoryVisible(boolean visible) {
        // Showing an already visible list does nothing; hiding is always applied.
        if (subCategoryRecycler.getVisibility() == View.VISIBLE && visible) {
            return;
        }
        if (visible) {
            subCategoryRecycler.setTag(true);
            subCategoryRecycler.setVisibility(View.VISIBLE);
            // Offset last replayed onto this list, or 0 if none was recorded yet.
            int cachedOffset = subCategoryRecycler.getTag(R.id.tag_key1) != null ? Integer.parseInt(subCategoryRecycler.getTag(R.id.tag_key1) + "") : 0;
            // When the menu has moved since the last replay, the list is reset to the start and
            // the full offset is replayed after layout.
            if (cachedOffset != subCategoryScrollSync.getOffset()) {
                subCategoryRecycler.scrollToPosition(0);
                subCategoryRecycler.post(()->{restoreSubCategoryOffset();});
            }
            subCategoryRecycler.setTag(false);
        } else {
            subCategoryRecycler.setVisibility(View.GONE);
        }
    }

    public CarwashHeaderView(ArgumentFragment fragment, View view,
                             YRecyclerView subCategoryRecycler,
                             ResultCallback2<GetCategoryInfoData.SubCategoryBeanListBean> subCategoryCallback, boolean loadTags, ResultCallback2<String> tagCallback) {
        // Callbacks and the caller's list must be stored before initViews, which configures that
        // list and captures the callbacks in click handlers.
        super(fragment, view);
        this.subCategoryCallback = subCategoryCallback;
        this.tagCallback = tagCallback;
        this.subCategoryRecycler = subCategoryRecycler;
        initViews();
        // Each listener goes on one list and scrolls the other; setPeer links them so each can
        // detach the other during a mirrored scroll.
        menuScrollSync = new ScrollSyncListener(menuRecycler, true);
        this.subCategoryRecycler.addOnScrollListener(menuScrollSync);
        new RecyclerScrollHelper(this.subCategoryRecycler);
        subCategoryScrollSync = new ScrollSyncListener(this.subCategoryRecycler, false);
        menuRecycler.addOnScrollListener(subCategoryScrollSync);
        new RecyclerScrollHelper(menuRecycler);
        menuScrollSync.setPeer(subCategoryScrollSync);
        subCategoryScrollSync.setPeer(menuScrollSync);
        // The observer is registered before the optional request below, so its result lands in
        // setTagList.
        fragment.getViewModel(ViewModels.TagViewModel.class).getResult().observe(fragment, this::setTagList);
        // Kept for onCategoriesLoaded, which re-requests tags while none are held.
        this.loadTags = loadTags;
        if (loadTags) {
            fragment.getViewModel(ViewModels.TagViewModel.class).requestWithHeader("v6_4/activity/tag/query", new BaseHttpReq(), TagListRes[].class);
        }
    }
}
