// Used only by the old-generation screens
package com.calvator.car.payment;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.calvator.car.KplusApplication;
import com.calvator.car.model.response.PayRequestResponse;
import com.calvator.car.model.response.request.PayRequestRequest;
import com.calvator.car.util.StringUtils;
import com.calvator.car.util.ToastUtil;

/**
 * Pays an old-generation order: asks the backend ("/pay/payRequest.htm") to pay order
 * {@code orderId} with a pay type (1 Alipay, 3 UnionPay, 10 WeChat, 19 car wallet). The payment
 * services are not part of this build; the backend stand-in answers every order unpaid, which is
 * shown, and only an answer "paid" calls {@link PayResultLisenter#onPaySuccess()}.
 */
public class PaymentUtil {

    private final Activity activity;
    private final long orderId;
    private final View loadingView;
    private PayResultLisenter payResultLisenter;

    public PaymentUtil(Activity activity, long orderId, View loadingView, String payInfo, String sign) {
        this.activity = activity;
        this.orderId = orderId;
        this.loadingView = loadingView;
    }

    public void setPayResultLisenter(PayResultLisenter lisenter) {
        this.payResultLisenter = lisenter;
    }

    public void payRequest(final int payType, final String notifyUrl) {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        final KplusApplication app = (KplusApplication) activity.getApplication();
        new AsyncTask<Void, Void, PayRequestResponse>() {
            @Override
            protected PayRequestResponse doInBackground(Void... params) {
                PayRequestRequest request = new PayRequestRequest();
                request.setParams(orderId, payType, notifyUrl, app.getId());
                try {
                    return app.client.execute(request);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(PayRequestResponse response) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                if (response != null && response.getCode() != null && response.getCode() == 0
                        && response.getData() != null && Boolean.TRUE.equals(response.getData().getPaid())) {
                    if (payResultLisenter != null) {
                        payResultLisenter.onPaySuccess();
                    }
                    return;
                }
                String msg = response != null && !StringUtils.isEmpty(response.getMsg()) ? response.getMsg() : "支付失败";
                ToastUtil.TextToast(activity, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        }.execute();
    }
}
