/*
 * Builds the voucher-list and voucher-exchange requests for the view, sends them through the
 * inherited sendRequest, and turns each answer into view calls. onResponse tells the two answers
 * apart by the response class each request was sent with: GetCashCouponInfoRes for the list,
 * HttpResHeader for the exchange. Every sent request is preceded by showLoadding, and every answer
 * or error ends with hideLoadding.
 */
package app.presenter;

import app.util.AppUtils;
import app.util.NetworkHelper;

import com.calvator.car.base.javabean.HttpResHeader;
import com.calvator.car.business.user.voucher.javabean.req.ExchangeVoucherReq;
import com.calvator.car.business.user.voucher.javabean.req.TicketForServiceReq;
import com.calvator.car.business.user.voucher.javabean.res.GetCashCouponInfoRes;
import com.calvator.car.business.user.voucher.javabean.res.GetCashCouponInfoResData;

import java.util.List;

import contract.SeleteVoucherContract;

/**
 * Loads the vouchers that fit an order (shop, city, price, service), marks the one chosen before,
 * and exchanges a code for a voucher (then the list is reloaded).
 */
public class SeleteVoucherPresenter extends SeleteVoucherContract.Presenter {

    public void requestVoucherList(String shopCode, String cityName, double price, String typeCode, boolean isVIP) {
        // With no network the view gets error state "1" and the method returns before
        // showLoadding, so no loading indicator is left to hide.
        if (!NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
            getView().manageErroLin("1");
            return;
        }
        getView().showLoadding();
        TicketForServiceReq req = new TicketForServiceReq();
        req.setShopCode(shopCode);
        req.setCityName(cityName);
        // The price goes as Java's double text, e.g. 58 becomes "58.0".
        req.setPrice(String.valueOf(price));
        req.setTicketTypeCode(typeCode);
        req.setIsVipVoucher(isVIP ? "1" : "0");
        sendRequest(req, GetCashCouponInfoRes.class, "v6_5/personalCenter/queryServiceVoucherList");
    }

    public void exchangeVoucher(String code) {
        getView().showLoadding();
        sendRequest(new ExchangeVoucherReq(code), HttpResHeader.class, "v6_1/personalCenter/exchangeVoucher");
    }

    /** Marks the voucher chosen before (same userCouponId) in the list. */
    public void matchSelectedVoucher(List<GetCashCouponInfoResData> list, GetCashCouponInfoResData selected, double price) {
        GetCashCouponInfoResData.updateClickDataByPosition(list, selected != null ? selected.getUserCouponId() : "");
    }

    @Override
    public void onError(String msg, Class clazz) {
        getView().hideLoadding();
        getView().manageErroLin("1");
    }

    @Override
    public void onResponse(String result, Class clazz) {
        getView().hideLoadding();
        // A failed or incomplete answer gives state "1", an empty data list gives "2", and
        // otherwise "3" is set before the rows are handed to the view.
        if (GetCashCouponInfoRes.class == clazz) {
            GetCashCouponInfoRes res = AppUtils.fromJson2(result, GetCashCouponInfoRes.class);
            if (res == null || !res.isComplete()) {
                getView().manageErroLin("1");
            } else if (res.getData() == null || res.getData().size() == 0) {
                getView().manageErroLin("2");
            } else {
                getView().manageErroLin("3");
                getView().addData(res.getData());
            }
        } else if (HttpResHeader.class == clazz) {
            HttpResHeader res = AppUtils.fromJson2(result, HttpResHeader.class);
            // The answer's description is toasted whether or not the exchange went through; only a
            // complete answer asks the view to refresh the list.
            if (res != null) AppUtils.showToast(getBaseActivity(), res.getResultDesc());
            if (res != null && res.isComplete()) getView().refreshData();
        }
    }
}
