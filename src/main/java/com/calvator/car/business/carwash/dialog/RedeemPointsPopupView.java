/*
 * Shows a bottom-sheet popup with two voucher lists taken from one StoreActivityQueryRes: vouchers
 * bought with points (second list) and vouchers claimed for free (first list).
 * setStoreActivityQueryRes stores the data and calls processData, which does nothing until
 * onCreate has found the views; onCreate then calls processData itself. A click on a voucher's
 * button records its row in checkPosition and posts a request through a view model owned by the
 * host activity. The matching observer then marks that row as done, redraws the list and shows a
 * toast. The observers are attached while the popup is shown and removed on dismiss, and the close
 * button only notifies the caller's Callback.
 */
package com.calvator.car.business.carwash.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import app.callback2.Callback;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.javabean.BaseResBoolean;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.store.req.ExchangeReq;
import com.calvator.car.business.store.res.StoreActivityQueryRes;
import com.calvator.car.business.user.login.res.ExchangeRes;
import com.calvator.car.business.user.voucher.javabean.req.UserGetVoucherReq;
import com.calvator.car.business.user.voucher.javabean.res.CouponTicketTypes;
import com.calvator.car.view.recycleview.YRecyclerView;
import com.lxj.xpopup.core.BottomPopupView;
import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLTextView;

import app.dialog.InsufficientPointsDialog;

import org.byteam.superadapter.SuperViewHolder;

import display.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import app.util.UrlConfig;
import app.util.AppUtils;

import app.voucher.callback.VoucherCallbacks;

import org.byteam.superadapter.SuperAdapter;

public class RedeemPointsPopupView extends BottomPopupView {

    /**
     * Row index of the last voucher button clicked, or -1 before any click. Both lists write to
     * it, so each result handler checks that it is inside its own list before using it.
     */
    private int checkPosition = -1;
    /**
     * Close-button listener supplied by the caller; it may be null, and then the close click has
     * no effect.
     */
    private Callback mInotification;
    /**
     * Response shared by both adapters; their rows are the bean objects in its lists, so changing
     * a bean and calling notifyDataSetChanged updates the screen.
     */
    private StoreActivityQueryRes mStoreActivityQueryRes;
    private LinearLayout popuppopup_carwashstore_root;
    private View popup_carwashstore_recyclerview1hint;
    private YRecyclerView popup_carwashstore_recyclerview1;
    private View popup_carwashstore_recyclerview2hint;
    private YRecyclerView popup_carwashstore_recyclerview2;
    private TextView popuppopup_carwashstore_integral;
    private BaseActivity mBaseActivity;
    /**
     * Kept as fields so that onDismiss can remove the same observer instances that onShow and
     * onCreate added; a fresh lambda would not match and would never be removed.
     */
    private final Observer<ExchangeRes> mExchangeObserver = res -> handleExchangeResult(res);
    private final Observer<BaseResBoolean> mReceiveObserver = brb -> handleReceiveResult(brb);

    /**
     * The context must be a BaseActivity because it supplies both the view models that send
     * requests and the lifecycle owner for the observers.
     */
    public RedeemPointsPopupView(@NonNull BaseActivity context, Callback inotification) {
        super(context);
        mBaseActivity = context;
        mInotification = inotification;
    }


    /**
     * Opens the H5 page built by UrlConfig for "earn-points" in WebViewActivity; it runs only from
     * the action button of the insufficient-points dialog.
     */
    private void openEarnPointsPage() {
        WebViewActivity.startActivity(mBaseActivity, UrlConfig.buildH5Url("earn-points"), null);
    }

    /**
     * Does not dismiss the popup here; closing is left entirely to the caller's callback.
     */
    private void onCloseClicked(View v) {
        if (mInotification != null)
            mInotification.onCallback();
    }

    /**
     * Success needs a complete response with non-null data and info. On success the new total is
     * written back into the cached response, so a later processData shows the updated value. A
     * failed response whose code is "20003" opens the insufficient-points dialog, and any other
     * failure is ignored.
     */
    private void handleExchangeResult(ExchangeRes res) {
        if (res != null && res.isComplete() && res.getData() != null && res.getData().getInfo() != null) {
            if (mStoreActivityQueryRes != null && mStoreActivityQueryRes.getIntegralBean() != null) {
                mStoreActivityQueryRes.getIntegralBean().setTotalPoints(res.getData().getInfo().getTotalPoints());
            }
            // The points label is shown only to a logged-in user, even after a successful
            // exchange.
            if (AppUtils.isLoggedIn()) {
                popuppopup_carwashstore_integral.setVisibility(View.VISIBLE);
                popuppopup_carwashstore_integral.setText(String.format(" | 已有积分：%s", res.getData().getInfo().getTotalPoints()));
            } else {
                popuppopup_carwashstore_integral.setVisibility(View.GONE);
            }
            // Skipped when no row has been clicked (checkPosition -1) or the index is past the
            // end, for example index 3 in a list of 3. Otherwise the exchanged voucher's state is
            // set to "1" and the list is redrawn.
            if (mStoreActivityQueryRes != null && mStoreActivityQueryRes.getIntegralBean() != null && mStoreActivityQueryRes.getIntegralBean().getIntegralVouchers() != null && checkPosition < mStoreActivityQueryRes.getIntegralBean().getIntegralVouchers().size() && checkPosition >= 0) {
                mStoreActivityQueryRes.getIntegralBean().getIntegralVouchers().get(checkPosition).setExchangeState("1");
                if (popup_carwashstore_recyclerview2 != null && popup_carwashstore_recyclerview2.getAdapter() != null) {
                    popup_carwashstore_recyclerview2.getAdapter().notifyDataSetChanged();
                }
            }
            AppUtils.showToast(mBaseActivity, "积分兑换成功");
        } else if (res != null && TextUtils.equals("20003", res.getResultCode())) {
            // The dialog's action button leads to the earn-points page.
            new InsufficientPointsDialog().show(mBaseActivity, R.mipmap.icon_logo, "积分不足", "去赚些积分", "去赚积分", () -> openEarnPointsPage());
        }
    }

    /**
     * Only a complete response is handled; a failed claim gives no message from this popup.
     */
    private void handleReceiveResult(BaseResBoolean brb) {
        if (brb != null && brb.isComplete()) {
            // Same range check as for exchanges, but against the free-voucher list. The claimed
            // voucher's taken state becomes "1" and the first list is redrawn.
            if (mStoreActivityQueryRes != null && mStoreActivityQueryRes.getVoucherBean() != null && mStoreActivityQueryRes.getVoucherBean().getVouchers() != null && checkPosition < mStoreActivityQueryRes.getVoucherBean().getVouchers().size() && checkPosition >= 0) {
                mStoreActivityQueryRes.getVoucherBean().getVouchers().get(checkPosition).setTakenState("1");
                if (popup_carwashstore_recyclerview1 != null && popup_carwashstore_recyclerview1.getAdapter() != null) {
                    popup_carwashstore_recyclerview1.getAdapter().notifyDataSetChanged();
                }
            }
            AppUtils.showToast(mBaseActivity, "领取成功");
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_carwash_store;
    }

    // Popup height is 500/667 of the screen height
    @Override
    public int getMaxHeight() {
        // Multiplies before dividing so integer division loses little. For example, a screen
        // height of 1334 gives 1334 * 500 = 667000, and 667000 / 667 = 1000.
        return DensityUtil.getScreenHeight() * 500 / 667;
    }

    @Override
    public void onCreate(){
        super.onCreate();
        popuppopup_carwashstore_root = findViewById(R.id.popuppopup_carwashstore_root);
        // Fixes the root height to the same value as getMaxHeight, so the sheet opens at full
        // height even when the lists are short.
        popuppopup_carwashstore_root.getLayoutParams().height = DensityUtil.getScreenHeight() * 500 / 667;
        findViewById(R.id.popuppopup_carwashstore_close).setOnClickListener(v -> onCloseClicked(v));
        popup_carwashstore_recyclerview1hint = findViewById(R.id.popup_carwashstore_recyclerview1hint);
        popup_carwashstore_recyclerview2hint = findViewById(R.id.popup_carwashstore_recyclerview2hint);
        popuppopup_carwashstore_integral = findViewById(R.id.popuppopup_carwashstore_integral);
        popup_carwashstore_recyclerview1 = findViewById(R.id.popup_carwashstore_recyclerview1);
        popup_carwashstore_recyclerview1.setNoSlide(true);
        popup_carwashstore_recyclerview1.configure();
        popup_carwashstore_recyclerview2 = findViewById(R.id.popup_carwashstore_recyclerview2);
        popup_carwashstore_recyclerview2.setNoSlide(true);
        popup_carwashstore_recyclerview2.configure();
        // The view models come from the activity, so the requests posted by the item click
        // handlers in processData report back through these same result streams.
        mBaseActivity.getViewModel(VoucherCallbacks.ExchangeCallback.class).setTag("20003").getResult().observe(mBaseActivity, mExchangeObserver);
        // Observers are tied to the activity's lifecycle, not the popup's, so they are removed on
        // dismiss and added again on show.
        mBaseActivity.getViewModel(VoucherCallbacks.BooleanResultCallback.class).getResult().observe(mBaseActivity, mReceiveObserver);
        // Binds any data set through setStoreActivityQueryRes before the views existed; that
        // earlier call returned early.
        processData();
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Attaches the observers again each time the popup is shown, because onDismiss removes
        // them.
        mBaseActivity.getViewModel(VoucherCallbacks.ExchangeCallback.class).getResult().observe(mBaseActivity, mExchangeObserver);
        mBaseActivity.getViewModel(VoucherCallbacks.BooleanResultCallback.class).getResult().observe(mBaseActivity, mReceiveObserver);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // After dismiss, results posted to these activity-wide view models no longer update this
        // popup's rows or show its toasts.
        mBaseActivity.getViewModel(VoucherCallbacks.ExchangeCallback.class).getResult().removeObserver(mExchangeObserver);
        mBaseActivity.getViewModel(VoucherCallbacks.BooleanResultCallback.class).getResult().removeObserver(mReceiveObserver);
    }

    /**
     * Hides every section first and then shows each one only if its list is non-empty, so calling
     * this again with new data leaves no stale section. A new adapter is bound on each call.
     */
    public void processData() {
        // The views exist only after onCreate; before that this call does nothing.
        if (popuppopup_carwashstore_integral == null) return;

        popuppopup_carwashstore_integral.setVisibility(View.VISIBLE);
        popup_carwashstore_recyclerview1.setVisibility(View.GONE);
        popup_carwashstore_recyclerview2.setVisibility(View.GONE);
        popup_carwashstore_recyclerview2hint.setVisibility(View.GONE);
        popup_carwashstore_recyclerview1hint.setVisibility(View.GONE);
        if ((mStoreActivityQueryRes != null) &&
                (mStoreActivityQueryRes.getIntegralBean() != null) &&
                (mStoreActivityQueryRes.getIntegralBean().getIntegralVouchers() != null) &&
                (mStoreActivityQueryRes.getIntegralBean().getIntegralVouchers().size() > 0)) {
            // A negative total leaves the points hint hidden and the label text unchanged,
            // although the label itself was made visible above.
            if (mStoreActivityQueryRes.getIntegralBean().getTotalPoints() >= 0) {
                popup_carwashstore_recyclerview2hint.setVisibility(View.VISIBLE);
                popuppopup_carwashstore_integral.setText(String.format(" | 已有积分：%s", mStoreActivityQueryRes.getIntegralBean().getTotalPoints()));
            }
            popup_carwashstore_recyclerview2.setVisibility(View.VISIBLE);
            // The adapter wraps the response's own list, so a change to a bean followed by
            // notifyDataSetChanged shows on screen.
            popup_carwashstore_recyclerview2.
                    bindAdapter(new SuperAdapter<StoreActivityQueryRes.IntegralBeanBean.IntegralVouchersBean>(getContext(), mStoreActivityQueryRes.getIntegralBean().getIntegralVouchers(), R.layout.item_carwash_voucher) {

                        @Override
                        public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, StoreActivityQueryRes.IntegralBeanBean.IntegralVouchersBean bean) {
                            BLTextView item_voucher_touse = (BLTextView) holder.getView(R.id.item_voucher_touse);
                            ImageView root_carwashvoucher_activation = (ImageView) holder.getView(R.id.root_carwashvoucher_activation);
                            Group item_voucher_desbg = (Group) holder.getView(R.id.item_voucher_desbg);
                            // Gives the button a 13dp corner radius; the state branches add the
                            // fill, and the background is built once after them.
                            DrawableCreator.Builder builder = new DrawableCreator.Builder().setCornersRadius(DensityUtil.dp2pxFloat(13));
                            // An exchanged voucher shows the success stamp image in place of the
                            // button.
                            if (bean.isConvertSuccess()) {
                                root_carwashvoucher_activation.setImageResource(R.mipmap.icon_redemption_successfully);
                                root_carwashvoucher_activation.setVisibility(View.VISIBLE);
                                item_voucher_touse.setVisibility(View.GONE);
                            } else if (!bean.isNotstock()) {
                                root_carwashvoucher_activation.setVisibility(View.GONE);
                                item_voucher_touse.setVisibility(View.VISIBLE);
                                item_voucher_touse.getLayoutParams().width = DensityUtil.dp2px(80);
                                item_voucher_touse.setCompoundDrawables(null, null, null, null);
                                item_voucher_touse.setText("已兑完");
                                item_voucher_touse.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.c999999));
                                item_voucher_touse.setOnClickListener(null);
                                builder.setGradientAngle(180);
                                builder.setGradientColor(0, 0);
                                builder.setSolidColor(ContextCompat.getColor(mBaseActivity, R.color.cf8f8f8));
                                item_voucher_touse.setOnClickListener(null);
                            } else {
                                root_carwashvoucher_activation.setVisibility(View.GONE);
                                item_voucher_touse.setVisibility(View.VISIBLE);
                                // Made wider (108dp instead of 80dp) so the points text fits, for
                                // example "200积分兑换" when getConsumePoints() returns 200.
                                item_voucher_touse.getLayoutParams().width = DensityUtil.dp2px(108);
                                item_voucher_touse.setCompoundDrawables(null, null, null, null);
                                item_voucher_touse.setText(String.format("%s积分兑换", bean.getConsumePoints()));
                                item_voucher_touse.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.white));
                                item_voucher_touse.setOnClickListener(v -> {
                                    // Checks the bean again at click time, because it may have
                                    // been converted after this row was bound.
                                    if (bean.isConvertSuccess()) return;
                                    // The request is sent only when AppUtils.checkLogin returns
                                    // true for the activity.
                                    if (AppUtils.checkLogin(mBaseActivity)) {
                                        // Remembers the row so handleExchangeResult can mark it
                                        // once the response arrives.
                                        checkPosition = layoutPosition;
                                        ExchangeReq exreq = new ExchangeReq();
                                        exreq.setId(bean.getId() + "");
                                        // The response is not handled here; it reaches
                                        // mExchangeObserver through the same view model.
                                        mBaseActivity.getViewModel(VoucherCallbacks.ExchangeCallback.class).requestPost("/v6_1/integral/exchange", exreq, ExchangeRes.class);
                                    }
                                });
                                // Clickable buttons get a 180-degree gradient between the two
                                // orange colours.
                                builder.setGradientAngle(180);
                                builder.setGradientColor(ContextCompat.getColor(mBaseActivity, R.color.cff5c00),
                                        ContextCompat.getColor(mBaseActivity, R.color.cff9700));
                            }
                            item_voucher_touse.setBackground(builder.build());

                            // Visibility is reset here because mold "5" hides this view, and a
                            // reused holder would otherwise keep it hidden for other molds.
                            holder.setVisibility(R.id.item_voucher_available_amount, View.VISIBLE);
                            // Molds "1" and "3" show the currency symbol, the reduction string,
                            // and a "满X可用" threshold made from getRuleFull() as a string passed
                            // through AppUtils.trimTrailingZeros. Molds outside "1" to "5" leave
                            // these texts as set by the row's last bind.
                            if (TextUtils.equals(bean.getTicketMold(), "1") || TextUtils.equals(bean.getTicketMold(), "3")) {
                                holder.setVisibility(R.id.item_voucher_symbol, View.VISIBLE);
                                holder.setText(R.id.item_voucher_preferential_amount, bean.getRulbReduceStr());
                                holder.setText(R.id.item_voucher_available_amount, String.format("满%s可用", AppUtils.trimTrailingZeros(bean.getRuleFull() + "")));
                            } else if (TextUtils.equals(bean.getTicketMold(), "2") || TextUtils.equals(bean.getTicketMold(), "4")) {
                                holder.setVisibility(R.id.item_voucher_symbol, View.GONE);
                                holder.setText(R.id.item_voucher_preferential_amount, "免单");
                                holder.setText(R.id.item_voucher_available_amount, "");
                                holder.setText(R.id.item_voucher_available_amount, String.format("剩余%s次", AppUtils.toIntString(bean.getUseCount())));
                            } else if (TextUtils.equals(bean.getTicketMold(), "5")) {
                                holder.setVisibility(R.id.item_voucher_symbol, View.VISIBLE);
                                holder.setText(R.id.item_voucher_preferential_amount, AppUtils.trimTrailingZeros(Double.toString(bean.getRuleFull())));
                                holder.setVisibility(R.id.item_voucher_available_amount, View.GONE);
                            }

                            // isClickRule shows or hides the description group and picks an up or
                            // down arrow. VIP vouchers use their own pair of arrow icons.
                            if (bean.isClickRule()) {
                                holder.setImageResource(R.id.item_voucher_usearrow, bean.isVIP() ? R.mipmap.icon_voucher_vip_top : R.mipmap.icon_voucher_top);
                                item_voucher_desbg.setVisibility(View.VISIBLE);
                            } else {
                                holder.setImageResource(R.id.item_voucher_usearrow, bean.isVIP() ? R.mipmap.icon_voucher_vip_bottom : R.mipmap.icon_voucher_bottom);
                                item_voucher_desbg.setVisibility(View.GONE);
                            }

                            // Joins the ticket type names with "、" and appends the conditions
                            // after ";" when they are not empty. For example, types A and B with
                            // no conditions give "限A、B使用", and an empty type list clears the
                            // description.
                            String tenTypeStr = "";
                            if (bean.getCouponTicketTypes().size() > 0) {
                                tenTypeStr = ((CouponTicketTypes) bean.getCouponTicketTypes().get(0)).getTicketTypeName();
                                for (int i = 1; i < bean.getCouponTicketTypes().size(); i++) {
                                    tenTypeStr += "、" + ((CouponTicketTypes) bean.getCouponTicketTypes().get(i)).getTicketTypeName();
                                }
                                if (TextUtils.isEmpty(bean.getConditions())) {
                                    holder.setText(R.id.item_voucher_des, String.format("限%s使用", tenTypeStr));
                                } else {
                                    holder.setText(R.id.item_voucher_des, String.format("限%s使用;%s", tenTypeStr, bean.getConditions()));
                                }
                            } else {
                                holder.setText(R.id.item_voucher_des, "");
                            }

                            holder.setText(R.id.item_voucher_time, String.format("有效期%s天", bean.getTerm()));
                            holder.setText(R.id.item_voucher_name, bean.getTicketName());
                            // Flips isClickRule on the list element at the bound position, then
                            // rebinds every row so the arrow and description follow the new state.
                            holder.setOnClickListener(R.id.item_voucher_rulerel, v -> {
                                if (mStoreActivityQueryRes.getIntegralBean().getIntegralVouchers().get(layoutPosition).isClickRule()) {
                                    mStoreActivityQueryRes.getIntegralBean().getIntegralVouchers().get(layoutPosition).setClickRule(false);
                                } else {
                                    mStoreActivityQueryRes.getIntegralBean().getIntegralVouchers().get(layoutPosition).setClickRule(true);
                                }
                                notifyDataSetChanged();
                            });
                        }
                    });
        }
        // Checked separately from the points section, so either list, both or neither may be
        // shown.
        if (mStoreActivityQueryRes != null && (mStoreActivityQueryRes.getVoucherBean() != null) && (mStoreActivityQueryRes.getVoucherBean().getVouchers() != null) && (mStoreActivityQueryRes.getVoucherBean().getVouchers().size() > 0)) {

            popup_carwashstore_recyclerview1hint.setVisibility(View.VISIBLE);
            popup_carwashstore_recyclerview1.setVisibility(View.VISIBLE);
            popup_carwashstore_recyclerview1.
                    bindAdapter(new SuperAdapter<StoreActivityQueryRes.VoucherBeanBean.VouchersBean>(getContext(), mStoreActivityQueryRes.getVoucherBean().getVouchers(), R.layout.item_carwash_voucher) {

                        @Override
                        public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, StoreActivityQueryRes.VoucherBeanBean.VouchersBean bean) {

                            BLTextView item_voucher_touse = (BLTextView) holder.getView(R.id.item_voucher_touse);
                            ImageView root_carwashvoucher_activation = (ImageView) holder.getView(R.id.root_carwashvoucher_activation);
                            Group item_voucher_desbg = (Group) holder.getView(R.id.item_voucher_desbg);
                            DrawableCreator.Builder builder = new DrawableCreator.Builder().setCornersRadius(DensityUtil.dp2pxFloat(13));
                            // A claimed voucher shows the received stamp; its click listener is
                            // also cleared.
                            if (bean.isReceivedSuccessfully()) {
                                root_carwashvoucher_activation.setImageResource(R.mipmap.icon_received_successfully);
                                root_carwashvoucher_activation.setVisibility(View.VISIBLE);
                                item_voucher_touse.setVisibility(View.GONE);
                                item_voucher_touse.setOnClickListener(null);

                            } else if (!bean.isNotstock()) {
                                root_carwashvoucher_activation.setVisibility(View.GONE);
                                item_voucher_touse.setVisibility(View.VISIBLE);
                                item_voucher_touse.getLayoutParams().width = DensityUtil.dp2px(80);
                                item_voucher_touse.setCompoundDrawables(null, null, null, null);
                                item_voucher_touse.setText("已领完");
                                item_voucher_touse.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.c999999));
                                item_voucher_touse.setOnClickListener(null);
                                builder.setGradientAngle(180);
                                builder.setGradientColor(0, 0);
                                builder.setSolidColor(ContextCompat.getColor(mBaseActivity, R.color.cf8f8f8));
                            } else {
                                root_carwashvoucher_activation.setVisibility(View.GONE);
                                item_voucher_touse.setVisibility(View.VISIBLE);
                                item_voucher_touse.getLayoutParams().width = DensityUtil.dp2px(80);
                                item_voucher_touse.setCompoundDrawables(null, null, null, null);
                                item_voucher_touse.setText("立即领取");
                                item_voucher_touse.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.white));
                                item_voucher_touse.setOnClickListener(v -> {
                                    // Checks the bean again at click time so that a voucher
                                    // claimed after the row was bound is not requested again.
                                    if (bean.isReceivedSuccessfully()) return;
                                    if (AppUtils.checkLogin(mBaseActivity)) {
                                        // Remembers the row so handleReceiveResult can mark it as
                                        // taken.
                                        checkPosition = layoutPosition;
                                        UserGetVoucherReq req = new UserGetVoucherReq();
                                        // Wraps the single ticket id in a list and sends it as a
                                        // JSON string through AppUtils.toJsonString, with the
                                        // fixed coupon source "17".
                                        List list = new ArrayList<>();
                                        list.add(bean.getTicketId());
                                        req.setCouponSource("17");
                                        req.setTicketIds(AppUtils.toJsonString(list));
                                        // The response is not handled here; it reaches
                                        // mReceiveObserver through the same view model.
                                        mBaseActivity.getViewModel(VoucherCallbacks.BooleanResultCallback.class).requestPost("v6_1/personalCenter/userGetVoucher", req, BaseResBoolean.class);
                                    }
                                });
                                builder.setGradientAngle(180);
                                builder.setGradientColor(ContextCompat.getColor(mBaseActivity, R.color.cff5c00),
                                        ContextCompat.getColor(mBaseActivity, R.color.cff9700));
                            }

                            // Reset on every bind for the same reason as in the points list: mold
                            // "5" hides this view.
                            holder.setVisibility(R.id.item_voucher_available_amount, View.VISIBLE);
                            item_voucher_touse.setBackground(builder.build());

                            if (TextUtils.equals(bean.getTicketMold(), "1") || TextUtils.equals(bean.getTicketMold(), "3")) {
                                holder.setVisibility(R.id.item_voucher_symbol, View.VISIBLE);
                                holder.setText(R.id.item_voucher_preferential_amount, bean.getRulbReduceStr());
                                holder.setText(R.id.item_voucher_available_amount, String.format("满%s可用", AppUtils.trimTrailingZeros(bean.getRuleFull() + "")));
                            } else if (TextUtils.equals(bean.getTicketMold(), "2") || TextUtils.equals(bean.getTicketMold(), "4")) {
                                holder.setVisibility(R.id.item_voucher_symbol, View.GONE);
                                holder.setText(R.id.item_voucher_preferential_amount, "免单");
                                holder.setText(R.id.item_voucher_available_amount, "");
                                // Builds the same "剩余N次" text as the points list, here by string
                                // concatenation.
                                holder.setText(R.id.item_voucher_available_amount, "剩余" + AppUtils.toIntString(bean.getUseCount()) + "次");
                            } else if (TextUtils.equals(bean.getTicketMold(), "5")) {
                                holder.setVisibility(R.id.item_voucher_symbol, View.VISIBLE);
                                holder.setText(R.id.item_voucher_preferential_amount, AppUtils.trimTrailingZeros(Double.toString(bean.getRuleFull())));
                                holder.setVisibility(R.id.item_voucher_available_amount, View.GONE);
                            }

                            if (bean.isClickRule()) {
                                holder.setImageResource(R.id.item_voucher_usearrow, bean.isVIP() ? R.mipmap.icon_voucher_vip_top : R.mipmap.icon_voucher_top);
                                item_voucher_desbg.setVisibility(View.VISIBLE);
                            } else {
                                holder.setImageResource(R.id.item_voucher_usearrow, bean.isVIP() ? R.mipmap.icon_voucher_vip_bottom : R.mipmap.icon_voucher_bottom);
                                item_voucher_desbg.setVisibility(View.GONE);
                            }

                            String tenTypeStr = "";
                            if (bean.getCouponTicketTypes().size() > 0) {
                                tenTypeStr = ((CouponTicketTypes) bean.getCouponTicketTypes().get(0)).getTicketTypeName();
                                for (int i = 1; i < bean.getCouponTicketTypes().size(); i++) {
                                    tenTypeStr += "、" + ((CouponTicketTypes) bean.getCouponTicketTypes().get(i)).getTicketTypeName();
                                }

                                if (TextUtils.isEmpty(bean.getConditions())) {
                                    holder.setText(R.id.item_voucher_des, String.format("限%s使用", tenTypeStr));
                                } else {
                                    holder.setText(R.id.item_voucher_des, String.format("限%s使用;%s", tenTypeStr, bean.getConditions()));
                                }
                            } else {
                                holder.setText(R.id.item_voucher_des, "");
                            }

                            holder.setText(R.id.item_voucher_time, String.format("有效期%s天", bean.getTerm()));
                            holder.setText(R.id.item_voucher_name, bean.getTicketName());
                            // Flips isClickRule on the claim-list element at the bound position
                            // and rebinds all rows.
                            holder.setOnClickListener(R.id.item_voucher_rulerel, v -> {
                                if (mStoreActivityQueryRes.getVoucherBean().getVouchers().get(layoutPosition).isClickRule()) {
                                    mStoreActivityQueryRes.getVoucherBean().getVouchers().get(layoutPosition).setClickRule(false);
                                } else {
                                    mStoreActivityQueryRes.getVoucherBean().getVouchers().get(layoutPosition).setClickRule(true);
                                }
                                notifyDataSetChanged();
                            });
                        }
                    });
        }
    }

    /**
     * Can be called before or after the popup is created, and again to refresh it. Before onCreate
     * only the data is stored; onCreate binds it later.
     */
    public void setStoreActivityQueryRes(StoreActivityQueryRes mStoreActivityQueryRes) {
        this.mStoreActivityQueryRes = mStoreActivityQueryRes;
        processData();
    }
}
