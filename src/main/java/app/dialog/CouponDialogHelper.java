/*
 * Shows coupon dialogs for a paid order and sends the receive requests behind them: a closed
 * single coupon, an opened coupon with a use button, and a list of gift coupons received together.
 * Both receive paths post to the same voucher endpoint through the activity's
 * BooleanResultCallback view model, and one observer, added at most once, handles every response.
 * Before each post, pendingRequest is set to the single gift or to the gift list, and
 * onRequestResult picks the follow-up by its type: a single gift opens its coupon dialog, and a
 * list marks the batch as received. The helper keeps the last list dialog's adapter and button so
 * a batch result can update them.
 */
package app.dialog;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.payment.ChannelNavigator;
import app.paysuccess.CouponGiftView;
import app.util.AppUtils;
import app.util.DialogHelper;
import app.voucher.callback.VoucherCallbacks;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.javabean.BaseResBoolean;
import com.calvator.car.business.order.res.PayCompletedRes;
import com.calvator.car.business.user.voucher.javabean.req.UserGetVoucherReq;
import com.calvator.car.view.recycleview.YRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class CouponDialogHelper {
    /**
     * Host activity; it owns the view model the requests go through and is the lifecycle owner of
     * the result observer.
     */
    private BaseActivity     activity;
    /**
     * Adapter of the most recent list dialog; it is null until showReceiveSuccess first runs, and
     * showReceiveSuccess skips it while null.
     */
    private CouponAdapter adapter;
    /**
     * Receive button of the most recent list dialog, hidden after a successful batch receive.
     */
    private View             cardButton;
    // The gift or gift list of the receive request still waiting for a complete result
    private Object           pendingRequest;
    /**
     * Guards observeResult so the observer is added once per helper; without it, each dialog
     * opened would add one more observer.
     */
    private boolean          observing;

    public CouponDialogHelper(BaseActivity activity){
        this.activity = activity;
    }

    /**
     * Called by both show methods before their buttons are tapped, so the observer is in place
     * before any response arrives.
     */
    private void observeResult() {
        if (observing) return;
        observing = true;
        activity.getViewModel(VoucherCallbacks.BooleanResultCallback.class).getResult()
                .observe(activity, result -> onRequestResult(result));
    }

    private void onRequestResult(BaseResBoolean result) {
        Object pending = pendingRequest;
        // An incomplete result leaves pendingRequest set, so a later complete result can still be
        // matched to it.
        if (pending == null || result == null || !result.isComplete()) return;
        // Cleared before dispatch, so a complete result that arrives with nothing newly posted is
        // ignored.
        pendingRequest = null;
        // A PayEndGift marks a single receive; anything else is the gift list stored by
        // receiveSelectedCoupons.
        if (pending instanceof PayCompletedRes.PayEndGift) onCouponQueryResult((PayCompletedRes.PayEndGift) pending, result);
        else onReceiveAllResult(result);
    }

    private void useCoupon(final PayCompletedRes.PayEndGift gift, View bt) {
        // Opens the coupon's target using the gift's channel, application name and link address,
        // then logs a click event.
        ChannelNavigator.navigate(activity, gift, gift.getChannel(), gift.getApplicationName(), gift.getLinkAddress());
        MobclickAgent.onEvent(activity, "order_detail_coupon_touse");
    }

    private void onCouponQueryResult(final PayCompletedRes.PayEndGift gift, BaseResBoolean result) {
        if (result != null && result.isComplete()){
            // Closes the closed-coupon dialog first, then shows the opened dialog for the same
            // gift.
            DialogHelper.getInstance().dismiss();
            showOpenedCoupon(gift);
        }
    }

    /**
     * Single-coupon receive, sent with source "13" (the batch receive uses "12"). The response
     * arrives through the observer registered by observeResult, not here.
     */
    private void receiveCoupon(PayCompletedRes.PayEndGift gift, View view) {
        MobclickAgent.onEvent(activity,"order_detail_coupon_receive");
        // Set before posting so the observer can tell that this response belongs to a single gift.
        pendingRequest = gift;
        UserGetVoucherReq req = new UserGetVoucherReq();
        List<String> ticketIds = new ArrayList<>();
        ticketIds.add(gift.getTicketId());
        req.setCouponSource("13");
        // The ids go as a JSON string of a one-element list, the same form the batch receive
        // sends.
        req.setTicketIds(AppUtils.toJsonString(ticketIds));
        activity.getViewModel(VoucherCallbacks.BooleanResultCallback.class)
                .requestPost("v6_1/personalCenter/userGetVoucher", req, BaseResBoolean.class);
    }

    private void onReceiveAllResult(BaseResBoolean result) {
        if (result != null && result.isComplete()){
            showReceiveSuccess();
        }
    }

    private void receiveSelectedCoupons(List<PayCompletedRes.PayEndGift> gifts, View view) {
        MobclickAgent.onEvent(activity, "order_suc_coupon_selected_event");
        // The whole list is kept, not only the ids, so onRequestResult sends the response down the
        // batch path.
        pendingRequest = gifts;
        UserGetVoucherReq req = new UserGetVoucherReq();
        List<String> ticketIds = new ArrayList<>();
        for(int i=0;i<gifts.size();i++){
            PayCompletedRes.PayEndGift gift = gifts.get(i);
            // Null gifts are skipped; for gifts [A, null, B], the JSON of A's and B's ticket ids
            // is sent.
            if(gift != null) ticketIds.add(gift.getTicketId());
        }
        req.setTicketIds(AppUtils.toJsonString(ticketIds));
        req.setCouponSource("12");
        activity.getViewModel(VoucherCallbacks.BooleanResultCallback.class).requestPost("v6_1/personalCenter/userGetVoucher", req, BaseResBoolean.class);
    }

    private void showReceiveSuccess() {
        AppUtils.showToast(activity, "领取成功");
        // Hides the receive button, then sets the adapter's checked flag and refreshes it so each
        // row is bound again in its received state.
        if(cardButton != null) cardButton.setVisibility(View.INVISIBLE);
        if(adapter != null) {
            adapter.setChecked(true);
            adapter.notifyDataSetHasChanged();
        }
    }

    public void showOpenedCoupon(PayCompletedRes.PayEndGift gift) {
        // A null gift shows neither a toast nor a dialog.
        if(gift == null) return;
        AppUtils.showToast(activity, "领取成功");
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_coupon_open,null, false);
        ((TextView)contentView.findViewById(R.id.coupon_open_amount)).setText(gift.getRuleReduceToStr());
        ((TextView)contentView.findViewById(R.id.coupon_open_title)).setText(gift.getTicketName());
        ((TextView)contentView.findViewById(R.id.coupon_open_des)).setText(gift.getDes());
        contentView.findViewById(R.id.coupon_open_btn_bg)
                .setOnClickListener(v -> useCoupon(gift, v));
        // Only the close view is passed as a clickable id, and its listener only dismisses; the
        // use button has its own listener set above.
        DialogHelper.getInstance().showDialog(activity, R.style.MyDialogStyle, contentView, new int[]{R.id.coupon_open_close}, v -> DialogHelper.getInstance().dismiss(), null, false);
    }

    /**
     * The observer is tied to the activity's lifecycle, not to this dialog. It is shared with
     * showReceiveCouponDialog and routes the result to the request that was sent.
     */
    public void showCoupon(PayCompletedRes.PayEndGift gift){
        if(gift == null) return;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_coupon,null, false);
        observeResult();
        ((ImageView)contentView.findViewById(R.id.coupon_btn_bg))
                .setOnClickListener(v -> receiveCoupon(gift, v));
        DialogHelper.getInstance().showDialog(activity, R.style.MyDialogStyle, contentView, new int[]{R.id.coupon_close}, v -> DialogHelper.getInstance().dismiss(), null, false);
    }

    public void showReceiveCouponDialog(List<PayCompletedRes.PayEndGift> gifts) {
        // Needs a non-empty list with a non-null first element; later nulls pass this check and
        // are skipped when the ids are collected.
        if(gifts == null || gifts.size()==0 || gifts.get(0)==null) return;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_receivecoupon,null, false);
        // Kept in a field so showReceiveSuccess can hide it; a later call to this method replaces
        // it.
        cardButton = contentView.findViewById(R.id.receivecoupon_card_btn);
        adapter = new CouponAdapter(activity, gifts, R.layout.include_receivecoupon) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, PayCompletedRes.PayEndGift voucher) {
                // The static getActivity accessor reaches the helper's activity from inside the
                // anonymous adapter.
                CouponGiftView couponGiftView = new CouponGiftView(CouponDialogHelper.getActivity(CouponDialogHelper.this), holder.getView(R.id.receivecoupon_card));
                // Passing the adapter's checked flag lets each row show its received state after
                // showReceiveSuccess.
                couponGiftView.showGift(voucher, checked);
            }
        };
        // Registered before the button is wired, so the batch response has an observer.
        observeResult();
        YRecyclerView recycler = contentView.findViewById(R.id.receivecoupon_recycler);
        recycler.configure();
        recycler.bindAdapter(adapter);
        cardButton.setOnClickListener(v -> receiveSelectedCoupons(gifts, v));
        ((TextView)contentView.findViewById(R.id.receivecoupon_hinttext))
                .setText(Html.fromHtml("获得优惠券<font color='#FF7E3F'> "+gifts.size()+" </font>张"));
        DialogHelper.getInstance().showDialog(activity, R.style.MyDialogStyle, contentView, new int[]{R.id.receivecoupon_close}, v -> DialogHelper.getInstance().dismiss(), null, false);
    }

    /**
     * SuperAdapter subclass that only adds a checked flag, which the onBind of subclasses reads.
     */
    public static abstract class CouponAdapter extends SuperAdapter<PayCompletedRes.PayEndGift> {
        // Set once the listed coupons have been received
        public boolean checked;
        public CouponAdapter(Context context, List<PayCompletedRes.PayEndGift> items, int layoutResId) {
            super(context, items, layoutResId);
        }
        /**
         * Does not refresh the list; callers notify the adapter afterwards, as showReceiveSuccess
         * does.
         */
        public void setChecked(boolean checked){this.checked = checked;}
        public CouponAdapter(Context context, List<PayCompletedRes.PayEndGift> items, IMulItemViewType<PayCompletedRes.PayEndGift> itemViewFactory) {
            super(context, items, itemViewFactory);
        }
    }


    /**
     * Static accessor for the private activity field.
     */
    public static BaseActivity getActivity(CouponDialogHelper dialogHelper) {
        return dialogHelper.activity;
    }
}
