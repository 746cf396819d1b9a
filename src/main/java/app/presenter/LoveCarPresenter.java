/*
 * Loads the user's saved cars, deletes a car and switches the default car by sending requests
 * through sendRequest. Each reply comes back to onResponse, which picks a branch by the response
 * class passed as classTag and calls the view. deleteLoveCar and changeDefaultCar store the list
 * position in a field before sending, and the matching success branch reads that field to tell the
 * view which row changed. A second request of the same kind sent before the reply arrives
 * therefore replaces the stored position. selectLatestDefault and setDefaultCar rewrite the
 * isDefault flags on an in-memory list and make no network call.
 */
package app.presenter;

import app.config.AppStateViewModel;
import app.contract.LoveCarContract;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.NetworkHelper;
import app.util.PrefsUtil;

import android.text.TextUtils;

import com.calvator.car.R;
import com.calvator.car.base.javabean.BaseHttpReq;
import com.calvator.car.business.car.javabean.req.LoveCarDeleteReq;
import com.calvator.car.business.car.javabean.req.UpdateMyCarReq;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.car.javabean.res.LoveCarDeleteRes;
import com.calvator.car.business.car.javabean.res.LoveCarRes;
import com.calvator.car.business.car.javabean.res.UpdateMyCarRes;

import java.util.List;

public class LoveCarPresenter extends LoveCarContract.Presenter {
    /**
     * Row index of the car being deleted. deleteLoveCar sets it, and only the successful
     * LoveCarDeleteRes branch of onResponse reads it.
     */
    private int deletePosition;
    /**
     * Row index of the car being made default. changeDefaultCar sets it, and only the successful
     * UpdateMyCarRes branch of onResponse reads it.
     */
    private int changePosition;
    @Override
    public void onPause() {
    }


    @Override
    public void onError(String url, Class clazz) {
        super.onError(url, clazz);
        // Every failed request hides the loading indicator. Only the list request also sets the
        // error line to "1", the same value used when the list cannot be requested offline.
        getView().hideLoadding();
        if (LoveCarRes.class == clazz) {
            getView().manageErroLin("1");
        }
    }

    @Override
    public void onResponse(String url, Class classTag) {
        super.onResponse(url, classTag);
        getView().hideLoadding();
        if (LoveCarRes.class == classTag) {
            // The string received as url is the text that fromJson2 parses. A null result is sent
            // to onError, so an unreadable reply gets the same view handling as a failed request.
            LoveCarRes loveCarRes = AppUtils.fromJson2(url, LoveCarRes.class);
            if (loveCarRes == null) {
                onError(url, classTag);
                return;
            }
            // Any result code other than "0000" only shows the server's resultDesc as a toast and
            // leaves the list as it was.
            if (loveCarRes.getResultCode().equals("0000")) {
                // 车辆列表显示
                if (loveCarRes.getData().size() > 0) {
                    ((LoveCarContract.MyCarView) getView()).addDataList(loveCarRes.getData());
                    getView().manageErroLin("3");
                } else {
                    ((LoveCarContract.MyCarView) getView()).addDataList(loveCarRes.getData());//没有爱车时清除缓存的爱车
                    // An empty list is still passed to addDataList so the view can replace its
                    // rows. The cached car in AppStateViewModel is then set to null. This branch
                    // does not set the error line to "3".
                    AppStateViewModel.getInstance().setLoveCarData(null);
                }
            } else {
                AppUtils.showToast(getBaseActivity(), loveCarRes.getResultDesc());
            }
        } else if (UpdateMyCarRes.class == classTag) {
            UpdateMyCarRes updateMyCarRes = AppUtils.fromJson2(url, UpdateMyCarRes.class);
            if (updateMyCarRes == null) {
                onError(url, classTag);
                return;
            }
            if (updateMyCarRes.getResultCode().equals("0000")) {
                // The view is marked as changed and told which row is now default, using
                // changePosition saved by changeDefaultCar. Broadcasts are then sent to the rest
                // of the app.
                getView().setIsChange(true);
                getView().seleteDefaultVehicle(changePosition);
                AppUtils.sendRefreshBroadcast(getBaseActivity());
                AppUtils.sendPeccancibroadcast(getBaseActivity());
                AppUtils.sendRefreshBroadcast(getBaseActivity());
            } else {
                AppUtils.showToast(getBaseActivity(), updateMyCarRes.getResultDesc());
            }
        } else if (LoveCarDeleteRes.class == classTag) {
            LoveCarDeleteRes loveCarDeleteRes = AppUtils.fromJson2(url, LoveCarDeleteRes.class);
            if (loveCarDeleteRes == null) {
                onError(url, classTag);
                return;
            }
            if (loveCarDeleteRes.getResultCode().equals("0000")) {
                getView().setIsChange(true);
                // The row to remove is deletePosition, saved when deleteLoveCar sent the request.
                getView().deleteDefaultVehicle(deletePosition);
                AppUtils.sendRefreshBroadcast(getBaseActivity());
                AppUtils.sendPeccancibroadcast(getBaseActivity());
            } else {
                AppUtils.showToast(getBaseActivity(), loveCarDeleteRes.getResultDesc());
            }
        }
    }

    @Override
    public boolean isSupportedAct() {
        // Returns true only for the six listed act types. For a null actType, TextUtils.equals
        // returns false on every comparison, so the result is false.
        String actType = getView().getActType();
        if (TextUtils.equals(actType, "myLoveCar")
                || TextUtils.equals(actType, "roadsideAssistance")
                || TextUtils.equals(actType, "carWash")
                || TextUtils.equals(actType, "webView")
                || TextUtils.equals(actType, "maintenance")
                || TextUtils.equals(actType, "addlocalcar")) {
            return true;
        }
        return false;
    }

    /**
     * 删除车辆
     *
     * @param id
     */
    @Override
    public void deleteLoveCar(String id, int position) {
        deletePosition = position;//先保留当前操作的是哪条车辆的数据
        // The position has already been stored at this point, so it changes even when the device
        // is offline and no request is sent.
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
            getView().showLoadding();
            LoveCarDeleteReq deleteReq = new LoveCarDeleteReq();
            deleteReq.setId(id);
            sendRequest(deleteReq, LoveCarDeleteRes.class, "v6_1/personcar/del");
        } else {
            getView().hideLoadding();
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }

    /**
     * 获得车辆列表
     */
    @Override
    public void requestLoveCarList() {
        // Without a stored userCode, no request is made and neither the loading state nor the
        // error line changes. Only a toast is shown.
        if (TextUtils.isEmpty(PrefsUtil.getString("userCode"))) {
            AppUtils.showToast(getBaseActivity(), getBaseActivity().getResources().getString(R.string.parameter_wrong));
            return;
        }
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
            getView().showLoadding();
            BaseHttpReq baseHttpReq = new BaseHttpReq();
            sendRequest(baseHttpReq, LoveCarRes.class, "v6_1/personcar/list");
        } else {
            getView().hideLoadding();
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
            // Offline, the error line is set to "1", the same value onError uses when the list
            // request fails.
            getView().manageErroLin("1");
        }
    }

    /**
     * 设置默认车辆
     *
     * @param pos
     */
    @Override
    public void changeDefaultCar(String id, int pos) {
        // The position is stored before the userCode and network checks, so it changes even when
        // one of those checks stops the request.
        changePosition = pos;
        if (TextUtils.isEmpty(PrefsUtil.getString("userCode"))) {
            AppUtils.showToast(getBaseActivity(), getBaseActivity().getResources().getString(R.string.parameter_wrong));
            return;
        }
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
            getView().showLoadding();
            UpdateMyCarReq updateMyCarReq = new UpdateMyCarReq();
            // This request sends userCode explicitly, while the list request sends a bare
            // BaseHttpReq.
            updateMyCarReq.setUserCode(PrefsUtil.getString("userCode"));
            updateMyCarReq.setId(id);
            sendRequest(updateMyCarReq, UpdateMyCarRes.class, "v6_1/personcar/change");
        } else {
            getView().hideLoadding();
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }

    @Override
    public void selectLatestDefault(int isDefaultNumber, List<LoveCarData> list) {
        if (list.size() > 0) {
            // Parses each createDate and keeps the index whose time is strictly greater than the
            // best so far, so on a tie the earlier car wins. Every flag is set to "0" along the
            // way, then the winner gets "1". For example, with creation days 1, 3 and 3, index 1
            // is marked. An empty list is left unchanged.
            long temp = DateUtils.parseDateTimeStrict(list.get(0).getCreateDate()).getTime();
            int index = 0;
            for (int i = 0; i < list.size(); i++) {
                if (temp < DateUtils.parseDateTimeStrict(list.get(i).getCreateDate()).getTime()) {
                    temp = DateUtils.parseDateTimeStrict(list.get(i).getCreateDate()).getTime();
                    index = i;
                }
                list.get(i).setIsDefault("0");
            }
            list.get(index).setIsDefault("1");
        }
    }


    @Override
    public void setDefaultCar(int isDefaultNumber, List<LoveCarData> list) {
        // Sets exactly the element at isDefaultNumber to "1" and every other element to "0". With
        // size 3 and index 1 the flags become 0, 1, 0. An index outside 0..size-1 leaves every car
        // at "0".
        for (int i = 0; i < list.size(); i++) {
            if (i == isDefaultNumber) {
                list.get(isDefaultNumber).setIsDefault("1");
            } else {
                list.get(i).setIsDefault("0");
            }
        }

    }

    @Override
    public void release() {
    }
}
