/*
 * Drives a store detail screen through four independent requests: store detail, latest
 * evaluations, evaluation labels and the switch list. Each loader checks connectivity, plus a
 * non-empty shopCode where it takes one, and then sends its request. onResponse dispatches on the
 * response class, so replies may arrive in any order, and each call ends by hiding loading. Only
 * loadStoreDetail shows loading itself. When the server sends no usable store images,
 * addDefaultImage supplies a single fallback entry.
 */
package app.presenter;

import android.text.TextUtils;

import com.calvator.car.business.common.entity.req.SwitAllListReq;
import com.calvator.car.business.common.entity.res.SwitAllListRes;
import com.calvator.car.business.common.entity.res.SwitAllListResData;
import com.calvator.car.business.store.req.EvaluateDetailListReq;
import com.calvator.car.business.store.req.StoreDedtailReq;
import com.calvator.car.business.store.req.StoreEvaluateLabelDataReq;
import com.calvator.car.business.store.res.CarWashStoreImgBeanList;
import com.calvator.car.business.store.res.EvaluateDetailListRes;
import com.calvator.car.business.store.res.StoreDedtailRes;
import com.calvator.car.business.store.res.StoreEvaluateLabelDataRes;

import contract.StoreDetailContract;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import app.util.NetworkHelper;
import app.util.PrefsUtil;

public class StoreDetailPresenter extends StoreDetailContract.Presenter {

    // 加载门店详情
    @Override
    public void loadStoreDetail(String shopCode,String isBigCar,String carID,boolean isList,String modelCode,String displacement,String carYear) {
        if(NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())){//是否有网络
            // An empty shopCode sends nothing and sets state "1"; loading has not been shown yet
            // on this path.
            if (!TextUtils.isEmpty(shopCode)) {
                getView().showLoadding();
                StoreDedtailReq storeDedtailReq=new StoreDedtailReq();
                storeDedtailReq.setShopCode(shopCode);
                storeDedtailReq.setUserCarId(carID);
                storeDedtailReq.setPageSource(isList?"2":null);
                storeDedtailReq.setModelCode(modelCode);
                storeDedtailReq.setDisplacement(displacement);
                storeDedtailReq.setCarYear(carYear);
                // userCode is sent only when one is stored, while lat and log are read from
                // preferences and sent without that check.
                if (!TextUtils.isEmpty(PrefsUtil.getString("userCode"))) {
                    storeDedtailReq.setUserCode(PrefsUtil.getString("userCode"));
                }
                storeDedtailReq.setLatitude(PrefsUtil.getString("lat"));
                storeDedtailReq.setLongitude(PrefsUtil.getString("log"));
                storeDedtailReq.setBigCar(isBigCar);

                sendRequest(storeDedtailReq, StoreDedtailRes.class,"v6_6/carwashStore/queryStoreDetail");
            }else {
                getView().manageErroLin("1");
            }
        }else{
            getView().hideLoadding();
            getView().manageErroLin("1");
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }



    // 加载店铺详情的最新评价列表  --- 这里用的分页列表
    @Override
    public void loadLatestEvaluates(String shopCode) {
        if(NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())){//是否有网络
            if (!TextUtils.isEmpty(shopCode)) {
                EvaluateDetailListReq evaluateDetailListReq = new EvaluateDetailListReq();
                evaluateDetailListReq.setShopCode(shopCode);
                // Only the first page of three entries is requested, with every rating included,
                // so this screen gets a short preview rather than a paged list.
                evaluateDetailListReq.setRatingCode("all");//全部
                evaluateDetailListReq.setShowContents("0");//0是否显示图片
                evaluateDetailListReq.setPageNum("1");
                evaluateDetailListReq.setPageSize("3");
                evaluateDetailListReq.setShowSpecial("1");
                sendRequest(evaluateDetailListReq, EvaluateDetailListRes.class,"v6_1/storeEvaluate/storeEvaluateDetailList");
            }else {
                getView().manageErroLin("1");
            }
        }else{
            getView().manageErroLin("1");
            getView().hideLoadding();
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }


    @Override
    public void loadEvaluateLabels(String shopCode, String parentLabelCode) {
        if(NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())){//是否有网络
            if (!TextUtils.isEmpty(shopCode)) {
                StoreEvaluateLabelDataReq storeEvaluateLabelDataReq = new StoreEvaluateLabelDataReq();
                storeEvaluateLabelDataReq.setShopCode(shopCode);
                sendRequest(storeEvaluateLabelDataReq, StoreEvaluateLabelDataRes.class,"v6_1/storeEvaluate/getStoreEvaluateLabelData");
            }else {
                getView().manageErroLin("1");
            }
        }else{
            getView().manageErroLin("1");
            getView().hideLoadding();
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }

    @Override
    public void loadShareSwitch() {
        // Unlike the other loaders, this one takes no shopCode and has nothing to validate before
        // sending.
        if(NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())){//是否有网络
            SwitAllListReq switchReq = new SwitAllListReq();
            sendRequest(switchReq, SwitAllListRes.class,"v6_1/switch/allList");
        }else{
            getView().manageErroLin("1");
            getView().hideLoadding();
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void release() {

    }

    @Override
    public void addDefaultImage() {
        // Passes the view a one-entry image list built with a null first argument and "1". It is
        // used both when the server sends no images and when it sends a single blank one.
        List<CarWashStoreImgBeanList> carWashStoreImgBeanLists = new ArrayList<>();
        CarWashStoreImgBeanList carWashStoreImgBeanList = new CarWashStoreImgBeanList(null,"1");
        carWashStoreImgBeanLists.add(carWashStoreImgBeanList);
        ((StoreDetailContract.View)getView()).addStoreImgBeanList(carWashStoreImgBeanLists);
    }

    /**
     * All four requests share this handler, so a failure in any of them, even the switch list,
     * sets state "1" for the whole screen.
     */
    @Override
    public void onError(String msg, Class t_res) {
        super.onError(msg, t_res);
        getView().manageErroLin("1");
        getView().hideLoadding();
    }

    @Override
    public void onResponse(String result, Class t_res) {
        super.onResponse(result, t_res);
        // 加载店铺详情
        if(StoreDedtailRes.class == t_res){
            StoreDedtailRes res=(StoreDedtailRes)AppUtils.fromJson2(result,StoreDedtailRes.class);
            // A parse failure goes to onError. The detail branch below runs only when resultCode
            // is "0000" and data is non-null.
            if(res == null){
                onError(result,t_res);
            } else if(res.getResultCode().equals("0000") && res.getData()!=null){
                // 没有数据的情况下，图片就用默认的
                if (res.getData().getCarWashStoreImgBeanList() != null &&  res.getData().getCarWashStoreImgBeanList().size()>0) {
                    // A single entry with an empty shopImgUrl counts as no images, so
                    // [{shopImgUrl:""}] also gets the default. Two or more entries are passed
                    // through as sent.
                    if(res.getData().getCarWashStoreImgBeanList().size()==1 && TextUtils.isEmpty(res.getData().getCarWashStoreImgBeanList().get(0).getShopImgUrl())){
                        addDefaultImage();
                    } else {
                        ((StoreDetailContract.View)getView()).addStoreImgBeanList(res.getData().getCarWashStoreImgBeanList());
                    }

                } else {
                    // Images are set on the view before getStoreDedtailData receives the detail
                    // data.
                    addDefaultImage();
                }
                //添加门店详情数据
                getView().getStoreDedtailData(res.getData());

            }else{
                // Reached for a non-"0000" code or for null data. The toast then shows resultDesc.
                getView().manageErroLin("1");
                AppUtils.showToast(getBaseActivity(), res.getResultDesc());
            }
           //加载门店详情标签
        } else if (StoreEvaluateLabelDataRes.class == t_res){
            StoreEvaluateLabelDataRes res = (StoreEvaluateLabelDataRes)AppUtils.fromJson2(result,StoreEvaluateLabelDataRes.class);
            if(res == null){
                onError(result,t_res);
            } else if(res.getResultCode().equals("0000")){
                // Label data is passed to the view as is; unlike the detail branch, there is no
                // null check on data.
                getView().addEvaluateLabel(res.getData());
            }else{
                getView().manageErroLin("1");
                AppUtils.showToast(getBaseActivity(), res.getResultDesc());
            }

            // 门店详情中的最新评论
        } else if (EvaluateDetailListRes.class == t_res) {
            EvaluateDetailListRes res = (EvaluateDetailListRes)AppUtils.fromJson2(result,EvaluateDetailListRes.class);
            if(res == null){
                onError(result,t_res);
            } else if(res.getResultCode().equals("0000")) {
                ((StoreDetailContract.View)getView()).addEvaluateDetailList(res.getData().getStoreEvaluteContentsBeanList());
            } else {
                getView().manageErroLin("1");
                AppUtils.showToast(getBaseActivity(), res.getResultDesc());
            }
        } else if (SwitAllListRes.class == t_res) {
            SwitAllListRes res = (SwitAllListRes) AppUtils.fromJson2(result, SwitAllListRes.class);
            if (res == null) {
                onError(result, t_res);
            } else if (res.getResultCode().equals("0000")) {
                boolean isShare = false;
                boolean isShowEvaluate = false;
                String jumpUrl = null;
                if (res.getData().size() > 0) {
                    // Each switch is checked. Type "1" with state "1" turns share on, and type "5"
                    // with state "1" turns evaluate display on and takes its jumpUrl, with a later
                    // matching entry overwriting an earlier one. For example, [{type "1", state
                    // "1"}, {type "5", state "0"}] gives (true, false, null). An empty list still
                    // calls visityShare with (false, false, null).
                    for (SwitAllListResData bean : res.getData()) {
                        if ("1".equals(bean.getSwitchType()) && "1".equals(bean.getState())) {
                            isShare = true;
                        }

                        if (TextUtils.equals(bean.getSwitchType(),"5") && TextUtils.equals(bean.getState(),"1")) {
                            isShowEvaluate = true;
                            jumpUrl = bean.getJumpUrl();
                        }
                    }
                }
                getView().visityShare(isShare,isShowEvaluate,jumpUrl);
            }
        }

        // This runs after every branch, including parse failures that already went through
        // onError, so loading is hidden after each of the four replies.
        getView().hideLoadding();
    }

}
