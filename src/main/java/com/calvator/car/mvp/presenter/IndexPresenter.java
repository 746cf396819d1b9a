/*
 * Presenter for the home screen. It loads the default car and a paged car-wash store list through
 * sendRequest and handles both replies in onResponse by response class. handleIconInfo hands the
 * two icon rows to the view, and for one build channel it replaces one icon entry. loadAdData
 * gives the view a single placeholder ad without any request. A local broadcast receiver reloads
 * the default car for logged-in users; registerReceiver3 creates it and release removes it, and
 * init does nothing.
 */
package com.calvator.car.mvp.presenter;

import app.config.AppStateViewModel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.payment.ChannelNavigator;

import com.google.gson.Gson;
import com.calvator.car.CNApplication;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.car.javabean.res.DafultRes;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.home.req.LoveCarReq;
import com.calvator.car.business.home.res.GetAdInfoRes;
import com.calvator.car.business.home.res.GetIconInfoRes;
import com.calvator.car.business.store.req.CarwashStoreListReq;
import com.calvator.car.business.store.res.CarwashStoreListRes;
import com.umeng.analytics.MobclickAgent;

import contract.IndexContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.NetworkHelper;
import app.util.PrefsUtil;
import app.util.AppUtils;
import app.util.LogUtils;

public class IndexPresenter extends IndexContract.Presenter {
    /**
     * Set by registerReceiver3; release skips unregistering while it is null.
     */
    private MessageReceiver receiver;

    @Override
    public void init() {
    }

    @Override
    public void onError(String msg, Class clazz) {
        super.onError(msg, clazz);
        getView().hideLoadding();
        if (CarwashStoreListRes.class == clazz) {
            getView().hidePullToRefreshView();

            getView().manageErroLin("1");

            ((IndexContract.IndexView)getView()).addCarwashStoreList(null , null,0);

        }
    }

    @Override
    public void onResponse(String response, Class clazz) {
        super.onResponse(response, clazz);
        getView().hideLoadding();
        if (CarwashStoreListRes.class == clazz) {
            getView().hidePullToRefreshView();
            CarwashStoreListRes res = AppUtils.fromJson2(response, CarwashStoreListRes.class);
            if (res == null) {
                onError(response, clazz);
            } else {
                if (res.getResultCode().equals("0000")) {

                    // A "0000" reply with at least one store passes the voucher, the list and the
                    // total count; an empty or missing list passes nulls and 0.
                    if (res.getData().getCarWashStoreList() != null && res.getData().getCarWashStoreList().size() > 0) {
                        ((IndexContract.IndexView) (getView())).addCarwashStoreList(res.getData().getVoucherBean(), res.getData().getCarWashStoreList(),res.getData().getTotalCount());
                    } else {
                        ((IndexContract.IndexView) (getView())).addCarwashStoreList(null , null, 0);
                    }
                } else {
                    AppUtils.showToast(getBaseActivity(), res.getResultDesc());

                    getView().hidePullToRefreshView();
                    getView().manageErroLin("1");

                }
            }
        } else if (DafultRes.class == clazz) {
            DafultRes res = AppUtils.fromJson2(response, DafultRes.class);
            if (res == null) {
                onError(response, clazz);
            } else {
                if (res.getResultCode().equals("0000")) {
                    // A "0000" default-car reply goes through onLoveCarLoaded; any other code only
                    // shows its description.
                    onLoveCarLoaded(res.getData());
                } else {
                    AppUtils.showToast(getBaseActivity(), res.getResultDesc());
                }
            }
        }
    }

    /**
     * 处理需要显示的ICON数据
     */
    @Override
    public void handleIconInfo(GetIconInfoRes res) {
        // A null response returns without touching the view, and an empty or null row is not
        // passed to the view at all.
        if (res == null) {
            return;
        }

        List<GetIconInfoRes.FirstIconListBean> firstIconInfoBeanList = res.getFirstIconList();
        List<GetIconInfoRes.SecondIconListBean> secondIconInfoBeanList = res.getSecondIconList();


        if (firstIconInfoBeanList != null && firstIconInfoBeanList.size() > 0) {

            ((IndexContract.IndexView) (getView())).addGetAppIcon(firstIconInfoBeanList);
        }

        /***
         * vivo 渠道下替换充值油卡入口
         * */
        if (secondIconInfoBeanList != null && secondIconInfoBeanList.size() > 0) {

            // The channel is read from the application meta-data key UMENG_CHANNEL.
            String channel = AppUtils.getMetaData(CNApplication.getInstance(), "UMENG_CHANNEL");
            if (TextUtils.equals(channel, "vivo")) {

                // The copy holds the same bean objects as the response, so the changes below also
                // alter the beans inside res. Each entry whose name matches the compared literal
                // gets a new name, image, link and channel "2".
                List<GetIconInfoRes.SecondIconListBean> mSecondIconInfoBeanList = new ArrayList<>();
                mSecondIconInfoBeanList.addAll(secondIconInfoBeanList);
                for (int i = mSecondIconInfoBeanList.size() - 1; i >= 0; i--) {
                    if (TextUtils.equals(mSecondIconInfoBeanList.get(i).getIconName(), "充值油卡")) {
                        GetIconInfoRes.SecondIconListBean mIndexIconInfoBean = mSecondIconInfoBeanList.get(i);
                        mIndexIconInfoBean.setChannel("2");
                        mIndexIconInfoBean.setIconImgUrl("https://app.example:8076/h5/waxing.png");
                        mIndexIconInfoBean.setIconName("美容打蜡");
                        mIndexIconInfoBean.setLinkAddress("categoryCode=M0001&subcategoryCode=Z70XHC&subcategoryName=" + "打蜡");
                        mIndexIconInfoBean.getIconServiceMap();
                        mSecondIconInfoBeanList.set(i, mIndexIconInfoBean);
                    }
                }
                secondIconInfoBeanList = mSecondIconInfoBeanList;
            }
            ((IndexContract.IndexView) (getView())).add5to10AppIcon(secondIconInfoBeanList);
        }
    }

    @Override
    public void loadAdData() {


        // A single bean built from null is passed as a one-item list; no request is made.
        GetAdInfoRes.AdveMapBean.AdveInfoListBean adveInfoListBean = new GetAdInfoRes.AdveMapBean.AdveInfoListBean(null);
        ArrayList<GetAdInfoRes.AdveMapBean.AdveInfoListBean> getAdveInfoList = new ArrayList<>();
        getAdveInfoList.add(adveInfoListBean);

        ((IndexContract.IndexView) getView()).addIndexAdImgData(getAdveInfoList);
    }

    @Override
    public void release() {
        if (receiver != null)
            LocalBroadcastManager.getInstance(getBaseActivity()).unregisterReceiver(receiver);
    }

    @Override
    public void onLoveCarLoaded(LoveCarData res) {
        // The shared AppStateViewModel is updated only for non-null data while logged in;
        // otherwise the view receives null and the stored car is left as it was.
        if (res == null || !AppUtils.isLoggedIn()) {
            res = null;
        } else {
            LogUtils.logInfo("---------------启动获取后首页的车 res = " + new Gson().toJson(res));
            AppStateViewModel.getInstance().setLoveCarData(res);
        }
        getView().addLoveCarDatas(res);
    }

    @Override
    public void share(BaseActivity activity, Object sharePlatform, String linkAddress, String otherName, String iconName, boolean isH5) {
        // Hands the activity, platform, link, other name and icon name to ChannelNavigator.
        ChannelNavigator.navigate(activity, sharePlatform, linkAddress, otherName, iconName);
    }

    /**
     * 加载默认车辆
     */
    @Override
    public void loadLoveCar() {
        // Offline, only loading is hidden; no error layout is shown.
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
            sendRequest(new LoveCarReq(), DafultRes.class, "v6_1/personcar/getDafult");
        } else {
            getView().hideLoadding();
        }
    }

    @Override
    public void loadCarwashStoreList(String subCategoryCode, String cityName, String serviceProjectName, String storeName, String cust_id, int currentPage) {
        CarwashStoreListReq req = new CarwashStoreListReq();

        // An empty city name or an empty stored "lat" value ends the refresh and loading without
        // sending any request.
        if (TextUtils.isEmpty(cityName) || TextUtils.isEmpty(PrefsUtil.getString("lat"))) {
            getView().hidePullToRefreshView();
            getView().hideLoadding();
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        // The page number is passed through padTwoDigits under the key "info" for the analytics
        // event.
        map.put("info", AppUtils.padTwoDigits(currentPage));
        MobclickAgent.onEvent(getBaseActivity(), "home_car_shop_list_index", map);


        if (!TextUtils.isEmpty(cityName))
            req.setCityName(cityName);

        // cust_id fills setBigCar, serviceProjectName fills setServiceCode and storeName fills
        // setPriority; empty values are left unset.
        if (!TextUtils.isEmpty(cust_id))
            req.setBigCar(cust_id);

        if (!TextUtils.isEmpty(serviceProjectName))
            req.setServiceCode(serviceProjectName);

        if (!TextUtils.isEmpty(storeName))
            req.setPriority(storeName);
        // subCategoryCode is set even when empty, coordinates come from the stored "lat" and "log"
        // values, and the page number is sent as a string.
        req.setSubCategoryCode(subCategoryCode);
        req.setCusumerLatitude(PrefsUtil.getString("lat"));
        req.setCusumerLongitude(PrefsUtil.getString("log"));
        req.setPageNum(currentPage + "");
        sendRequest(req, CarwashStoreListRes.class, "v6_6/carwashStore/carwashStoreList");
    }

    /**
     * 接收广播
     */
    @Override
    public void registerReceiver3() {
        // Registers for three actions, but only "dafultCarRefresh" triggers any work in onReceive.
        receiver = new MessageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(1000);
        intentFilter.addAction("dafultCarRefresh");
        intentFilter.addAction("indexRefresh");
        intentFilter.addAction("oderCancel");
        LocalBroadcastManager.getInstance(getBaseActivity()).registerReceiver(receiver, intentFilter);
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("dafultCarRefresh".equals(intent.getAction())) {
                // The default car is reloaded only for a logged-in user.
                if (AppUtils.isLoggedIn()) {
                    loadLoveCar();
                }
            } else if ("indexRefresh".equals(intent.getAction())) {
            } else if ("oderCancel".equals(intent.getAction())) {
            }
        }
    }
}
