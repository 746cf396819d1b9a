/*
 * Turns an incoming deep link or push payload into one navigation action on the view, and
 * separately finds the largest usable red-packet coupon for the user. onLinkUri and onPushExtra
 * each pull a type, order number, user code, id, url, channel and link address into local strings,
 * turning empty values into null, then pass them to handleLink. handleLink picks a screen by the
 * numeric type string. Most order screens are skipped when the payload names a different user than
 * the one stored in preferences. queryCouponDiscount sends a coupon request whose reply arrives in
 * onResponse, which tells the view the top discount.
 */
package app.presenter;

import android.net.Uri;
import android.text.TextUtils;

import app.payment.ChannelNavigator;
import app.util.AppUtils;
import app.util.LogUtils;
import app.util.NetworkHelper;
import app.util.PrefsUtil;
import app.util.UriParser;

import com.calvator.car.CNApplication;
import com.calvator.car.business.user.javabean.JPushExtra;
import com.calvator.car.business.user.voucher.javabean.req.GetCashCouponInfoReq;
import com.calvator.car.business.user.voucher.javabean.res.GetCashCouponInfoRes;
import com.calvator.car.R;
import com.umeng.analytics.MobclickAgent;

import contract.PushLinkContract;

import java.util.HashMap;
import java.util.Map;

public class PushLinkPresenter extends PushLinkContract.Presenter {
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * 是否是其它用户
     *
     * @param userCode
     * @return true:用户不同，false:相同
     */
    private boolean isOtherUser(String userCode) {
        // An empty or null code counts as the same user, so links without a userCode are followed.
        // For example, code "A" with stored code "B" returns true, and the caller drops the link.
        return !TextUtils.isEmpty(userCode) &&
                !TextUtils.equals(userCode, PrefsUtil.getString("userCode"));
    }

    @Override
    public void onError(String baseReference, Class jsonClass) {
        super.onError(baseReference, jsonClass);
        // Hides the loading indicator for any failed request, after the base class has handled the
        // error.
        getView().hideLoadding();
    }

    @Override
    public void onResponse(String baseReference, Class jsonClass) {
        super.onResponse(baseReference, jsonClass);
        getView().hideLoadding();

        if (GetCashCouponInfoRes.class == jsonClass) {//查询用户优惠券
            GetCashCouponInfoRes res =
                    AppUtils
                            .fromJson2(baseReference, GetCashCouponInfoRes.class);
            // An unparseable reply is routed to onError so the base class's error handling still
            // runs.
            if (res == null) {
                onError(baseReference, jsonClass);
                return;
            }
            if (res.getResultCode().equals("0000")) {
                if (res.getData().size() > 0) {
                    // Keeps the largest ruleReduce among entries whose useState and ticketMold are
                    // both "1". For example, matching values "5" and "10" leave 10.0. Because the
                    // search starts from 0, nothing is shown when no entry matches.
                    double rpTex = 0;
                    for (int i = 0; i < res.getData().size(); i++) {
                        if (TextUtils
                                .equals(res.getData().get(i).getUseState(), "1") &&
                                TextUtils
                                        .equals(res.getData().get(i).getTicketMold(),
                                                "1")) {//可用红包
                            if (rpTex < Double.parseDouble(res.getData()
                                    .get(i).getRuleReduce())) {
                                rpTex = Double.parseDouble(res.getData()
                                        .get(i).getRuleReduce());//取可用最大红包金额
                            }
                        }
                    }
                    if (rpTex != 0) {
                        // The double is turned into a string before formatting, so 10.0 reaches
                        // formatNumber as "10.0".
                        getView()
                                .showUnusedRPTex(AppUtils.formatNumber("" + rpTex));
                    }
                }
            } else {
                // Any result code other than "0000" shows the server's description instead.
                AppUtils.showToast(getBaseActivity(), res.getResultDesc());
            }
        }
    }

    /**
     * Routes one parsed link to a screen by testing the branches in order. Type "0", and type "25"
     * with a url, work without login. Every other type needs a logged-in user, and unknown types
     * do nothing, as does a "25" without a url.
     */
    private void handleLink(String type, String orderNo, String url, String id,
                            String userCode, String channel,
                            String linkAddress) {

        // Without a type there is nothing to route; the public callers report false for this case
        // through their own check.
        if (TextUtils.isEmpty(type)) {
            return;
        }

        LogUtils.logVerbose("---link---type=" + type + ",linkAddress=" +
                linkAddress);
        LogUtils.logInfo("---link---orderNo=" + orderNo + ",type = " + type + "," +
                "userCode = " + userCode + ", currentCarId = " + id + ",url = " +
                "" + url);

        if (type.equals("0")) {
            // Passes the channel, the app name string and the raw link address through to the
            // channel navigator, with null as the second argument.
            ChannelNavigator.navigate(getBaseActivity(), null, channel, getBaseActivity().getResources()
                    .getString(R.string.app_name), linkAddress);

        } else if (type.equals("25") && !TextUtils.isEmpty(url)) {// H5
            LogUtils.logInfo("---link---userCode = " + userCode + "----SharedPrefUtils.getEntity(SharedPrefKey" +
                    ".userCode) = " +
                    PrefsUtil
                            .getString("userCode"));
            getView().toWebView(url);

        } else if (AppUtils.isLoggedIn() && !TextUtils.isEmpty(type)) { // 需要用户信息的页面
            // Order-specific screens return silently when the link names another account, so an
            // order addressed to a different user is not opened under this login.
            if (type.equals("1") || type.equals("7") || type.equals("9") || type.equals("13")) {
                if (isOtherUser(userCode)) {
                    return;
                }
                getView().toOilDetailsActivity(orderNo);

            } else if (type.equals("2") || type.equals("3") || type.equals("5") || type.equals("6") || type.equals("8")) {
                // 跳转到待办详情
                if (isOtherUser(userCode)) {
                    return;
                }
                getView().toObligationDetailsActivity(orderNo);

            }
            // 4代表红包
            else if (type.equals("4")) {
                // The coupon screen needs no order number and skips the user check.
                getView().toVoucherActivity();

            } else if (type.equals("10") || type.equals("11") || type.equals("12")) { // type 10 11 12  跳转到年检代办详情
                if (isOtherUser(userCode)) {
                    return;
                }
                // Types 10 to 12 and 23 open the same order-detail path.
                getView().toExpeditedServiceDetailsAct("annual-survey/order-detail?", orderNo);

            } else if (type.equals("14")) { // 跳转到年检
                // The id from the link goes to the service page as its parameter; types 15 and 26
                // open the task page with no parameter.
                getView().toExpeditedServiceAct("annual-survey?", id);
            } else if (type.equals("15")) {
                getView().toExpeditedServiceAct("task-center?", null);//任务中心报名页
            } else if (type.equals("16") || type.equals("17") || type.equals("18")) {
                // 跳转到我的援助详情
                if (isOtherUser(userCode)) {
                    return;
                }
                getView().toMyAidDetailsActivity(orderNo);
            } else if (type.equals("23")) {
                // 跳转到年检代办详情
                if (isOtherUser(userCode)) {
                    return;
                }
                getView().toExpeditedServiceDetailsAct("annual-survey/order-detail?", orderNo);

            } else if (type.equals("19") || type.equals("20") || type.equals("21") || type.equals("22")) {
                // type 19 20 21 22  跳转到转账详情
                if (isOtherUser(userCode)) {
                    return;
                }
                getView().toTransferDetails(orderNo);
            } else if (type.equals("26")) {
                getView().toExpeditedServiceAct("task-center?", null);//任务中心报名页

            } else if (type.equals("27")) {
                // 跳转到保养详情
                if (isOtherUser(userCode)) {
                    return;
                }
                getView().toMaintenanceActivity(orderNo);

            } else if (type.equals("28")) {
                if (isOtherUser(userCode)) {
                    return;
                }
                getView().toViolationRulesDetailsActivity(orderNo);
            } else if (type.equals("29")) {
                if (isOtherUser(userCode)) {
                    return;
                }
                getView().toPenaltyPaymentDetailsActivity(orderNo);
            } else if (type.equals("30")) {
                // 跳转到省钱卡订单详情
                if (isOtherUser(userCode)) {
                    return;
                }
                getView().toSavingsCardOrderDetailsActivity(orderNo);
            } else if (type.equals("31")) {
                if (isOtherUser(userCode)) {
                    return;
                }
                getView().toRecordList(orderNo);
            } else if (type.equals("32")) {//喷漆详情
                if (isOtherUser(userCode)) {
                    return;
                }
                getView().toIxdaTiaOrderDetailsActivity(orderNo);
            } else if (type.equals("33")) {//充话费详情

                if (isOtherUser(userCode)) {
                    return;
                }
                getView().toPhoneBillOrderDetailsActivity(orderNo);
            }
        }
    }

    /**
     * 处理Uri
     *
     * @param uri
     * @return 是否可以跳转到某一页
     */
    @Override
    public boolean onLinkUri(Uri uri) {
        // Logs the full uri, then reads its query string into a map. Missing keys give null, and
        // empty values are normalised to null as well.
        LogUtils.logVerbose("---link---path=" + uri.toString());
        Map<String, String> map = UriParser.INSTANCE.parseQueryParams(uri.toString());

        final String type = map.get("type");
        String orderNo = !TextUtils.isEmpty(map.get("orderNo")) ?
                map.get("orderNo") : null;
        String userCode = !TextUtils.isEmpty(map.get("userCode")) ?
                map.get("userCode") : null;
        String id = !TextUtils.isEmpty(map.get("id")) ?
                map.get("id") : null;
        String url = !TextUtils.isEmpty(map.get("url")) ?
                AppUtils.urlDecode(map.get("url")) : null;
        String channel = !TextUtils.isEmpty(map.get("channel")) ?
                map.get("channel") : null;
        String linkAddress = !TextUtils.isEmpty(map.get("linkAddress")) ?
                map.get("linkAddress") : null;

        // When logged in, records an analytics event with the stored phone number and user code
        // before navigating.
        if (AppUtils.isLoggedIn()) {
            Map<String, String> eventMap = new HashMap<String, String>();
            eventMap.put("userPhone", PrefsUtil.getString("phoneNo"));
            eventMap.put("userCode", PrefsUtil.getString("userCode"));
            MobclickAgent
                    .onEvent(CNApplication.getInstance(), "user_message_push"/*Push消息*/,
                            eventMap);
        }

        handleLink(type, orderNo, url, id, userCode, channel, linkAddress);

        // Returns true whenever a type was present, even if handleLink dropped the link because of
        // the login or user checks. For example, type "4" while logged out still returns true.
        return !TextUtils.isEmpty(type);
    }

    /**
     * 处理推送信息
     *
     * @param jPushExtra
     * @return 是否可以跳转到某一页
     */
    @Override
    public boolean onPushExtra(JPushExtra jPushExtra) {
        String type = jPushExtra.getType();
        // getData1 may be null, so each field falls back to null rather than being read from it;
        // empty strings also become null.
        String orderNo = jPushExtra.getData1() != null &&
                !TextUtils.isEmpty(jPushExtra.getData1().getOrderNo()) ?
                jPushExtra.getData1().getOrderNo() : null;
        String userCode = jPushExtra.getData1() != null &&
                !TextUtils.isEmpty(jPushExtra.getData1().getUserCode()) ?
                jPushExtra.getData1().getUserCode() : null;
        String id = jPushExtra.getData1() != null &&
                !TextUtils.isEmpty(jPushExtra.getData1().getId()) ?
                jPushExtra.getData1().getId() : null;
        String url = jPushExtra.getData1() != null &&
                !TextUtils.isEmpty(jPushExtra.getData1().getUrl()) ?
                jPushExtra.getData1().getUrl() : null;

        // channel and linkAddress come from the top level of the payload and are passed on without
        // normalising, empty values included.
        String channel = jPushExtra.getChannel();
        String linkAddress = jPushExtra.getLinkAddress();

        handleLink(type, orderNo, url, id, userCode, channel, linkAddress);

        return !TextUtils.isEmpty(type);
    }

    /**
     * 查询用户优惠券
     */
    @Override
    public void queryCouponDiscount() {
        // Logged-out users get no request and no message.
        if (!AppUtils.isLoggedIn()) {
            return;
        }
        // A logged-in session without a stored userCode shows the parameter error toast instead of
        // sending.
        if (TextUtils.isEmpty(PrefsUtil.getString("userCode"))) {
            AppUtils.showToast(getBaseActivity(), getBaseActivity()
                    .getResources().getString(com.calvator.car.R.string.parameter_wrong));
            return;
        }
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
            GetCashCouponInfoReq req = new GetCashCouponInfoReq();
            req.setUserCode(PrefsUtil.getString("userCode"));
            req.setUseState("1");  //可使用
            // The reply is handled in onResponse under the GetCashCouponInfoRes branch.
            sendRequest(req, GetCashCouponInfoRes.class,
                    "v6_1/personalCenter/getTicketByState");
        } else {
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }
}
