/*
 * Intercepts leaving the payment page with a retention dialog whose content comes from the server.
 * The constructor subscribes to the activity's RequestViewModel result, so each response replaces
 * the tips list. loadPayReturnTip sends that request only when orderType or vipType in the payment
 * url changes. showGiveUpDialog then chooses a two-line confirm dialog, the rescue popup or a
 * fallback give-up dialog, based on the tips held at that moment. Each confirm path clears
 * cancelPending, logs an analytics event and runs the callback.
 */
package app.payment;

import android.text.TextUtils;

import app.callback2.Callback;
import app.callback2.ListenerAdapter;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.common.dialog.PayCancelRescueDialog;
import com.calvator.car.business.common.entity.req.PayReturnTipReq;
import com.calvator.car.business.common.entity.res.PayReturnTipRes;
import com.calvator.car.ui.dialog.CommonDialog;
import com.umeng.analytics.MobclickAgent;

import app.viewmodel.ViewModels;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付页返回拦截器
 * <p>
 * 在支付页返回时弹出挽留弹窗，引导用户确认是否放弃支付：
 * <ol>
 *   <li>{@link #loadPayReturnTip(String)}：从支付链接解析 orderType/vipType，请求服务端拿到
 *       该订单对应的挽留文案列表 {@link PayReturnTipRes}</li>
 *   <li>{@link #getCancelPending()} / {@link #setCancelPending(boolean)}：读写"放弃支付"标志</li>
 *   <li>{@link #showGiveUpDialog(app.callback2.Callback)}：弹出挽留弹窗
 *       —— 按挽留文案选择确认弹窗或挽留弹窗，没有可用文案时显示保底的放弃支付确认弹窗</li>
 * </ol>
 * </p>
 */
public class PayReturnGuard {


    private BaseActivity activity;

    /**
     * 从服务端拿到的挽留文案列表；用于挽留弹窗的内容
     */
    private List<PayReturnTipRes> tips = new ArrayList<>();
    /**
     * 从支付链接解析出的订单类型；传给接口用于查询对应挽留文案
     */
    private String orderType = null;
    /**
     * 从支付链接解析出的 VIP 类型；传给接口用于查询对应挽留文案
     */
    private String vipType = null;
    /**
     * 是否有挽留弹窗正在显示；为 true 时 showGiveUpDialog 不再弹窗
     */
    private boolean dialogShowing = false;
    /**
     * 是否处于"放弃支付"流程中；用户在弹窗中确认后置 false
     */
    private boolean cancelPending = false;


    public PayReturnGuard(BaseActivity activity) {
        this.activity = activity;

        //订阅挽留文案更新（数据列表）
        activity.getViewModel(ViewModels.RequestViewModel.class).getResult().observe(activity, this::replaceTips);
    }

    /**
     * Clearing first means a null or empty result leaves no tips, and the next showGiveUpDialog
     * shows the fallback dialog.
     */
    private void replaceTips(List list) {
        tips.clear();
        if (list != null && list.size() > 0) {
            tips.addAll(list);
        }
    }

    public boolean getCancelPending() {
        return cancelPending;
    }

    public void setCancelPending(boolean cancelPending) {
        this.cancelPending = cancelPending;
    }

    public boolean showGiveUpDialog(Callback callback) {
        //1. 是否正在弹窗中
        if (dialogShowing) {
            return false;
        }

        //2. 是否有挽留文案：payReturnTip 接口返回的数据

        if (tips != null) {
            String okCancle = activity.getString(R.string.dialog_giveuppayment_tip_title);
            // Exactly two tips, where the second lacks a price or a remark, select the plain
            // confirm dialog. The first tip's content becomes the title, or the default string
            // when it is empty, and the second tip's content becomes the message. For example,
            // tips [A, B] with an empty price on B match here. If B has both price and remark, the
            // rescue popup below is used instead.
            if (tips.size() == 2 && tips.get(0) != null && tips.get(1) != null && (TextUtils.isEmpty(tips.get(1).getPrice()) || TextUtils.isEmpty(tips.get(1).getRemark()))) {

                dialogShowing = true;
                CommonDialog.showStringConfirmDialog(
                        !TextUtils.isEmpty(tips.get(0).getContent()) ? tips.get(0).getContent() : okCancle,
                        tips.get(1).getContent(),
                        activity.getString(R.string.dialog_btn_giveuppayment_ok_cancel),
                        activity.getString(R.string.dialog_btn_giveuppayment_no_cancel),
                        activity,
                        confirmed -> onGiveUpConfirmed(callback, confirmed)
                );
                return true;
            } else if (tips.size() >= 2 && tips.get(0) != null && tips.get(1) != null) {
                new PayCancelRescueDialog(activity, tips, new ListenerAdapter() {
                    @Override
                    public void onShow() {
                        dialogShowing = false;
                        cancelPending = false;
                        //点击取消支付
                        MobclickAgent.onEvent(activity, "order_pay_cancel_cancel");
                        if (null != callback) {
                            callback.onCallback();
                        }
                    }
                }).showPop();
                return true;
            }
        }
        //没有可用挽留文案时显示保底的放弃支付确认弹窗
        dialogShowing = true;
        CommonDialog.showGiveUpPaymentDialog(activity, confirmed -> onCancelDialogConfirmed(callback, confirmed));
        return true;
    }

    /**
     * A false result only clears dialogShowing. cancelPending and the callback are left untouched.
     */
    private void onGiveUpConfirmed(Callback callback, Boolean confirmed) {
        dialogShowing = false;
        if (confirmed) {
            cancelPending = false;
            MobclickAgent.onEvent(activity, "order_pay_cancel_cancel");
            if (null != callback) {
                callback.onCallback();
            }
        }
    }

    private void onCancelDialogConfirmed(Callback callback, Boolean confirmed) {
        dialogShowing = false;
        if (confirmed) {
            cancelPending = false;
            MobclickAgent.onEvent(activity, "order_pay_cancel_cancel");
            if (null != callback) {
                callback.onCallback();
            }
        }
    }

    /**
     * Because the cached values start as null, the first call sends a request unless both
     * parameters parse to null. A url with the same orderType and vipType as the previous call
     * sends nothing. The cache is updated before the request goes out, so repeating the same types
     * does not send the request again even if the earlier one failed.
     */
    public void loadPayReturnTip(String url) {
        String newType = AppUtils.getQueryParam(url, "orderType");
        String newVipType = AppUtils.getQueryParam(url, "vipType");

        //订单类型或 VIP 类型与缓存不同时，重新获取一次挽留文案
        if (!TextUtils.equals(newType, orderType) || !TextUtils.equals(newVipType, vipType)) {
            orderType = newType;
            vipType = newVipType;

            PayReturnTipReq aReq = new PayReturnTipReq(newType, newVipType);

            // The loading UI is turned off and the body is requested as a PayReturnTipRes array.
            // The result arrives through the observer registered in the constructor.
            activity.getViewModel(ViewModels.RequestViewModel.class)
                    .setShowLoading(false)
                    .requestWithHeader("/v6_5/paramter/payReturnTip", aReq, PayReturnTipRes[].class);
        }
    }
}
