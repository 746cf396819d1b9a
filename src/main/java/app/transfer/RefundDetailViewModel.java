/*
 * Loads a transfer order's refund details and turns them into a three-step progress list plus
 * several LiveData values for the screen. loadRefundDetails and reloadRefundDetails call different
 * endpoints, but both pass the order number through to buildRefundSteps. That method reads the
 * audit state (getExamine) and refund state (getTkState) to choose a status text, a tip, the steps
 * and, when the audit passed, a refund summary map. stateCode tells whether detail data arrived at
 * all. All of these values are written on the main thread, where the callbacks are observed.
 */
package app.transfer;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.calvator.car.base.javabean.BaseResT;
import com.calvator.car.business.order.res.AidRund;
import com.calvator.car.business.order.res.RefundDetailsData;
import com.calvator.car.business.transfer.req.TransferOrderNoReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.TransferApi;

import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.network.RetrofitManager;

import app.request.BaseViewModel;

import app.rx.ResultCheckTransformer;

import app.util.AppUtils;

import io.reactivex.schedulers.Schedulers;

public class RefundDetailViewModel extends BaseViewModel<List<AidRund>> {

    /**
     * Headline status for the current audit and refund state. Branches that do not set it leave
     * the previous value in place.
     */
    private MutableLiveData<String> statusText = new MutableLiveData<>();
    private MutableLiveData<Boolean> tipVisible = new MutableLiveData<>();
    private MutableLiveData<String> tipText = new MutableLiveData<>();
    /**
     * Holds "1" when no detail data came back and "0" otherwise.
     */
    private MutableLiveData<String> stateCode = new MutableLiveData<>();
    /**
     * Refund summary with keys key1 (refunded amount), key2 (full-refund or deduction text) and
     * key3 (payment account label). It is set only in the examine "3" branch.
     */
    private MutableLiveData<Map<String, String>> refundInfo = new MutableLiveData<>();

    private void buildRefundSteps(RefundDetailsData data, String orderNo) {
        // steps stays null until data is known to be present and is created only after the null
        // check, so the early return must stay ahead of any steps.add call.
        List<AidRund> steps = null;
        com.calvator.car.business.order.res.AidRund step1 = null;
        com.calvator.car.business.order.res.AidRund step2 = null;
        com.calvator.car.business.order.res.AidRund step3 = null;
        // On null data only stateCode changes and setResult is not called, so status, tip, summary
        // and steps keep whatever an earlier load set.
        if (data == null) {
            // 没有详情数据时只更新状态码，不下发步骤列表
            stateCode.setValue("1");
            return;
        } else {
            stateCode.setValue("0");
            steps = new ArrayList<>();
            //有审核, 且 状态为 3  审核通过
            if (!TextUtils.isEmpty(data.getExamine()) && data.getExamine().equals("3") && TextUtils.isEmpty(data.getTkState())) {
                // Examine "3" with an empty or null tkState means the audit passed but there is no
                // refund state yet. This test runs before the plain "3" branch, so that branch
                // only sees a non-empty tkState, which keeps its tkState.equals calls off null.
                statusText.setValue("客服退款中");
                tipVisible.setValue(true);
                tipText.setValue("您的审核已通过，客服正在为您处理退款，请稍候");
                // 1.退款申请已提交
                step1 = new com.calvator.car.business.order.res.AidRund("2", "0", "退款申请已提交", "您的退款申请已经提交", data.getCancelTime());
                //2.客服审核完成
                step2 = new com.calvator.car.business.order.res.AidRund("2", "0", "客服审核完成", "客服审核完成", data.getExamineTime());
                // 3.客服退款中
                step3 = new com.calvator.car.business.order.res.AidRund("3", "1", "客服退款中", "您的审核已通过，客服正在为您处理退款", data.getExamineTime());
            } else if ("2".equals(data.getExamine())) {  //审核中 : 状态为 2：未审核 ,3 审核通过

                // Examine "2" means the audit is pending. Only step1 is complete. step2 is current
                // and reuses the cancel time. step3 is a future step with a null time, and its
                // text names the channel: "1" and "2" pick the first two provider names, and any
                // other value falls to the third.
                statusText.setValue("客服审核中");
                tipVisible.setValue(true);
                tipText.setValue("客服正在审核您的退款请求，稍后客服可能致电您核实情况， 请保持电话畅通，审核最晚在2日内完成");

                // 退款申请已提交
                step1 = new com.calvator.car.business.order.res.AidRund("2", "0", "退款申请已提交", "您的退款申请已经提交", data.getCancelTime());

                //客服审核中
                step2 = new com.calvator.car.business.order.res.AidRund("3", "1", "客服审核中", "客服正在审核您的退款请求，最晚将于2日内审核完成", data.getCancelTime());

                //退款已受理
                step3 = new com.calvator.car.business.order.res.AidRund("1", "0", "退款已受理", "审核通过后，蓝鹿会向" + ((data.getRefundChannel().equals("1") ? "支付宝" : data.getRefundChannel().equals("2") ? "微信" : "银联")) + "支付发起退款，退款受理成功 后会在3-5个工作日内返回您的支付账户", null);
            } else if ("3".equals(data.getExamine())) {
                //审核通过

                if (data.getTkState().equals("1")) {   //状态为 1：系统退款中
                    // tkState "1": the system refund is running. This branch and the next two
                    // leave tipText as it was, and tipVisible is switched off below for the whole
                    // examine "3" branch.
                    statusText.setValue("客服审核通过");

                    // 退款申请已提经
                    step1 = new com.calvator.car.business.order.res.AidRund("2", "0", "退款申请已提交", "您的退款申请已经提交", data.getCancelTime());

                    // 客服审核完成
                    step2 = new com.calvator.car.business.order.res.AidRund("2", "0", "客服审核完成", "客服审核完成", data.getExamineTime());

                    //系统退款中
                    step3 = new com.calvator.car.business.order.res.AidRund("3", "1", "系统退款中", "您的审核已通过，系统正在为您处理退款，请稍候", data.getExamineTime());

                } else if (data.getTkState().equals("2")) {  //状态为：2：已退款
                    // tkState "2": the refund has been sent. The channel picks the headline the
                    // same way as in the step text: "1", then "2", then everything else. The step3
                    // text also embeds orderNo as the transaction number the user can quote.
                    if (data.getRefundChannel().equals("1")) {
                        statusText.setValue("支付宝支付到账处理中");
                    } else if (data.getRefundChannel().equals("2")) {
                        statusText.setValue("微信支付到账处理中");
                    } else {
                        statusText.setValue("银联支付到账处理中");
                    }

                    // 退款申请已提交
                    step1 = new com.calvator.car.business.order.res.AidRund("2", "0", "退款申请已提交", "您的退款申请已经提交", data.getCancelTime());

                    //客服审核完成
                    step2 = new com.calvator.car.business.order.res.AidRund("2", "0", "客服审核完成", "客服审核完成", data.getExamineTime());

                    //退款已受理
                    step3 = new com.calvator.car.business.order.res.AidRund("3", "1", "退款已受理", "您的退款申请已被" + ((data.getRefundChannel().equals("1") ? "支付宝" : data.getRefundChannel().equals("2") ? "微信" : "银联")) + "支付受理，退款将原路退回，预计 3-5个工作日内到账。如有疑问，您可凭交易号" + orderNo + "致电" + ((data.getRefundChannel().equals("1") ? "支付宝" : data.getRefundChannel().equals("2") ? "微信" : "银联")) + "支付查询到账情况", data.getExamineTime());

                } else if (data.getTkState().equals("3")) {    //状态为：3：退款失败
                    // tkState "3": the refund failed, and step3 shows getTkAmount() turned to text
                    // and passed through AppUtils.formatNumber. Any other non-empty tkState builds
                    // no steps, so setResult gets an empty list and statusText is left as before.
                    statusText.setValue("退款失败");

                    // 退款申请已提经
                    step1 = new com.calvator.car.business.order.res.AidRund("2", "0", "退款申请已提交", "您的退款申请已经提交", data.getCancelTime());

                    //客服审核完成
                    step2 = new com.calvator.car.business.order.res.AidRund("2", "0", "客服审核完成", "客服审核完成", data.getExamineTime());

                    //系统退款失败
                    step3 = new com.calvator.car.business.order.res.AidRund("3", "1", "系统退款失败", "您的审核已通过，" + AppUtils.formatNumber(data.getTkAmount() + "") + "元原路退款失败，请联系客服退款", data.getExamineTime());

                }
                // This runs for every tkState under examine "3", including unmatched ones, so
                // there the tip is always hidden and the summary map always rebuilt.
                tipVisible.setValue(false);

                Map<String, String> refundInfoMap = new HashMap<>();
                double amount = data.getAmount();
                double tkAmount = data.getTkAmount();
                // Exact double equality decides full versus partial refund, and the two paths
                // differ only in key2.
                if (amount == tkAmount) {
                    refundInfoMap.put("key1", data.getTkAmount() + "");
                    refundInfoMap.put("key2", "全额退款");
                    if (data.getRefundChannel().equals("1")) {
                        refundInfoMap.put("key3", "支付宝支付账户");
                    } else if (data.getRefundChannel().equals("2")) {
                        refundInfoMap.put("key3", "微信支付账户");
                    } else {
                        refundInfoMap.put("key3", "银联支付账号");
                    }
                    refundInfo.setValue(refundInfoMap);
                } else {
                    refundInfoMap.put("key1", data.getTkAmount() + "");
                    // The deduction is amount minus tkAmount. For amount 100.0 and tkAmount 80.0,
                    // the difference 20.0 becomes "20.0" before AppUtils.formatNumber formats it,
                    // while key1 holds "80.0" unformatted.
                    refundInfoMap.put("key2", "已扣除¥" + AppUtils.formatNumber(data.getAmount() - data.getTkAmount() + "") + "违约费");

                    if (data.getRefundChannel().equals("1")) {
                        refundInfoMap.put("key3", "支付宝支付账户");
                    } else if (data.getRefundChannel().equals("2")) {
                        refundInfoMap.put("key3", "微信支付账户");
                    } else {
                        refundInfoMap.put("key3", "银联支付账号");
                    }
                    refundInfo.setValue(refundInfoMap);
                }

            }
            //审核未通过
            else if ("4".equals(data.getExamine())) {
                // Examine "4" means the audit was rejected: the tip is shown and step3 is the
                // current step carrying the rejection notice. An examine value matching no branch
                // leaves every LiveData except stateCode unchanged and publishes an empty list.
                statusText.setValue("审核未通过");
                tipVisible.setValue(true);
                tipText.setValue("您的退款申请未通过客服审核，本次订单将按照原预约信息 正常进行");

                // 退款申请已提经
                step1 = new com.calvator.car.business.order.res.AidRund("2", "0", "退款申请已提交", "您的退款申请已经提交", data.getCancelTime());

                // 客服审核完成
                step2 = new com.calvator.car.business.order.res.AidRund("2", "0", "客服审核完成", "客服审核完成", data.getExamineTime());

                //审核未通过
                step3 = new com.calvator.car.business.order.res.AidRund("3", "1", "审核未通过", "您的退款申请未通过客服审核，本次订单正常进行，如有疑问请咨询客服", data.getExamineTime());
            }
        }


        // Steps are appended in order and null ones are skipped, so the list holds either zero or
        // three entries. Every branch that builds steps gives its last step the codes "3","1",
        // while steps built with "2","0" come before it.
        if (step1 != null) {
            steps.add(step1);
        }

        if (step2 != null) {
            steps.add(step2);
        }

        if (step3 != null) {
            steps.add(step3);
        }
        setResult(steps);
    }

    /**
     * 退款进度结果回调
     */
    private void onRefundDetailLoaded(String orderNo, BaseResT<RefundDetailsData> refundDetailsData) throws Exception {
        // A null wrapper is turned into null data, so buildRefundSteps takes its no-data path
        // instead of failing here.
        RefundDetailsData body = null;
        if (refundDetailsData != null) {
            body = refundDetailsData.getData();
        }
        buildRefundSteps(body, orderNo);
    }

    /**
     * Handled exactly like onRefundDetailLoaded; only the endpoint feeding it differs.
     */
    private void onRefundDetailReloaded(String orderNo, BaseResT<RefundDetailsData> refundDetailsData) throws Exception {
        RefundDetailsData body = null;
        if (refundDetailsData != null) {
            body = refundDetailsData.getData();
        }
        buildRefundSteps(body, orderNo);
    }

    public MutableLiveData<String> getTip() {
        return tipText;
    }

    public MutableLiveData<Boolean> getTipVisible() {
        return tipVisible;
    }

    public MutableLiveData<String> getStatusText() {
        return statusText;
    }

    /**
     * 请求退款流程
     */
    public void loadRefundDetails(String orderNo) {
        // The order number is both sent in the request and captured by the lambda, because
        // buildRefundSteps needs it for the refund-accepted step text.
        TransferOrderNoReq orderNoReq = new TransferOrderNoReq();
        orderNoReq.setOrderNo(orderNo);
        // ResultCheckTransformer is passed to compose directly here, not through build() as in the
        // other view models.
        Disposable disposable = RetrofitManager.getInstance().createApiService(TransferApi.class)
                .getRefundDetails(orderNoReq)
                .compose(new ResultCheckTransformer<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> onRefundDetailLoaded(orderNo, t), this);
        addRequest(disposable);
    }

    public void reloadRefundDetails(String orderNo) {
        TransferOrderNoReq orderNoReq = new TransferOrderNoReq();
        orderNoReq.setOrderNo(orderNo);
        // Registered through addRequest like the first load. Both loads write the same LiveData,
        // so whichever reply arrives last decides what is shown.
        Disposable disposable = RetrofitManager.getInstance().createApiService(TransferApi.class)
                .reloadRefundDetails(orderNoReq)
                .compose(new ResultCheckTransformer<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> onRefundDetailReloaded(orderNo, t), this);
        addRequest(disposable);
    }

    public MutableLiveData<Map<String, String>> getRefundInfo() {
        return refundInfo;
    }

    public MutableLiveData<String> getStateCode() {
        return stateCode;
    }
}
