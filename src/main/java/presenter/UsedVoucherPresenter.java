/*
 * Loads a user's vouchers in state "2" and reports the outcome to the view through manageErroLin
 * codes. queryUnusedCoupons checks the stored userCode and the network, shows loading and sends
 * the request. The base class then calls onResponse or onError, and both hide loading. The codes
 * are set as follows: "0" when there is no network, "1" on a request error or an unreadable
 * answer, "2" for an empty list, and "3" after the list is handed to the view.
 */
package presenter;

import android.text.TextUtils;

import app.util.AppUtils;
import app.util.NetworkHelper;
import app.util.PrefsUtil;

import com.calvator.car.R;
import com.calvator.car.business.user.voucher.javabean.req.GetCashCouponInfoReq;
import com.calvator.car.business.user.voucher.javabean.res.GetCashCouponInfoRes;

import contract.UsedVoucherContract;

/**
 * The used vouchers (useState "2") for UsedVoucherFragment; the expired ones are
 * UnusedCouponPresenter's (useState "0").
 */
public class UsedVoucherPresenter extends UsedVoucherContract.Presenter {

    @Override
    public void onError(String baseReference, Class jsonClass) {
        // The base handling runs before the view is updated.
        super.onError(baseReference, jsonClass);
        getView().hideLoadding();
        getView().manageErroLin("1");
    }

    @Override
    public void onResponse(String baseReference, Class jsonClass) {
        super.onResponse(baseReference, jsonClass);
        getView().hideLoadding();
        // If the answer cannot be parsed, the result is null and the flow goes to onError, so the
        // view gets "1" and hideLoadding runs a second time.
        GetCashCouponInfoRes res = AppUtils.fromJson2(baseReference, GetCashCouponInfoRes.class);
        if (res == null) {
            onError(baseReference, jsonClass);
        } else if (!res.getResultCode().equals("0000")) {
            AppUtils.showToast(getBaseActivity(), res.getResultDesc());
        } else if (res.getData().size() > 0) {
            getView().addDataList(res.getData());
            getView().manageErroLin("3");
        } else {
            getView().manageErroLin("2");
        }
    }

    @Override
    public void queryUnusedCoupons() {
        // A missing userCode stops the call before loading is shown or any request is sent.
        if (TextUtils.isEmpty(PrefsUtil.getString("userCode"))) {
            AppUtils.showToast(getBaseActivity(), getBaseActivity().getResources().getString(R.string.parameter_wrong));
            return;
        }
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
            getView().showLoadding();
            GetCashCouponInfoReq req = new GetCashCouponInfoReq();
            req.setUserCode(PrefsUtil.getString("userCode"));
            req.setUseState("2");
            sendRequest(req, GetCashCouponInfoRes.class, "v6_1/personalCenter/getTicketByState");
        } else {
            // Loading is hidden even though none was shown in this branch, then "0" is set.
            getView().hideLoadding();
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
            getView().manageErroLin("0");
        }
    }
}
