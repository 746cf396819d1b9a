/*
 * Drives a road rescue screen. It fetches the rescue price list, the user's default car and any
 * order still under way, and onResponse routes each reply by its response class. Each request
 * checks connectivity first and shows the loader; the offline paths hide it and toast instead.
 * checkRescueInfo validates the chosen car, location and phone, and getHintText and
 * onServiceSelected map a service position (0, 1 or 2) to hint text and to the next screen.
 */
package app.presenter;

import android.text.TextUtils;

import com.calvator.car.base.javabean.BaseHttpReq;
import com.calvator.car.business.car.javabean.res.DafultRes;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.fenvomex.req.RoadHelpPriceReq;
import com.calvator.car.business.fenvomex.req.UnderWayOrderReq;
import com.calvator.car.business.fenvomex.res.RoadHelpPriceRes;
import com.calvator.car.business.fenvomex.res.UnderWayOrderRes;

import contract.RoadRescueContract;

import app.util.AppUtils;
import app.util.NetworkHelper;

public class FenvoMexPresenter extends RoadRescueContract.Presenter {

	@Override
	public void init() {

	}

	@Override
	public void requestRoadHelpPrice() {
		if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
			getView().showLoadding();
			sendRequest(new RoadHelpPriceReq(), RoadHelpPriceRes.class,
					"v6_1/driver/roadHelp/getRoadHelpPrice");
		} else {
			getView().hideLoadding();
			// Passing "1" to manageErroLin marks the price area as failed; a successful price
			// reply passes an empty string instead.
			getView().manageErroLin("1");
			AppUtils.showToast(getBaseActivity(), "请检查网络连接");
		}
	}

	@Override
	public void onResponse(String data, Class cls) {
		super.onResponse(data, cls);
		getView().hideLoadding();
		// Dispatch compares the class object given to sendRequest, so each request type needs its
		// own response class to be told apart here.
		if (RoadHelpPriceRes.class == cls) {
			RoadHelpPriceRes res =AppUtils.fromJson2(data, RoadHelpPriceRes.class);
			if (null == res) {
				getView().manageErroLin("1");
				onError(data, cls);
			} else {
				if (res.getResultCode().equals("0000")) {
					getView().manageErroLin("");
					((RoadRescueContract.View)getView()).addRoadHelpPriceData(res.getData());
				} else {
					getView().manageErroLin("1");
					AppUtils.showToast(getBaseActivity(), res.getResultDesc());
				}
			}
		}else if (DafultRes.class == cls) {
			DafultRes res = AppUtils.fromJson2(data, DafultRes.class);
			if (null == res) {
				onError(data, cls);
			} else {
				if (res.getResultCode().equals("0000")) {
					getView().setDafultCar(res.getData());
				} else {
					AppUtils.showToast(getBaseActivity(), res.getResultDesc());
				}
			}
		}else if (UnderWayOrderRes.class == cls) {
			UnderWayOrderRes res = AppUtils.fromJson2(data, UnderWayOrderRes.class);
			if (null == res) {
				onError(data, cls);
			} else {
				if (res.getResultCode().equals("0000")) {
					getView().setNewNotifyContent(res.getData().getContent());
				} else {
					AppUtils.showToast(getBaseActivity(), res.getResultDesc());
				}
			}
		}
	}

	@Override
	public void requestDefaultCar() {
		// A logged-out user gets a null default car at once, and no request is sent.
		if (!AppUtils.isLoggedIn()) {
			getView().setDafultCar(null);
			return;
		}
		if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
			getView().showLoadding();
			sendRequest(new BaseHttpReq(), DafultRes.class, "v6_1/personcar/getDafult");
		} else {
			getView().setDafultCar(null);
			getView().hideLoadding();
			AppUtils.showToast(getBaseActivity(), "请检查网络连接");
		}
	}

	@Override
	public void requestUnderWayOrder() {
		// When logged out nothing is requested and the view is left as it is.
		if (!AppUtils.isLoggedIn()) {
			return;
		}

		if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
			getView().showLoadding();
			sendRequest(new UnderWayOrderReq(), UnderWayOrderRes.class,"v6_1/driver/roadHelp/getUnderWayOrder");
		} else {
			getView().hideLoadding();
			AppUtils.showToast(getBaseActivity(), "请检查网络连接");
		}
	}

	@Override
	public boolean checkRescueInfo(LoveCarData mLoveCarData, String pickAdress,
										double longitude, double latitude, String rescuePhone) {
		// Checks run in the order car, location, phone; the first failure toasts and returns
		// false, so only one message shows at a time.
		if (mLoveCarData==null || TextUtils.isEmpty(mLoveCarData.getModelName())) {
			AppUtils.showToast(getBaseActivity(), "请选择救援车辆");
			return false;
		}

		// A coordinate of exactly 0.0 on either axis counts as no location chosen.
		if (TextUtils.isEmpty(pickAdress) || longitude == 0.0 || latitude==0.0) {
			AppUtils.showToast(getBaseActivity(), "请选择救援位置");
			return false;
		}

		// The field's placeholder text is rejected explicitly before the mobile-number format
		// check runs.
		if (rescuePhone.equals("请填写电话号码") || !AppUtils.isMobileNo(rescuePhone)) {
			AppUtils.showToast(getBaseActivity(), "输入正确的手机号");
			return false;
		}

		return true;
	}

	@Override
	public String getHintText(int position) {
		// Any position other than 0, 1 or 2 returns null.
		String addHint = null;
		if (position==0) {
			addHint = "在这里搭电";
		}else if (position==1) {
			addHint = "在这里换胎";
		}else if (position==2) {
			addHint = "在这里拖车";
		}
		return addHint;
	}

	@Override
	public void onServiceSelected(int position) {
		// Position 2 opens the tow-truck screen; every other position, including out-of-range
		// ones, goes to payment.
		if (position==2) {
			getView().toTowTruckAct();
		}else{
			getView().topayAct();
		}
	}

	@Override
	public void release() {

	}

	@Override
	public void onError(String data, Class cls) {
		super.onError(data, cls);
		// Only price-request failures set the error state; default-car and under-way-order
		// failures just hide the loader.
		if (RoadHelpPriceRes.class == cls) {
			getView().manageErroLin("1");
		}
		getView().hideLoadding();
	}
}
