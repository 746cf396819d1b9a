package app.carwash.status;

import android.view.View;
import android.widget.TextView;

import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.maintenance.javabean.res.OrderDetailRes;

import app.ui.state.BaseStateView;
import app.util.AppUtils;

/**
 * Refund progress of an order: the refund request time, and from stage 2 on the refund success
 * time. Stage 1 is refunding, 2 refunded, 3 the refund closed (shown with its request time only).
 */
public class RefundTimePanel extends BaseStateView {

    public RefundTimePanel(BaseActivity activity, View view) {
        super(activity, view);
    }

    @Override
    public void initView() {
    }

    public void bind(OrderDetailRes.OrderChangeTimeBeanBean changeTime, int stage) {
        if (changeTime == null || !(view instanceof TextView)) {
            return;
        }
        String text = "申请退款 " + AppUtils.defaultString(changeTime.getOrderRefundTime());
        if (stage == 2) {
            text += "\n退款成功 " + AppUtils.defaultString(changeTime.getOrderRefundSuccessTime());
        }
        ((TextView) view).setText(text);
    }
}
