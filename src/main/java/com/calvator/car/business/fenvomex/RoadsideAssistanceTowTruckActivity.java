/*
 * Tow-truck booking screen. It takes the start location, selected car, price rules and coupon code
 * from the launch extras, marks the start on a map, and opens another screen to pick a
 * destination. When a destination returns, both points are marked and framed and the presenter
 * plans a route. The driving result goes back to the presenter, searchResultNOERROR records the
 * distance and asks for a price, and estimatedPrice shows that price with any coupon reduction.
 * VIP updates and loaded coupons both run changeVIP, which recomputes isFree and prices again.
 * toPayAct builds the order data and opens the confirm screen. The map view and route search are
 * driven through the activity lifecycle.
 */
package com.calvator.car.business.fenvomex;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.callback2.ConfirmDialogListener;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.Gson;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseMvpActivity;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.fenvomex.dialog.RoadsidePopupView;
import com.calvator.car.business.fenvomex.res.RAContent;
import com.calvator.car.business.fenvomex.res.RAH5PayPassData;
import com.calvator.car.business.fenvomex.res.RASeleteAddress;
import com.calvator.car.business.fenvomex.res.RoadHelpPriceData;
import com.calvator.car.business.user.login.res.IsVIPRRes;
import com.calvator.car.business.user.voucher.javabean.res.GetCashCouponInfoResData;
import com.lxj.xpopup.core.BasePopupView;
import com.umeng.analytics.MobclickAgent;

import app.config.AppStateViewModel;
import presenter.RoadRescuePresenter;
import app.transfer.CouponViewModel;
import app.util.AppUtils;
import app.util.ConfirmDialog;
import app.util.LogUtils;
import app.voucher.select.CashCouponSelector;
import ui.order.VipBannerView;

import contract.RoadRescueContract;

import java.util.ArrayList;
import java.util.List;

import com.lxj.xpopup.XPopup;

/**
 * 拖车
 */

public class RoadsideAssistanceTowTruckActivity extends BaseMvpActivity<RoadRescueContract.FenvoMexView, RoadRescueContract.FenvoMexPresenterContract> implements RoadRescueContract.FenvoMexView,
        View.OnClickListener, OnGetRoutePlanResultListener, ConfirmDialogListener {
    private TextView startAddressTex;
    /**
     * Start location read from the "bundle" extra. It supplies the name, coordinates, phone
     * number, city and area, and it is dereferenced without null checks.
     */
    private RAContent startContent;
    private TextView priceDisciplineTex;
    private MapView mMapView;
    private TextView distanceTex;
    private LinearLayout accidentLin;
    /**
     * Stays null until a destination comes back in onActivityResult. toPayAct reads it directly,
     * so a destination must be chosen before that call.
     */
    private RASeleteAddress endAddress;
    private TextView endAddressTex;
    private RoutePlanSearch mSearch = null;// 路线搜索
    /**
     * Set by the rescue-type radio group. It only chooses which analytics event toPayAct sends and
     * whether the accident panel shows.
     */
    private boolean isRescue = false;
    private RadioGroup rescueTypeRad;
    private BaiduMap mBaiduMap;
    private RadioGroup rescueSceneRad;
    private RelativeLayout rescueSceneRel;
    /**
     * Count of extra helpers, starting at 1. The increase button works only while it is below 9,
     * so clicks never push it past 9.
     */
    private int rsincreaseNum = 1;
    private TextView rSincreaseNumTex;
    private TextView accountingRulesTex;
    private BasePopupView mXPopup;
    /**
     * True while the personageRab scene is checked. The helper count is then passed to pricing and
     * sent in the order as the garage value.
     */
    private boolean isSincrease = false;
    /**
     * Last price passed to estimatedPrice. It is sent as the order amount and passed to
     * submitOrder.
     */
    private double price;
    private LoveCarData seleteLoveCarData;
    /**
     * Length of the first driving route line, 0 until a route arrives. changeVIP uses distance > 0
     * to choose between a distance-based price and the starting price.
     */
    private int distance;
    private RoadHelpPriceData roadsideServiceData;
    /**
     * Rule list from the "bundle4" extra, shown only in the accounting-rules popup.
     */
    private List<RoadHelpPriceData> RoadHelpPriceData = new ArrayList<>();
    private String mPlateNumber;
    private IsVIPRRes mIsVIPRRes;
    /**
     * True only when VIP info exists, is68VIP is false and the VIP plate equals mPlateNumber. It
     * is passed to pricing, to the coupon selector and to the confirm screen.
     */
    private boolean isFree;
    private TextView roadside_price;
    private TextView roadside_voucher;
    private String mCoupon;
    /**
     * Holds the current price, the VIP flag and the coupons, and gives the reduction shown beside
     * the price.
     */
    private CashCouponSelector mCouponUtil;

    @Override
    public RoadRescuePresenter initPresenter() {
        return new RoadRescuePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_roadside_assistance_tow_truck;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle("拖车");
        setWaitClosed(true);

        mCouponUtil = new CashCouponSelector();
        // The plate and coupon code come from the ARG_1 and ARG_2 extras. The start, car, price
        // rule and rule list come from bundle, bundle1, bundle2 and bundle4.
        mPlateNumber = getString("ARG_1");
        mCoupon = getString("ARG_2");
        startContent = getSerializable("bundle");
        seleteLoveCarData = getSerializable("bundle1");
        roadsideServiceData = getSerializable("bundle2");
        RoadHelpPriceData = (List<RoadHelpPriceData>) getSerializable("bundle4");
        priceDisciplineTex = findViewById(R.id.priceDisciplineTex);
        distanceTex = findViewById(R.id.carwashdetails_distance);
        findViewById(R.id.paymentBut).setOnClickListener(this);
        this.accidentLin = findViewById(R.id.accidentLin);
        this.roadside_voucher = findViewById(R.id.roadside_voucher);
        this.roadside_price = findViewById(R.id.roadside_price);

        // Any VIP update recomputes isFree and the price through changeVIP, which reads
        // mIsVIPRRes, set from the value delivered here.
        AppStateViewModel.getInstance()
                .getVipState()
                .getVipInfo()
                .observe(this, res -> onVipInfoLoaded(res));

        startAddressTex = findViewById(R.id.startAddressTex);

        // startContent must be present here, since its name and coordinates are read without
        // checks.
        startAddressTex.setText(startContent.getName());
        endAddressTex = findViewById(R.id.endAddressTex);
        findViewById(R.id.endAddressRel).setOnClickListener(this);
        findViewById(R.id.rSReduceImg).setOnClickListener(this);
        findViewById(R.id.rSincreaseImg).setOnClickListener(this);

        rSincreaseNumTex = findViewById(R.id.rSincreaseNumTex);

        accountingRulesTex = findViewById(R.id.accountingRulesTex);
        accountingRulesTex.setOnClickListener(this);

        rescueSceneRad = findViewById(R.id.rescueSceneRad);
        rescueSceneRel = findViewById(R.id.rescueSceneRel);

        rescueSceneRad.setOnCheckedChangeListener((group, checkedId) -> onRescueSceneChanged(group, checkedId));

        rescueTypeRad = findViewById(R.id.rescueTypeRad);
        rescueTypeRad.setOnCheckedChangeListener((group, checkedId) -> onRescueTypeChanged(group, checkedId));

        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // 隐藏百度的LOGO
        View child = mMapView.getChildAt(1);
        // The child at index 1 is hidden only when it is an ImageView or ZoomControls. Any other
        // view type in that slot stays visible.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        // 关闭显示比例尺
        mMapView.showScaleControl(false);
        // 关闭显示缩放按钮
        mMapView.showZoomControls(false);
        // 设置缩放级别
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15);
        mBaiduMap.setMapStatus(msu);
        // Places the start marker and centres on it at the zoom level of 15 set just above.
        addMakeStart(startContent.getCentreLat(), startContent.getCentreLog());
        mSearch = RoutePlanSearch.newInstance();
        // Route results arrive through this activity's listener methods, and only the driving
        // callback acts on them.
        mSearch.setOnGetRoutePlanResultListener(this);

        findViewById(R.id.rightTex).setOnClickListener(this);
        findViewById(R.id.rightImg).setOnClickListener(this);

        // Seeds the VIP info from the static value before the observer delivers. The test below is
        // the same rule changeVIP applies later.
        mIsVIPRRes = VipBannerView.vipInfo;
        if (mIsVIPRRes != null && mIsVIPRRes.getUserVipInfo() != null &&
                !mIsVIPRRes.is68VIP() &&
                TextUtils.equals(mIsVIPRRes.getUserVipInfo().getPlateNumber(), mPlateNumber)) {
            isFree = true;
        }
        // The coupon observer is registered before the request, so the loaded list reaches
        // onCouponsLoaded.
        getViewModel(CouponViewModel.class)
                .getResult()
                .observe(this, coupons -> onCouponsLoaded(coupons));
        // Distance is still 0 here, so changeVIP hides the distance and shows the starting price
        // through estimatedPrice.
        changeVIP();
        mCouponUtil.setPrice(1);
        // load coupons
        getViewModel(CouponViewModel.class).requestCoupons(mCoupon);

    }

    @Override
    public void onRestart() {
        super.onRestart();
        // reload coupons
        getViewModel(CouponViewModel.class).requestCoupons(mCoupon);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 110 with result code 110 is handled. That request code matches the one
        // used when the address picker is opened in onClick.
        switch (requestCode) {
            case 110://该返回码要和代码里一致
                switch (resultCode) {
                    case 110:
                        // Missing extras end the method, leaving any earlier destination in place.
                        if (data.getExtras() == null) return;
                        // The destination's latitude and longitude are strings. Each is parsed
                        // with Double.parseDouble, so a non-numeric value throws
                        // NumberFormatException.
                        endAddress = (RASeleteAddress) data.getExtras().getSerializable("bundle");
                        LogUtils.logInfo("------------------content 4 = " + new Gson().toJson(endAddress));
                        if (endAddress != null) {
                            endAddressTex.setText(endAddress.getName());
                            addMakeEnd(Double.parseDouble(endAddress.getLat()),
                                    Double.parseDouble(endAddress.getLog()));
                            // Fits the map to both points. Only the start marker was centred
                            // before.
                            setMarkCentre(
                                    startContent.getCentreLat(),
                                    startContent.getCentreLog(),
                                    Double.parseDouble(endAddress.getLat()),
                                    Double.parseDouble(endAddress.getLog()));
                            // Route planning is handed to the presenter. Driving results come back
                            // through onGetDrivingRouteResult.
                            presenter.planRoute(startContent.getCentreLat(),
                                    startContent.getCentreLog(),
                                    Double.parseDouble(endAddress.getLat()),
                                    Double.parseDouble(endAddress.getLog()));
                        }
                        break;
                }
                break;
        }

    }


    @Override
    public void addMakeStart(double latitude, double longitude) {
        if (mMarkerA != null)
            mMarkerA.remove();
        bdA = BitmapDescriptorFactory
                .fromBitmap(ConvertViewtoBitmap(true));

        LatLng pores = new LatLng(latitude, longitude);
        MarkerOptions ooA = new MarkerOptions().position(pores).icon(bdA)
                .zIndex(9).draggable(true);

        mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
        setMapCenter(latitude, longitude);
    }

    @Override
    public void addMakeEnd(double latitude, double longitude) {
        if (mMarkerB != null)
            mMarkerB.remove();

        bdB = BitmapDescriptorFactory
                .fromBitmap(ConvertViewtoBitmap(false));

        LatLng pores = new LatLng(latitude, longitude);
        MarkerOptions ooA = new MarkerOptions().position(pores).icon(bdB)
                .zIndex(9).draggable(true);

        mMarkerB = (Marker) (mBaiduMap.addOverlay(ooA));

    }

    @Override
    public void setMapCenter(double latitude, double longitude) {
        // Moves the camera to the point with a 500 ms animation and leaves the zoom unchanged.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
        mBaiduMap.animateMapStatus(u, 500);
    }


    private Marker mMarkerA;
    private Marker mMarkerB;
    private BitmapDescriptor bdA;
    private BitmapDescriptor bdB;

    /**
     * Inflates the marker layout and sets the label text, colour and icon by isA: true for the
     * tow-from point, false for the destination. Both measure specs are UNSPECIFIED, so the view
     * takes its natural size. It is laid out at that size before the drawing cache is read, so the
     * cache is not empty.
     */
    private Bitmap ConvertViewtoBitmap(boolean isA) {
        View mView = getLayoutInflater().inflate(R.layout.view_ra_tow_truck_mark, null);//加载Marker时的布局文件

        TextView tv = mView.findViewById(R.id.nameTex);
        tv.getPaint().setFakeBoldText(true);
        ImageView mNameImg = mView.findViewById(R.id.nameImg);
        if (isA) {
            tv.setText("从这里拖车");
            tv.setTextColor(getResources().getColor(R.color.c2c7bfc));
            mNameImg.setImageResource(R.mipmap.icon_raq);

        } else {
            tv.setText("拖到这里");
            tv.setTextColor(getResources().getColor(R.color.cff5400));
            mNameImg.setImageResource(R.mipmap.icon_rae);

        }


        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mView.measure(widthSpec, heightSpec);
        //此处相当于布局文件的android:layout_width和android:layout_height
        mView.layout(0, 0, mView.getMeasuredWidth(), mView.getMeasuredHeight());
        mView.buildDrawingCache();
        Bitmap bitmap = mView.getDrawingCache();
        return bitmap;
    }


    @Override
    public void estimatedPrice(double price, RoadHelpPriceData price1) {
        this.price = price;
        mCouponUtil.setPrice(price);
        // The reduction text is read after setPrice updates the selector to the new price.
        roadside_price.setText(AppUtils.trimTrailingZeros(
                String.valueOf(mCouponUtil.getReduction())));
        roadside_voucher.setVisibility(View.GONE);
        if ((mCouponUtil.getVipCoupon() != null && !mCouponUtil.getVipCoupon().isVIPFree()) ||
                mCouponUtil.getNormalCoupon() != null) {
            String amount = "";
            if (mCouponUtil.getVipCoupon() != null) {
                GetCashCouponInfoResData vipCoupon = mCouponUtil.getVipCoupon();
                amount = vipCoupon.getRuleReduce();
            } else if (mCouponUtil.getNormalCoupon() != null) {
                GetCashCouponInfoResData normalCoupon = mCouponUtil.getNormalCoupon();
                amount = normalCoupon.getRuleReduce();
            }

            roadside_voucher.setVisibility(View.VISIBLE);
            roadside_voucher.setText(Html.fromHtml(String.format("已优惠%s元",
                    AppUtils.trimTrailingZeros(amount))));
        }
    }

    @Override
    public void toPayAct() {
        if (isRescue) {
            MobclickAgent.onEvent(self, "road_rescue_trailer_accident");
        } else {
            MobclickAgent.onEvent(self, "road_rescue_trailer_noaccident");
        }
        RAH5PayPassData mRAH5PayPassData = new RAH5PayPassData();
        mRAH5PayPassData.setServiceType("3");
        mRAH5PayPassData.setServiceName("拖车");
        mRAH5PayPassData.setPlateNumber(seleteLoveCarData.getPlateNumber());
        mRAH5PayPassData.setVehicleBrand(seleteLoveCarData.getCarToTitle());
        mRAH5PayPassData.setRescueLocation(startContent.getName());
        mRAH5PayPassData.setResLatitude(startContent.getCentreLat() + "");
        mRAH5PayPassData.setResLongitude(startContent.getCentreLog() + "");
        mRAH5PayPassData.setDestination(endAddress.getName());
        mRAH5PayPassData.setDesLatitude(endAddress.getLat());
        mRAH5PayPassData.setDesLongitude(endAddress.getLog());
        mRAH5PayPassData.setTelephone(startContent.getPhoneNum());
        if (isSincrease) {
            mRAH5PayPassData.setGarage(rsincreaseNum + "");
        }
        mRAH5PayPassData.setAmount(AppUtils.formatNumber(price + ""));
        mRAH5PayPassData.setCity(startContent.getCityName());
        mRAH5PayPassData.setCountry(startContent.getArea());
        mRAH5PayPassData.setDesCity(endAddress.getCityName());
        mRAH5PayPassData.setDesCountry(endAddress.getArea());
        mRAH5PayPassData.setDistance(distance + "");
        RoadsideAssistanceConfirmActivity.startActivity(
                self,
                mRAH5PayPassData,
                isFree,
                mCoupon);
    }


    @Override
    public void setRsincreaseNum(int rsincreaseNum) {
        this.rsincreaseNum = rsincreaseNum;
    }

    @Override
    public void drivingSearch(PlanNode pn1, PlanNode pn2) {
        // 发起驾车路线检索, 参数为起终点信息
        mSearch.drivingSearch(new DrivingRoutePlanOption().from(pn1).to(pn2));
    }

    /**
     * 路线规划回调
     */


    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // The whole result goes to the presenter, which decides what to do with it.
        // searchResultNOERROR is the view callback for a usable route.
        if (null != presenter) {
            presenter.handleDrivingRoute(drivingRouteResult);
        }
    }

    /**
     * Only driving searches are issued on mSearch, so this and the other non-driving callbacks do
     * nothing.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 4: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                    callPhone("400-000-0000");
                } else {
                    // Permission Denied
                    AppUtils.showToast(self, "请在设置权限管理中对该应用授予拨打电话权限");
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void searchResultNOERROR(DrivingRouteResult result) {
        // Takes the first route line, so the result must hold at least one. Its distance is stored
        // for pricing and the order, then shown through presenter.formatDistance.
        DrivingRouteLine route = result.getRouteLines().get(0);
        // 路线总距离
        int size = route.getDistance();
        distance = size;
        distanceTex.setVisibility(View.VISIBLE);
        distanceTex.setText(String.format("约%s", presenter.formatDistance(size)));

        presenter.updatePrice(roadsideServiceData,
                isSincrease,
                rsincreaseNum,
                size,
                priceDisciplineTex,
                isFree);
    }


    @Override
    public void callPhone(String phone) {
        if (ContextCompat.checkSelfPermission(self,
                android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(self, new String[]{android.Manifest.permission.CALL_PHONE},
                    4);
            AppUtils.showToast(self, "请在设置权限管理中对该应用授予拨打电话权限");
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                    + phone));
            startActivity(intent);
        }
    }

    private void changeVIP() {
        // Applies the same rule as initViews. For example, a VIP user whose VIP plate differs from
        // mPlateNumber gets isFree false, so the selector is told not to use the VIP coupon.
        isFree = mIsVIPRRes != null &&
                mIsVIPRRes.getUserVipInfo() != null &&
                !mIsVIPRRes.is68VIP() &&
                TextUtils.equals(mIsVIPRRes.getUserVipInfo().getPlateNumber(), mPlateNumber);
        mCouponUtil.setUseVip(isFree);
        // With a route known, the presenter prices it from the distance. Otherwise the distance is
        // hidden and the rule's starting price goes straight to estimatedPrice.
        if (distance > 0) {

            distanceTex.setVisibility(View.VISIBLE);
            distanceTex.setText(String.format("约%s", presenter.formatDistance(distance)));
            presenter.updatePrice(roadsideServiceData,
                    isSincrease,
                    rsincreaseNum,
                    distance,
                    priceDisciplineTex,
                    isFree);
        } else {
            distanceTex.setVisibility(View.GONE);

            estimatedPrice(roadsideServiceData.getStartingPrice(),
                    roadsideServiceData);
        }
    }

    private void onVipInfoLoaded(IsVIPRRes res) {
        // Stores the new VIP info first, because changeVIP reads mIsVIPRRes to recompute isFree.
        mIsVIPRRes = res;
        changeVIP();
    }

    private void onRescueSceneChanged(RadioGroup group, int checkedId) {
        // Enterprise hides the helper row and prices without helpers, while personage shows the
        // row and includes rsincreaseNum. Both price with the current distance, which is 0 before
        // a route arrives.
        switch (checkedId) {
            case R.id.enterpriseRab:
                rescueSceneRel.setVisibility(View.GONE);
                isSincrease = false;
                presenter.updatePrice(roadsideServiceData,
                        isSincrease,
                        rsincreaseNum,
                        distance,
                        priceDisciplineTex,
                        isFree);
                break;
            case R.id.personageRab:
                rescueSceneRel.setVisibility(View.VISIBLE);
                isSincrease = true;
                presenter.updatePrice(roadsideServiceData,
                        isSincrease,
                        rsincreaseNum,
                        distance,
                        priceDisciplineTex,
                        isFree);
                break;
            default:
                break;
        }
    }

    private void onRescueTypeChanged(RadioGroup group, int checkedId) {
        // Only toggles the accident panel and the flag toPayAct uses for its analytics event. The
        // price is not affected.
        switch (checkedId) {
            case R.id.accidentRab:
                isRescue = true;
                accidentLin.setVisibility(View.VISIBLE);
                break;
            case R.id.nonEventRab:
                isRescue = false;
                accidentLin.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void onCouponsLoaded(List<GetCashCouponInfoResData> coupons) {
        // The selector picks default coupons using the isFree value from before this update.
        // changeVIP then recomputes isFree and prices again so the reduction and label reflect the
        // new coupons.
        mCouponUtil.updateCouponsDefault(coupons, isFree);
        changeVIP();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.endAddressRel:
                // Request code 110 must match the case handled in onActivityResult.
                startActivity(RoadsideAssistanceSeleteAddressActivity.class, 110);
                break;
            case R.id.rSReduceImg://拖车员减
                // The label shows the value returned by changeRescueNum. updatePrice reads the
                // rsincreaseNum field, which reflects the change only if setRsincreaseNum was
                // called first.
                rSincreaseNumTex.setText(String.format("%s", presenter.changeRescueNum(false, rsincreaseNum)));
                presenter.updatePrice(roadsideServiceData,
                        isSincrease,
                        rsincreaseNum,
                        distance,
                        priceDisciplineTex,
                        isFree);
                break;
            case R.id.rSincreaseImg://拖车员加
                if (rsincreaseNum < 9) {
                    rSincreaseNumTex.setText(String.format("%s", presenter.changeRescueNum(true, rsincreaseNum)));
                    presenter.updatePrice(roadsideServiceData,
                            isSincrease,
                            rsincreaseNum,
                            distance,
                            priceDisciplineTex,
                            isFree);
                }
                break;
            case R.id.accountingRulesTex:
                MobclickAgent.onEvent(self, "road_rescue_trailer_role");
                // autoDismiss is false, so any earlier popup is dismissed before a new one is
                // built. Only the latest popup is kept in mXPopup.
                RoadsidePopupView mRoadsidePopupView = new RoadsidePopupView(this, RoadHelpPriceData);
                if (null != mXPopup) {
                    mXPopup.dismiss();
                }
                mXPopup = new XPopup.Builder(this)
                        .autoDismiss(false)
                        .dismissOnBackPressed(true)
                        .asCustom(mRoadsidePopupView)
                        .show();
                break;
            case R.id.paymentBut:
                MobclickAgent.onEvent(self, "road_rescue_trailer_submit");
                // Submission goes through the presenter with the current destination, distance and
                // price. The destination may still be null at this point.
                presenter.submitOrder(endAddress, distance, price);
                break;
            case R.id.rightTex:
            case R.id.rightImg:
                MobclickAgent.onEvent(self, "road_rescue_trailer_tel");
                // Dialog id 103 is the value onConfirmClicked matches to place the call.
                ConfirmDialog callPhoneDialog = new ConfirmDialog(
                        103,
                        "拨打客服电话？",
                        "400-000-0000",
                        "拨打");
                callPhoneDialog.setListener(this);
                callPhoneDialog.show(self);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        // Tears down the map and route search, recycles the last two marker descriptors, and
        // dismisses any open rules popup.
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        if (mSearch != null) {
            mSearch.destroy();
        }

        if (bdA != null) {
            bdA.recycle();
        }
        if (bdB != null) {
            bdB.recycle();
        }
        if (mXPopup != null) {
            mXPopup.dismiss();//弹框消失
        }
    }

    @Override
    public void onConfirmClicked(int dialogId) {
        // Only dialog 103 acts, by calling the service number through the permission check in
        // callPhone.
        switch (dialogId) {
            case 103:
                // 400电话
                callPhone("400-000-0000");
                break;
        }
    }

    @Override
    public void onConCancelClicked(int dialogId) {

    }

    @Override
    public void setMarkCentre(double centreLat1, double centreLng1, double centreLat2, double centreLng2) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(new LatLng(centreLat1, centreLng1));
        builder.include(new LatLng(centreLat2, centreLng2));
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(builder.build(), mMapView.getWidth(), mMapView.getHeight());
        mBaiduMap.setMapStatus(u);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
    }
}
