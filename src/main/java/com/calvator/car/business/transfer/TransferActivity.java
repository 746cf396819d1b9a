/*
 * Screen for booking a transfer, with two tabs: the first holds a drop-off form and the second a
 * pickup form, and the shared isDropOff flag decides which form gets taps, picker choices and
 * activity results. At start it asks for location permission after a hint dialog, reverse-geocodes
 * the Baidu fix and fills both forms with the address found. It loads an ad banner, a notice text
 * and a voucher summary through view models that observe renders. A query first stores the line
 * and order data, then requests a quotation, and the result opens SelectTransferCarActivity with
 * that data.
 */
package com.calvator.car.business.transfer;

import app.geo.GeoCoderHelper;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.payment.ChannelNavigator;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.activity.BaseMVVMActivity;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.calvator.car.business.home.req.GetAdInfoReq;
import com.calvator.car.business.home.res.GetAdInfoRes;
import com.calvator.car.business.fenvomex.RoadsideAssistanceSeleteAddressActivity;
import com.calvator.car.business.fenvomex.res.RASeleteAddress;
import com.calvator.car.business.transfer.data.ResultLineData;
import com.calvator.car.business.transfer.data.TransferOrderH5;
import com.calvator.car.business.transfer.req.OrderQuotationReq;
import com.calvator.car.business.transfer.res.AirporTerminalData;
import com.calvator.car.business.transfer.res.FlightData;
import com.calvator.car.business.user.voucher.javabean.req.TicketForServiceReq;
import com.calvator.car.business.user.voucher.javabean.res.GetCashCouponInfoResData;
import com.calvator.car.ui.dialog.ChannelRedPackDialog;
import com.calvator.car.ui.dialog.PermissionHitDialog;
import com.calvator.car.view.state.StateLayout;
import com.noober.background.view.BLTextView;
import com.stx.xhb.androidx.XBanner;
import com.umeng.analytics.MobclickAgent;

import com.stx.xhb.androidx.entity.BaseBannerInfo;

import app.carwash.status.NoticeBarHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.transfer.NoticeViewModel;
import app.transfer.CouponViewModel;
import app.transfer.QuotationViewModel;

import app.util.NetworkHelper;
import app.util.DateUtils;
import app.util.FrescoImageLoader;
import app.util.AppUtils;
import app.util.AppHelper;
import app.util.LocationHelper;

import app.ui.DropOffView;
import app.ui.FlightArrivalsPickerUtil;
import app.ui.OptionsPickerUtil;
import app.ui.PickupOffView;

import app.fragment.ArgumentFragment;

import ui.tabs.TabTitleAdapter;

import viewmodel.AdViewModels;

import display.DensityUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TransferActivity extends BaseMVVMActivity implements View.OnClickListener {
    private GeoCoderHelper mBaiduGeoCoder;
    private DropOffView mIncludeDropOff;
    private PickupOffView mIncludePickupOff;
    private BLTextView transfer_btn;
    private StateLayout transfer_state;
    private TextView transfer_text;
    private LinearLayout transfer_voucher_layout;
    private TextView transfer_voucher_text1;
    private TextView transfer_voucher_text2;
    private XBanner transfer_xbanner;
    private View notifyRel1 = null;
    private MagicIndicator slidingTabs = null;
    private LocationHelper locationUtil = null;
    /**
     * Starts true to match tab 0; onActivityResult, onClick and toSelectTime read it to choose
     * which of the two form views handles the event.
     */
    private boolean isDropOff = true;
    private OptionsPickerUtil mOptionsPickerViewUtil = null;
    private FlightArrivalsPickerUtil mFlightArrivalsPickerViewUtil = null;
    private ChannelRedPackDialog channelRredPackUtil = null;
    private NoticeBarHolder mNoticeViewUtil = null;
    /**
     * Null until queryDropOff runs. It stays set after that, so openSelectTransferCar sends the
     * values from the latest query.
     */
    private ResultLineData mLineData = null;
    private TransferOrderH5 mTransferOrderH5 = null;
    private ImageView rightImg = null;

    /**
     * A null or empty notice hides the bar, so an earlier notice does not linger.
     */
    private void showNoticeText(String notice) {
        if (TextUtils.isEmpty(notice)) {
            this.notifyRel1.setVisibility(View.GONE);
            return;
        }
        this.notifyRel1.setVisibility(View.VISIBLE);
        this.transfer_text.setText(notice);
    }

    /**
     * Hides the voucher row first, then counts only vouchers whose use state is "1" and keeps
     * their largest reduction. Example: states "1", "0", "1" with reductions 10, 50, 20 give a
     * count of 2 and a maximum of 20, since the 50 one is not usable. The row stays hidden for a
     * null or empty list or when nothing is usable.
     */
    private void showVoucherInfo(List<GetCashCouponInfoResData> list) {
        this.transfer_voucher_layout.setVisibility(View.GONE);
        if (list != null && list.size() > 0) {
            float maxReduction = 0.0f;
            int usableCount = 0;
            for (int index = 0; index < list.size(); index++) {
                GetCashCouponInfoResData voucher = list.get(index);
                if (voucher != null) {
                    String useState = voucher.getUseState();
                    if (TextUtils.equals("1", useState)) {
                        usableCount++;
                        maxReduction = Math.max(maxReduction, voucher.getRuleReduceByFloat());
                    }
                }
            }
            if (usableCount > 0) {
                this.transfer_voucher_layout.setVisibility(View.VISIBLE);
                this.transfer_voucher_text1.setText(String.format("您有%s张代金券，最多可减", Integer.valueOf(usableCount)));
                // String concatenation turns the float into text such as "20.0" before the
                // trailing zeros are trimmed and the result is formatted.
                this.transfer_voucher_text2.setText(AppUtils.formatNumber(AppUtils.trimTrailingZeros("" + maxReduction)));
            }
        }
    }

    /**
     * Sends the quotation list as JSON under the target's KEY, along with the line and order
     * stored by queryDropOff.
     */
    private void openSelectTransferCar(List list) {
        Bundle bundle = new Bundle();
        bundle.putString(SelectTransferCarActivity.KEY, AppUtils.toJson2(list));
        bundle.putSerializable("LINE", this.mLineData);
        bundle.putSerializable("ORDER", this.mTransferOrderH5);
        startActivity(SelectTransferCarActivity.class, bundle);
    }

    /**
     * Request code 3 is matched in onRequestPermissionsResult. From Android Q onward fine location
     * is needed as well as coarse. If everything is already granted it locates at once with no
     * prompt.
     */
    private void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(this.self, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED || (AppUtils.isAndroidQOrLater() && ContextCompat.checkSelfPermission(this.self, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this.self, AppUtils.isAndroidQOrLater() ? new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"} : new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 3);
        } else {
            this.locationUtil.requestLocation();
        }
    }

    private void onLocationReceived(BDLocation location) {
        // A longitude of exactly 0 counts as no fix, like a null location. Passing a null address
        // makes setRescueAddressTex show the failure toast.
        if (location == null || location.getLongitude() == 0.0d) {
            setRescueAddressTex(null, "");
            return;
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        LatLng latLng = new LatLng(latitude, longitude);
        // Reverse geocoding answers through the callback, so the forms are filled only once the
        // geocoder replies, not when this method returns.
        this.mBaiduGeoCoder.reverseGeocode(latLng, new GeoCoderHelper.GeoCallback() {
            @Override
            public void onReverseGeocoded(RASeleteAddress address, String locationName) {
                TransferActivity.this.setRescueAddressTex(address, locationName);
            }

            @Override
            public void onGeocoded(double lat, double lng) {
            }
        });
    }

    /**
     * Position 0 is drop-off and any other position is pickup. Exactly one form is visible
     * afterwards, and the indicator is told the page so its highlight follows the tap.
     */
    private void onTabSelected(int position) {
        boolean dropOff = true;
        this.slidingTabs.onPageSelected(position);
        if (position != 0) {
            dropOff = false;
        }
        this.isDropOff = dropOff;
        this.mIncludeDropOff.setVisible(this.isDropOff);
        this.mIncludePickupOff.setVisible(!this.isDropOff);
    }

    /**
     * Refreshes the notice and vouchers, then requests the ads, whose reply reaches showAdBanner
     * through observe.
     */
    private void loadData() {
        requestVoucher();
        getViewModel(AdViewModels.AdInfoViewModel.class).requestPostWithClass("/v6_3/page/getAdInfo", new GetAdInfoReq("JSJ002"), GetAdInfoRes.class);
    }

    /**
     * Passes the drop-off picker's display text, date-time string and millisecond value to the
     * drop-off form.
     */
    private void onDropOffTimeSelected(String text, String dateTime, long millis) {
        this.mIncludeDropOff.setTime(text, dateTime, millis);
    }

    /**
     * Passes only the text and minutes on to the pickup form.
     */
    private void onFlightArrivalSelected(String text, int minutes, int index) {
        this.mIncludePickupOff.setArrivalTime(text, minutes);
    }

    /**
     * Opens MyStrokeActivity only when AppUtils.checkLogin returns true.
     */
    private void onRightImgClick(View view) {
        if (AppUtils.checkLogin(this.self)) {
            startActivity(MyStrokeActivity.class);
        }
    }

    /**
     * From onLocationReceived, the second argument is the geocoder's location name, or "" on
     * failure. A null address only shows a toast asking the user to pick the start address by
     * hand, and neither form changes.
     */
    private void setRescueAddressTex(RASeleteAddress addressBaiDu, String cityCode) {
        if (addressBaiDu == null) {
            AppUtils.showToast(this.self, "定位失败，请手动选择出发地址");
            return;
        }
        this.mIncludeDropOff.setLocatedAddress(addressBaiDu, cityCode);
        this.mIncludePickupOff.setLocatedAddress(addressBaiDu, cityCode);
    }

    /**
     * Static launcher for callers that hold a BaseActivity. A null caller is ignored.
     */
    public static void startActivity(BaseActivity baseActivity) {
        if (baseActivity != null) {
            baseActivity.startActivity(TransferActivity.class);
        }
    }

    /**
     * Switches from the network-error state back to content before reloading, so the layout is
     * visible when the replies arrive.
     */
    private void retryLoad() {
        this.transfer_state.showContent();
        loadData();
    }

    /**
     * Only ad beans lead anywhere: the ad's channel and link address go to ChannelNavigator. Other
     * models, such as the placeholder from initViews, are ignored on click.
     */
    private void onBannerItemClick(XBanner banner, Object model, View view, int position) {
        if (model instanceof GetAdInfoRes.AdveMapBean.AdveInfoListBean) {
            GetAdInfoRes.AdveMapBean.AdveInfoListBean adveInfoListBean = (GetAdInfoRes.AdveMapBean.AdveInfoListBean) model;
            ChannelNavigator.navigate(this.self, adveInfoListBean, adveInfoListBean.getChannel(), getResources().getString(R.string.app_name), adveInfoListBean.getLinkAddress());
        }
    }

    /**
     * Picks the ads filed under the key "1112". A null response passes a null map to getBean. With
     * no ads the placeholder set in initViews stays shown. Otherwise the loader is replaced with
     * one that loads URLs only.
     */
    private void showAdBanner(GetAdInfoRes getAdInfoRes) {
        List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> list;
        if (getAdInfoRes != null) {
            list = GetAdInfoRes.getBean(getAdInfoRes.getAdveMap(), "1112");
        } else {
            list = GetAdInfoRes.getBean(null, "1112");
        }
        if (list != null && list.size() > 0) {
            this.transfer_xbanner.loadImage((banner, model, view, position) ->
                    FrescoImageLoader.showUrl("" + ((BaseBannerInfo) model).getXBannerUrl(), (SimpleDraweeView) view));
            this.transfer_xbanner.setOnItemClickListener((banner, model, view, position) -> onBannerItemClick(banner, model, view, position));
            // Manual looping and the single-item indicator are on only when there is more than one
            // ad.
            this.transfer_xbanner.setHandLoop(list.size() > 1);
            this.transfer_xbanner.setShowIndicatorOnlyOne(list.size() > 1);
            this.transfer_xbanner.setBannerData(R.layout.view_banner_img, list);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer;
    }

    @Override
    public void initViews(Bundle bundle) {
        // Records an analytics event each time the screen is created.
        MobclickAgent.onEvent(this.self, "project_vc_transfer");
        this.mBaiduGeoCoder = new GeoCoderHelper();
        // Location fixes from LocationHelper are sent to onLocationReceived.
        this.locationUtil = new LocationHelper(location -> onLocationReceived(location), this.self);
        this.channelRredPackUtil = new ChannelRedPackDialog(this, this);
        this.transfer_state = findViewById(R.id.transfer_state);
        this.transfer_xbanner = findViewById(R.id.transfer_xbanner);
        ViewGroup.LayoutParams layoutParams = this.transfer_xbanner.getLayoutParams();
        // Banner spans the screen width with a 375:150 aspect ratio
        layoutParams.width = DensityUtil.getScreenWidth();
        // Multiplying before dividing keeps integer precision. For example, a width of 1080 gives
        // 1080 * 150 / 375 = 432.
        layoutParams.height = (layoutParams.width * 150) / 375;
        this.transfer_xbanner.setLayoutParams(layoutParams);
        this.slidingTabs = findViewById(R.id.slidingTabs);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Tab titles come from the strokear string array, and taps go to onTabSelected.
        commonNavigator.setAdapter(new TabTitleAdapter(Arrays.asList(this.self.getResources().getStringArray(R.array.strokear)), null, position -> onTabSelected(position), 19));
        this.slidingTabs.setNavigator(commonNavigator);
        this.transfer_voucher_layout = findViewById(R.id.transfer_voucher_layout);
        this.transfer_voucher_text1 = findViewById(R.id.transfer_voucher_text1);
        this.transfer_voucher_text2 = findViewById(R.id.transfer_voucher_text2);
        this.mIncludeDropOff = new DropOffView(this, findViewById(R.id.include_dropoff));
        this.mIncludePickupOff = new PickupOffView(this, findViewById(R.id.include_pickupoff));
        this.transfer_btn = findViewById(R.id.transfer_btn);
        this.transfer_btn.setOnClickListener(this);
        this.transfer_text = findViewById(R.id.transfer_text);
        this.notifyRel1 = findViewById(R.id.notifyRel1);
        this.notifyRel1.setVisibility(View.GONE);
        this.notifyRel1.setOnClickListener(this);
        this.mNoticeViewUtil = new NoticeBarHolder(this, findViewById(R.id.my_notice_msg));
        this.channelRredPackUtil.requestPopups("JSJ002");
        // Lets the red-pack dialog run requestVoucher again, which refreshes the notice and the
        // voucher summary.
        this.channelRredPackUtil.setVoucherCallback(this::requestVoucher);
        // Both pickers are attached to the transfer_state container. toSelectTime shows one or the
        // other depending on the tab.
        OptionsPickerUtil optionsPickerUtil = new OptionsPickerUtil(this, (ViewGroup) findViewById(R.id.transfer_state));
        this.mOptionsPickerViewUtil = optionsPickerUtil;
        optionsPickerUtil.setOnDateSelectListener((text, dateTime, millis) -> onDropOffTimeSelected(text, dateTime, millis));
        FlightArrivalsPickerUtil flightArrivalsPickerUtil = new FlightArrivalsPickerUtil(this, (ViewGroup) findViewById(R.id.transfer_state));
        this.mFlightArrivalsPickerViewUtil = flightArrivalsPickerUtil;
        flightArrivalsPickerUtil.setOnFlightArrivalSelectListener((text, minutes, index) -> onFlightArrivalSelected(text, minutes, index));
        this.rightImg = findViewById(R.id.rightImg);
        this.rightImg.setOnClickListener(view -> onRightImgClick(view));
        // Placeholder item; the url "0" shows the default banner picture
        ArrayList arrayList = new ArrayList();
        arrayList.add(new BaseBannerInfo() {
            @Override
            public String getXBannerUrl() {
                return "0";
            }

            @Override
            public String getXBannerTitle() {
                return null;
            }
        });
        // This loader shows the bundled default picture for the url "0", loads any other non-empty
        // url, and leaves the view as it is for an empty one.
        this.transfer_xbanner.loadImage((banner, model, view, position) -> {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view;
            String url = "" + ((BaseBannerInfo) model).getXBannerUrl();
            if (!TextUtils.isEmpty(url)) {
                if (url.equals("0")) {
                    FrescoImageLoader.showResource(simpleDraweeView, R.mipmap.icon_default_banner_pic);
                } else {
                    FrescoImageLoader.showUrl(url, simpleDraweeView);
                }
            }
        });
        this.transfer_xbanner.setHandLoop(false);
        this.transfer_xbanner.setShowIndicatorOnlyOne(arrayList.size() > 1);
        this.transfer_xbanner.setBannerData(R.layout.view_banner_img, arrayList);
        // When offline the error state shows with a retry that calls retryLoad, and nothing is
        // requested until then. Location starts in both cases.
        if (!NetworkHelper.getInstance().isNetworkConnected(this)) {
            this.transfer_state.showNetwork();
            this.transfer_state.setOnRetryListener(() -> retryLoad());
        } else {
            this.transfer_state.showContent();
            loadData();
        }
        startLocation();
    }

    public boolean isDropOff() {
        return this.isDropOff;
    }

    @Override
    public void observe() {
        // Each view model's result is sent to the method that draws it. A quotation result opens
        // the car selection screen.
        getViewModel(AdViewModels.AdInfoViewModel.class).getResult().observe(this, res -> showAdBanner(res));
        getViewModel(NoticeViewModel.class).getResult().observe(this, notice -> showNoticeText(notice));
        getViewModel(CouponViewModel.class).getResult().observe(this, list -> showVoucherInfo(list));
        getViewModel(QuotationViewModel.class).getResult().observe(this, list -> openSelectTransferCar(list));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 110 comes from toSelectAddress. The chosen address goes to whichever form the
        // current tab shows.
        if (requestCode == 110 && resultCode == 110 && data.getExtras() != null) {
            RASeleteAddress address = (RASeleteAddress) data.getExtras().getSerializable("bundle");
            if (isDropOff()) {
                this.mIncludeDropOff.setSelectedAddress(address);
            } else {
                this.mIncludePickupOff.setSelectedAddress(address);
            }
        }
        // Code 668 is shared by toSelectAirport and toSelectAirportList, so the current tab
        // decides how to read the result. Drop-off expects an airport terminal under
        // SelectAirportActivity.RETURN_KEY. Pickup reads the flight, the DATE text and a TIME that
        // is parsed strictly.
        if (resultCode == 999 && requestCode == 668) {
            if (isDropOff()) {
                if (data.getExtras() != null) {
                    AirporTerminalData airporTerminalData = (AirporTerminalData) data.getExtras().getSerializable(SelectAirportActivity.RETURN_KEY);
                    this.mIncludeDropOff.setAirportTerminal(airporTerminalData);
                    return;
                }
                return;
            }
            FlightData flightData = getSerializable(data, "RETURN_SINGLE_TAG");
            String time = getString(data, "TIME");
            String date = getString(data, "DATE");
            Date arrivalTime = DateUtils.parseDateTimeStrict(time);
            this.mIncludePickupOff.setFlight(flightData, date, arrivalTime);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The notice bar opens MyStrokeActivity without the login check that rightImg uses, and
        // logs its own event.
        if (id == R.id.notifyRel1) {
            startActivity(MyStrokeActivity.class);
            MobclickAgent.onEvent(this.self, "transfer_order_alert");
            return;
        }
        // The query button goes to the visible form, which builds its own request.
        if (id == R.id.transfer_btn) {
            if (isDropOff()) {
                this.mIncludeDropOff.query();
            } else {
                this.mIncludePickupOff.query();
            }
            MobclickAgent.onEvent(this.self, "transfer_inquire");
        }
    }

    /**
     * Releases the forms and both location helpers. The helper fields are set to null after
     * release so no later code uses a released helper. The city callback is cleared before the
     * location helper is released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DropOffView dropOffView = this.mIncludeDropOff;
        if (dropOffView != null) {
            dropOffView.destroy();
        }
        PickupOffView pickupOffView = this.mIncludePickupOff;
        if (pickupOffView != null) {
            pickupOffView.destroy();
        }
        GeoCoderHelper geoCoderHelper = this.mBaiduGeoCoder;
        if (geoCoderHelper != null) {
            geoCoderHelper.release();
            this.mBaiduGeoCoder = null;
        }
        LocationHelper locationHelper = this.locationUtil;
        if (locationHelper != null) {
            locationHelper.setCityCallback(null);
            this.locationUtil.release();
            this.locationUtil = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, and coarse location is first in both arrays
        // requestLocationPermission sends. A denial is recorded. The settings hint appears when
        // the system would not show a rationale for coarse location, as after a permanent denial.
        if (3 == requestCode) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.locationUtil.requestLocation();
            } else {
                AppHelper.markLocationPermissionRejected();
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_COARSE_LOCATION")) {
                    AppUtils.showToast(this.self, "请在设置权限管理中对该应用授予定位权限");
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * When coming back to the screen, the notice is refreshed for logged-in users and location
     * runs again through locate(false).
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (AppUtils.isLoggedIn()) {
            getViewModel(NoticeViewModel.class).requestNotice();
        }
        this.locationUtil.locate(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Autoplay starts in onResume and stops in onStop, so the banner scrolls only while the
        // screen is in the foreground.
        this.transfer_xbanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.transfer_xbanner.stopAutoPlay();
    }

    /**
     * Stores the line and order before asking for the quotation, so openSelectTransferCar can pair
     * them with the reply. A later query overwrites both.
     */
    public void queryDropOff(OrderQuotationReq req, ResultLineData resultLineData, TransferOrderH5 order) {
        this.mLineData = resultLineData;
        this.mTransferOrderH5 = order;
        getViewModel(QuotationViewModel.class).requestQuotation(req);
    }

    /**
     * The notice bar is asked for its notice whenever it exists. It is still null if this runs
     * before initViews creates it. The notice and the voucher list are requested only for
     * logged-in users, with a price of "0", a non-VIP flag and a fixed ticket type code.
     */
    public void requestVoucher() {
        NoticeBarHolder noticeBarHolder = this.mNoticeViewUtil;
        if (noticeBarHolder != null) {
            noticeBarHolder.requestNotice("JSJ002");
        }
        if (AppUtils.isLoggedIn()) {
            getViewModel(NoticeViewModel.class).requestNotice();
            TicketForServiceReq req = new TicketForServiceReq();
            req.setIsVipVoucher("0");
            req.setPrice("0");
            req.setTicketTypeCode("JCJS0001");
            getViewModel(CouponViewModel.class).requestWithHeader("v6_5/personalCenter/queryServiceVoucherList", req, GetCashCouponInfoResData[].class);
        }
    }

    public void startLocation() {
        // The permission request runs only from the hint dialog's callback, so no system prompt
        // appears before the dialog.
        new PermissionHitDialog(this.self, () -> requestLocationPermission()).setLocation(true).showHitDialog();
    }

    /**
     * The tag becomes the address screen's TITLE. Code 110 is the one onActivityResult checks.
     */
    public void toSelectAddress(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", tag);
        startActivity(RoadsideAssistanceSeleteAddressActivity.class, bundle, 110);
    }

    /**
     * Uses the same code 668 as toSelectAirportList, so onActivityResult tells the results apart
     * by tab, not by which screen was opened.
     */
    public void toSelectAirport() {
        startActivity(SelectFlightActivity.class, 668);
    }

    public void toSelectAirportList() {
        startActivity(SelectAirportActivity.class, 668);
    }

    /**
     * The drop-off form uses the options picker, opened with false. The pickup form uses the
     * flight arrival picker.
     */
    public void toSelectTime() {
        if (isDropOff()) {
            this.mOptionsPickerViewUtil.show(false);
        } else {
            this.mFlightArrivalsPickerViewUtil.show();
        }
    }

    /**
     * Static launcher for callers that hold an ArgumentFragment. A null fragment is ignored.
     */
    public static void startActivity(ArgumentFragment fragment) {
        if (fragment != null) {
            fragment.startActivity(TransferActivity.class);
        }
    }
}
