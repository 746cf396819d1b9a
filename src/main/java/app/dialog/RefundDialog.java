/*
 * Builds refund dialogs on the activity through DialogHelper. The detail dialog shows the refund
 * amount and three times taken from the order's change times. The two notice dialogs show fixed
 * text and an agree button. Every button closes its dialog through the singleton's dismiss(). The
 * view fields are set again from a new layout on each showRefundDialog call and belong only to the
 * latest dialog.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.maintenance.javabean.res.OrderDetailRes;
import com.calvator.car.view.textview.MTextView;

import app.util.DateUtils;
import app.util.DialogHelper;

public class RefundDialog {

    private BaseActivity activity;
    private TextView refundAmountView;
    private TextView refundTime1View;
    private TextView refundTime2View;
    private TextView refundTime3View;

    public RefundDialog(BaseActivity activity){
        this.activity = activity;
    }

    public void showRefundDialog(final String refundAmount, OrderDetailRes.OrderChangeTimeBeanBean orderChangeTimeBeanBean) {
        // A null bean returns with no dialog at all, so the caller gets no feedback.
        if(orderChangeTimeBeanBean == null){
            return ;
        }
        View itemView = LayoutInflater.from(activity).inflate(R.layout.dialog_refund, null, false);
        refundAmountView = (TextView) itemView.findViewById(R.id.dialog_refund_amount);
        // The amount is shown as given after the label and ¥ sign, with no number formatting; a
        // null string shows as "null".
        refundAmountView.setText("退款金额：¥"+refundAmount);
        refundTime1View = (TextView) itemView.findViewById(R.id.dialog_refund_time1);
        refundTime2View = (TextView) itemView.findViewById(R.id.dialog_refund_time2);
        // falls back to the refund success time when no refund time is set
        String refundTime = TextUtils.isEmpty(orderChangeTimeBeanBean.getOrderRefundTime())?orderChangeTimeBeanBean.getOrderRefundSuccessTime():orderChangeTimeBeanBean.getOrderRefundTime();
        refundTime1View.setText(DateUtils.formatDateMinute(refundTime));
        // The first two rows show the same time, using the refund time or its fallback.
        refundTime2View.setText(DateUtils.formatDateMinute(refundTime));
        refundTime3View = (TextView) itemView.findViewById(R.id.dialog_refund_time3);
        // The third row always uses the success time, even when the first two rows used it as
        // their fallback.
        refundTime3View.setText(DateUtils.formatDateMinute(orderChangeTimeBeanBean.getOrderRefundSuccessTime()));
        int[] childrenIds = new int[]{R.id.dialog_refund_close};
        // Only the close button is wired, so this dialog's single action is to close.
        DialogHelper.getInstance().showDialog(activity, R.style.MyDialogStyle, itemView, childrenIds, v -> onRefundButtonClicked(v), null, false);
    }

    private void onRefundButtonClicked(View v) {
        DialogHelper.getInstance().dismiss();
    }

    public void showRefundNoticeDialog() {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.dialog_refund_notice, null, false);
        MTextView desTextView = (MTextView) itemView.findViewById(R.id.des);
        desTextView.setMText("为保证机油品质，机油均为供应商直接配送，退款需承担相应的物流费用。如需退款，请拨打客服电话4000000000");
        int[] childrenIds = new int[]{R.id.agreen};
        // The lambda ignores which view was clicked; any wired id just dismisses.
        DialogHelper.getInstance().showDialog(activity, R.style.MyDialogStyle, itemView, childrenIds, v -> onRefreshNoticeButtonClicked(), null, false);
    }


    /**
     * Follows the same pattern as showRefundNoticeDialog but uses its own layout and text for
     * reserved orders.
     */
    public void showReserveRefundNoticeDialog() {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.dialog_reserve_refund_notice, null, false);
        MTextView desTextView = (MTextView) itemView.findViewById(R.id.des);
        desTextView.setMText("为保证机油品质，机油由供应商直接配送，部分机油存在物流配送费用及配送时效。因您个人原因导致的订单退款需扣除物流费用。（个人原因包括但不限于：在非预约时间到店、无法前往、不想要了）");
        int[] childrenIds = new int[]{R.id.agreen};
        DialogHelper.getInstance().showDialog(activity, R.style.MyDialogStyle, itemView, childrenIds, v -> onRefreshNoticeButtonClicked(), null, false);
    }

    /**
     * Both notice dialogs share this handler.
     */
    private void onRefreshNoticeButtonClicked() {
        DialogHelper.getInstance().dismiss();
    }
}
