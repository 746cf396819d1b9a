/*
 * Fills a write-off dialog from a wash or beauty order. It shows the store address and name, picks
 * at most one blocking message from the store status and opening hours, and hands the order plus
 * that message to the nested QR holder. The close button forwards to the callback given at
 * construction. clearActivity releases the nested QR holder before the parent clears its own
 * state.
 */
package app.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.callback2.Callback;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.mine.res.OrderInfo;

import app.carwash.status.WriteOffQrHolder;

import java.util.Date;

import app.util.DateUtils;
import app.ui.state.BaseStateView;

/**
 * 核销二维码弹窗持有器
 * <p>
 * 显示门店名称、地址和核销二维码；门店不可核销时把提示文案交给二维码持有器显示。
 */
public class WriteOffDialogHolder extends BaseStateView {

    /**
     * 弹窗地址栏
     */
    private TextView addressText;
    /**
     * 弹窗门店名称
     */
    private TextView storeNameText;
    /**
     * 核销二维码持有器
     */
    private WriteOffQrHolder qrCodeView;
    /**
     * 关闭回调
     */
    private Callback dismissListener;

    public WriteOffDialogHolder(BaseActivity activity, View rootView, Callback dismissListener) {
        super(activity, rootView);
        this.dismissListener = dismissListener;
        // The QR holder is created in the constructor, so clearActivity and bindOrder can use it
        // without a null check.
        qrCodeView = new WriteOffQrHolder(activity, findView(R.id.dialog_writeoffqrcode_dynamic));
    }

    private void onDismissClicked(View v) {
        // With a null callback the close button does nothing.
        if (dismissListener != null) {
            dismissListener.onCallback();
        }
    }

    @Override
    public void initView() {
        addressText = findView(R.id.dialog_writeoffqrcode_address);
        storeNameText = findView(R.id.dialog_writeoffqrcode_storename);

        //设置关闭的监听
        findView(R.id.dialog_writeoffqrcode_dimss).setOnClickListener(this::onDismissClicked);
    }

    @Override
    public void clearActivity() {
        qrCodeView.clearActivity();
        super.clearActivity();
    }

    public void bindOrder(OrderInfo.WashBeautyOrderBean order) {

        addressText.setText(order.getStoreArea());
        storeNameText.setText(order.getStoreName());

        // Stays null for an active, open store, so the QR holder then gets no message. The checks
        // run in order: cancelled, then suspended, then closed by opening hours. The first match
        // decides the message.
        String errMsg = null;
        //1. 是否已取消合作
        boolean isInvalid = TextUtils.equals(order.getIsStatus(), "2");
        //2. 是否暂停营业
        boolean isSuspended = TextUtils.equals(order.getIsStatus(), "3");
        if (isInvalid) {
            errMsg = "商户已取消合作 请退款后选择其他门店服务";
        } else if (isSuspended) {
            // The suspended text is built first. It is replaced by the cancelled text only when
            // both the effective time and the end time pass strict parsing and daysBetween of the
            // two returns more than zero. If either string fails to parse, the suspended text
            // stays.
            errMsg = "商户暂停营业无法核销 " + order.getEndTime() + "日上线";
            Date startTime = DateUtils.parseDateStrict(order.getEffTime());
            Date endTime = DateUtils.parseDateStrict(order.getEndTime());
            //两个日期都有效且相差天数大于 0 时，显示取消合作的提示
            if (startTime != null && endTime != null && DateUtils.daysBetween(startTime, endTime) > 0) {
                errMsg = "商户已取消合作 请退款后选择其他门店服务";
            }
        } else if (!order.isOpen()) {
            // Reached only for a store that is neither cancelled nor suspended. The hours are
            // joined by plain string concatenation, so a null start or end would appear as the
            // text "null".
            errMsg = "商户休息无法核销 营业时间" + order.getOpenTimeStart() + "-" + order.getOpenTimeEnd();
        }

        qrCodeView.bindWashBeautyOrder(order,errMsg);
    }
}
