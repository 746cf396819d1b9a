/*
 * Binds a list of OrderList records to rows of an order list, choosing for each record between a
 * regular order row and a row that hosts a single shared card-bag view. For regular rows, onBind
 * looks up the row's views into a fresh ViewHolder and resets the status views. It then branches
 * on the order type string and, inside that, on the state string to set texts, icons, amounts and
 * which buttons show. Button clicks are forwarded by position to an OrderItemActionListener, and
 * whole-row clicks to an IntCallback. getNetData asks the card-bag view to load its data when the
 * adapter was built with one.
 */
package com.calvator.car.business.order.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.business.order.res.OrderList;

import app.util.AppUtils;
import app.util.DecimalUtils;
import app.util.FrescoImageLoader;

import app.callback2.IntCallback;
import app.callback2.OrderItemActionListener;
import app.fragment.ArgumentFragment;
import evaluate.CardBagView;

import java.util.List;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * 全部订单
 */
public class AllOderAdapter extends SuperAdapter<OrderList>{

    /**
     * Receives the position of a clicked whole row; it is checked when a row is bound, so rows
     * bound while it is null get no row click handler even if it is set later.
     */
    private IntCallback mIgetOneInt;
    /**
     * Receives the delete, cancel/refund and pay/use/evaluate clicks; the click handlers call it
     * without a null check, so it has to be set before any row button is tapped.
     */
    private OrderItemActionListener viewClickListener3;

    /**
     * Fragment passed to the constructor; its self field supplied the context for the super
     * adapter and for inflating the card-bag layout.
     */
    private ArgumentFragment mBaseFragment;
    /**
     * Created only when the adapter is built with isShowCardBag true, and null otherwise, which
     * turns getNetData and the card-bag branch of onBind into no-ops; it is one view instance that
     * is moved into whichever card-bag row is being bound.
     */
    private CardBagView mCardBagView;

    /**
     * 有传递卡券则显示卡券包, 没有则用订单数据直接显示
     * @param list
     * @param baseFragment
     * @param isShowCardBag 判断是否显示卡券包
     */
    public AllOderAdapter(List<OrderList> list, ArgumentFragment baseFragment, boolean isShowCardBag) {
        // baseFragment.self serves as the context for the super adapter, and the anonymous
        // IMulItemViewType maps each record to one of two row layouts.
        super(baseFragment.self, list, new IMulItemViewType<OrderList>(){
            @Override
            public int getItemViewType(int position, OrderList t) {
                // A record gets type 999 only when the adapter was built with isShowCardBag and
                // its getHint() is true; with isShowCardBag false every record is a type 1 order
                // row, whatever getHint() returns.
                if (isShowCardBag && t.getHint()) {
                    return 999;
                }
                return 1;
            }

            @Override
            public int getLayoutId(int position) {
                // The argument is compared with the 999 returned by getItemViewType, so it is
                // treated here as the view type rather than as a list position: 999 selects the
                // card-bag layout and any other value the order row layout.
                if(position == 999) {
                    return R.layout.item_order_fragment2;
                }
                return R.layout.item_order_fragment;
            }

            @Override
            public int getViewTypeCount() {
                // Matches the two values getItemViewType can return, 999 and 1.
                return 2;
            }
        });
        this.mBaseFragment = baseFragment;
        if (isShowCardBag) {
            // The card-bag layout is inflated once here and handed to CardBagView together with
            // two boolean flags and a tag string; its data is requested only when getNetData is
            // called.
            mCardBagView = new CardBagView(baseFragment, AppUtils.inflateView(baseFragment.self, R.layout.view_cardbag), true, false, "coupon_package_order_list");
        }
    }

    /**
     * Forwards the bound position to delClick; the View argument is not used.
     */
    private void onDeleteClick(int position, View v) {
        viewClickListener3.delClick(position);
    }

    /**
     * Passes the refund button's current label along with the position, so the listener can tell a
     * cancel ("取消", shown for unpaid orders) from a refund ("退款", shown for unused orders), both
     * of which come from the same button.
     */
    private void onCancelClick(int position, ViewHolder viewHolder, View v) {
        viewClickListener3.cancelClick(position, viewHolder.refundButton.getText().toString());
    }

    /**
     * Payment button handler; it calls confirmClick, the same callback the evaluation tip uses, so
     * the listener has to decide from the order at that position whether the tap means pay, use or
     * evaluate.
     */
    private void onReceiveClick(int position, View v) {
        viewClickListener3.confirmClick(position);
    }

    /**
     * Evaluation tip handler; like onReceiveClick it forwards the position to confirmClick.
     */
    private void onConfirmClick(int position, View v) {
        viewClickListener3.confirmClick(position);
    }

    /**
     * Whole-row click handler, attached only when mIgetOneInt was non-null at bind time; it passes
     * the bound position to getOneInt.
     */
    private void onOilCardClick(int position, View v) {
        mIgetOneInt.getOneInt(position);
    }

    /**
     * Starts the card-bag request; when the adapter was built without the card bag this does
     * nothing.
     */
    public void getNetData() {
        if (mCardBagView != null) {
            mCardBagView.requestCardBag();
        }
    }

    /**
     * Takes effect only for rows bound after this call, since onBind checks the callback when
     * attaching the row click.
     */
    public void setIgetOneInt(IntCallback igetOneInt) {
        this.mIgetOneInt = igetOneInt;
    }

    /**
     * Must be called before any row button can be clicked, since every button handler calls this
     * listener directly.
     */
    public void setViewClickListener3(OrderItemActionListener viewClickListener3) {
        this.viewClickListener3 = viewClickListener3;
    }


    /**
     * Builds a row in one of two ways depending on viewType: type 999 moves the shared card-bag
     * view into the row's container, and any other type fills an order row from the record and
     * wires its click handlers with the bound position.
     */
    @Override
    public void onBind(SuperViewHolder viewHolder, int viewType, final int position, final OrderList t) {
        final ViewHolder holder;
        // Card-bag row: no ViewHolder is built and no click listeners are attached here.
        if (viewType == 999) {
            holder = null;
            LinearLayout orderItem2 = viewHolder.findView(R.id.order_item2);
            // The container is cleared and hidden first, so when no card-bag view exists the row
            // shows nothing.
            orderItem2.removeAllViews();
            orderItem2.setVisibility(View.GONE);
            if (mCardBagView != null) {
                // A View can have only one parent, and addView throws if the child already has
                // one, so the shared card-bag view is detached from the row it was last bound into
                // before it is added here.
                if (mCardBagView.view.getParent() != null) {
                    ((ViewGroup) mCardBagView.view.getParent()).removeView(mCardBagView.view);
                }
                orderItem2.addView(mCardBagView.view);
                orderItem2.setVisibility(View.VISIBLE);
                // onShow runs on every bind of this row, after the view is attached and made
                // visible.
                mCardBagView.onShow();
            }
        } else {
            // A new ViewHolder is built on every bind; it only groups the findView results for
            // this call and for the click lambdas below.
            holder = new ViewHolder();
            holder.orderNameText = viewHolder.findView(R.id.orderNameTex);
            holder.stateText = viewHolder.findView(R.id.stateTex);
            holder.orderTypeText = viewHolder.findView(R.id.orderTypeTex);
            holder.effTimeText = viewHolder.findView(R.id.effTimeTex);
            holder.amountText = viewHolder.findView(R.id.amountTex);
            holder.couponAmountText = viewHolder.findView(R.id.couponAmountTex);
            holder.couponAmountText1 = viewHolder.findView( R.id.couponAmountTex1);
            holder.deleteImage = viewHolder.findView( R.id.deleteImg);
            holder.shopIconView = viewHolder.findView( R.id.shopIcon);
            holder.refundButton = viewHolder.findView( R.id.refundBut);
            holder.paymentButton = viewHolder.findView( R.id.paymentBut);
            holder.paymentLayout = viewHolder.findView(R.id.paymentRel);
            holder.shopImage = viewHolder.findView( R.id.shopImg);
            holder.orderItemLayout = viewHolder.findView(R.id.order_item);
            holder.refundFailedText = viewHolder.findView(R.id.refundFailedTex);
            holder.evaTipView = viewHolder.findView(R.id.evatip);

            // Rows are recycled, so before the type branches the status note, evaluation tip and
            // both buttons are hidden and the note text is cleared; each branch then shows only
            // what its state needs. deleteImage and paymentLayout are not reset here and are set
            // inside the state branches instead.
            holder.refundFailedText.setVisibility(View.GONE);
            holder.evaTipView.setVisibility(View.GONE);
            holder.refundFailedText.setText("");
            holder.paymentButton.setVisibility(View.GONE);
            holder.refundButton.setVisibility(View.GONE);

            // Type "1" orders; equals is called on getOrderType(), so the order type must be
            // non-null. The chain compares with "1", "2" and "3", then uses TextUtils.equals for
            // "5" to "8"; a type matching none of them leaves the row with only the resets above.
            if (t.getOrderType().equals("1")) {
                holder.orderNameText.setText(t.getStoreName());
                holder.shopImage.setImageResource(R.mipmap.icon_xc);
                FrescoImageLoader.showResource(holder.shopIconView, R.mipmap.ico_pic_xc);
                holder.orderTypeText.setText(t.getOrderName());
                // An empty or null expiry hides the line with INVISIBLE rather than GONE, so the
                // row keeps the line's height.
                if (!TextUtils.isEmpty(t.getEffTime())) {
                    holder.effTimeText.setText(String.format("有效期至：%s", t.getEffTime()));
                    holder.effTimeText.setVisibility(View.VISIBLE);
                } else {
                    //占位
                    holder.effTimeText.setVisibility(View.INVISIBLE);
                }
                holder.amountText.setVisibility(View.GONE);
                // States "1" and "3" both count as awaiting payment and show the cancel and pay
                // buttons.
                if (t.getState().equals("1") || t.getState().equals("3")) {
                    holder.stateText.setText("待付款");
                    holder.paymentLayout.setVisibility(View.VISIBLE);

                    holder.refundButton.setVisibility(View.VISIBLE);
                    holder.refundButton.setText("取消");
                    holder.paymentButton.setText("付款");
                    holder.paymentButton.setVisibility(View.VISIBLE);
                    holder.deleteImage.setVisibility(View.GONE);
                } else if (t.getState().equals("2") || t.getState().equals("6")) {
                    if (TextUtils.equals("6", t.getState())) {
                        holder.refundFailedText.setVisibility(View.VISIBLE);
                        holder.refundFailedText.setText("退款失败");
                    }
                    holder.stateText.setText("未消费");
                    holder.paymentLayout.setVisibility(View.VISIBLE);

                    holder.refundButton.setVisibility(View.VISIBLE);
                    holder.refundButton.setText("退款");
                    holder.paymentButton.setText("去使用");
                    holder.paymentButton.setVisibility(View.VISIBLE);
                    holder.deleteImage.setVisibility(View.GONE);
                } else if (t.getState().equals("4")) {
                    holder.refundFailedText.setVisibility(View.VISIBLE);
                    holder.refundFailedText.setText("退款中");

                    holder.stateText.setText("未消费");
                    holder.paymentLayout.setVisibility(View.GONE);
                    holder.deleteImage.setVisibility(View.GONE);
                } else if (t.getState().equals("5")) {
                    holder.stateText.setText("交易关闭");
                    holder.paymentLayout.setVisibility(View.GONE);
                    holder.deleteImage.setVisibility(View.VISIBLE);

                    holder.refundFailedText.setVisibility(View.VISIBLE);
                    holder.refundFailedText.setText(String.format("退款成功¥%s", AppUtils.trimTrailingZeros(t.getRefundAmount())));
                } else if (t.getState().equals("7") && t.getEvaState().equals("1")) {
                    holder.stateText.setText("交易成功");
                    holder.paymentLayout.setVisibility(View.VISIBLE);

                    holder.refundButton.setVisibility(View.GONE);
                    holder.paymentButton.setText("评价");
                    holder.paymentButton.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(t.getEvaTip())) {
                        holder.evaTipView.setVisibility(View.VISIBLE);
                        FrescoImageLoader.showImage(holder.evaTipView, t.getEvaTip());
                    }
                    holder.deleteImage.setVisibility(View.GONE);
                } else if (t.getState().equals("7") && t.getEvaState().equals("2")) {
                    holder.stateText.setText("交易成功");
                    holder.paymentLayout.setVisibility(View.GONE);
                    holder.deleteImage.setVisibility(View.VISIBLE);
                } else if (t.getState().equals("8")) {
                    holder.refundFailedText.setVisibility(View.VISIBLE);
                    holder.refundFailedText.setText("已取消");
                    holder.stateText.setText("交易关闭");
                    holder.paymentLayout.setVisibility(View.GONE);
                    holder.deleteImage.setVisibility(View.VISIBLE);
                }
                // The price label shows only the coupon amount; the total below also adds the
                // ticket bag price when one is present.
                holder.couponAmountText.setText(String.format("¥%s", AppUtils.formatNumber(t.getCouponAmount() +"")));
                // With no ticket bag price the total equals the coupon amount; otherwise
                // DecimalUtils.addDecimal combines the coupon amount and ticket bag price, both
                // passed as strings, e.g. a coupon amount of 25 and a ticket bag price of 5 are
                // summed, and the result goes through trimTrailingZeros before being shown after
                // "合计: ¥".
                if (t.getTicketBagPrice() == null) {
                    holder.couponAmountText1.setText(String.format("合计: ¥%s", AppUtils.trimTrailingZeros(t.getCouponAmount() +"")));
                } else {
                    holder.couponAmountText1.setText(String.format("合计: ¥%s", AppUtils.trimTrailingZeros("" + DecimalUtils.addDecimal(t.getCouponAmount() + "", t.getTicketBagPrice() + ""))));
                }
            }
            // 油卡充值
            else if (t.getOrderType().equals("2")) {
                // Type "2" orders, oil card recharge.
                holder.orderNameText.setText("油卡充值");
                // The card number's first character picks the brand: "9" and "1" each set the
                // goods name and their own logo, while any other first character sets neither the
                // text nor the icon. getOilCard() must be non-null, since startsWith is called on
                // it.
                if (t.getOilCard().startsWith("9")) {
                    holder.orderTypeText.setText(AppUtils.defaultString(t.getGoodsName()));
                    FrescoImageLoader.showResource(holder.shopIconView, R.mipmap.logo_zgsy_list);
                } else if (t.getOilCard().startsWith("1")) {
                    holder.orderTypeText.setText(AppUtils.defaultString(t.getGoodsName()));
                    FrescoImageLoader.showResource(holder.shopIconView, R.mipmap.logo_zgsh_list);
                }
                holder.effTimeText.setText(String.format("充值卡号：%s", t.getOilCard()));
                holder.effTimeText.setVisibility(View.VISIBLE);
                // A zero original price is written as a literal 0 without going through
                // trimTrailingZeros, e.g. an original price of 0 takes this branch and shows
                // 充值金额：0; every other value is trimmed.
                if (t.getOriginalPrice() == 0){
                    holder.amountText.setText("充值金额：0");
                } else{
                    holder.amountText.setText(String.format("充值金额：%s", AppUtils.trimTrailingZeros(t.getOriginalPrice() +"")));
                }
                holder.amountText.setVisibility(View.VISIBLE);
                // Recharge orders use their own state codes: "1" and "3" unpaid, "2" and "5"
                // recharging, "4" succeeded, "6" refund in progress, "7" refunded, "8" cancelled,
                // "9" refund failed while still shown as recharging.
                if (t.getState().equals("1") || t.getState().equals("3")) {
                    holder.stateText.setText("待付款");
                    holder.paymentLayout.setVisibility(View.VISIBLE);

                    holder.refundButton.setVisibility(View.VISIBLE);
                    holder.refundButton.setText("取消");
                    holder.paymentButton.setText("付款");
                    holder.paymentButton.setVisibility(View.VISIBLE);
                    holder.deleteImage.setVisibility(View.GONE);

                } else if (t.getState().equals("2") || t.getState().equals("5")) {
                    holder.stateText.setText("充值中");
                    holder.paymentLayout.setVisibility(View.GONE);
                    holder.deleteImage.setVisibility(View.GONE);
                } else if (t.getState().equals("4")) {
                    holder.stateText.setText("交易成功");
                    holder.paymentLayout.setVisibility(View.GONE);
                    holder.deleteImage.setVisibility(View.VISIBLE);
                } else if (t.getState().equals("6")) {
                    holder.refundFailedText.setVisibility(View.VISIBLE);
                    holder.refundFailedText.setText("退款中");

                    holder.stateText.setText("交易成功");
                    holder.paymentLayout.setVisibility(View.GONE);
                    holder.deleteImage.setVisibility(View.GONE);
                } else if (t.getState().equals("7")) {
                    holder.refundFailedText.setVisibility(View.VISIBLE);
                    holder.refundFailedText.setText(String.format("退款成功¥%s",AppUtils.trimTrailingZeros(t.getRefundAmount())));
                    holder.stateText.setText("交易关闭");
                    holder.paymentLayout.setVisibility(View.GONE);
                    holder.deleteImage.setVisibility(View.VISIBLE);
                } else if (t.getState().equals("8")) {
                    holder.refundFailedText.setVisibility(View.VISIBLE);
                    holder.refundFailedText.setText("已取消");
                    holder.stateText.setText("交易关闭");
                    holder.paymentLayout.setVisibility(View.GONE);
                    holder.deleteImage.setVisibility(View.VISIBLE);
                } else if (t.getState().equals("9")) {
                    holder.refundFailedText.setVisibility(View.VISIBLE);
                    holder.refundFailedText.setText("退款失败");
                    holder.stateText.setText("充值中");
                    holder.paymentLayout.setVisibility(View.GONE);
                    holder.deleteImage.setVisibility(View.VISIBLE);
                }
                // Both amount labels use getPrice() here, where types "1", "3", "5" and "6" use
                // the coupon amount.
                holder.couponAmountText1.setText(String.format("合计: ¥%s", AppUtils.formatNumber(t.getPrice() + "")));
                holder.couponAmountText.setText(String.format("¥%s", AppUtils.formatNumber(t.getPrice() +"")));
                holder.shopImage.setImageResource(R.mipmap.icon_yk);
            } else if (t.getOrderType().equals("3")) {//小保养
                // Type "3" orders: shop name and image come from the order, and an empty image URL
                // falls back to a bundled picture.
                holder.orderNameText.setText(t.getShopName());
                if (!TextUtils.isEmpty(t.getShopImg())) {
                    FrescoImageLoader.showImage(holder.shopIconView,t.getShopImg());
                } else {
                    FrescoImageLoader.showResource(holder.shopIconView,R.mipmap.xcmdmr);
                }
                holder.orderTypeText.setText("小保养");
                // Only maintenance type "1" shows an appointment time; other types keep the line's
                // space with INVISIBLE. TextUtils.equals also accepts a null maintenance type.
                if (TextUtils.equals(t.getMaintainType(), "1")) {
                    holder.effTimeText.setText(String.format("预约时间：%s", t.getAppointmentDate()));
                    holder.effTimeText.setVisibility(View.VISIBLE);
                } else {
                    //占位
                    holder.effTimeText.setVisibility(View.INVISIBLE);
                }
                holder.amountText.setVisibility(View.GONE);
                // State codes and buttons follow the same scheme as type "1", including the
                // evaluation split on state "7".
                if (t.getState().equals("1") || t.getState().equals("3")) {
                    holder.stateText.setText("待付款");
                    holder.paymentLayout.setVisibility(View.VISIBLE);

                    holder.refundButton.setVisibility(View.VISIBLE);
                    holder.refundButton.setText("取消");
                    holder.paymentButton.setText("付款");
                    holder.paymentButton.setVisibility(View.VISIBLE);
                    holder.deleteImage.setVisibility(View.GONE);
                } else if (t.getState().equals("2") || t.getState().equals("6")) {

                    if (TextUtils.equals("6", t.getState())) {
                        holder.refundFailedText.setVisibility(View.VISIBLE);
                        holder.refundFailedText.setText("退款失败");
                    }
                    holder.stateText.setText("未消费");
                    holder.paymentLayout.setVisibility(View.VISIBLE);

                    holder.refundButton.setVisibility(View.VISIBLE);
                    holder.refundButton.setText("退款");
                    holder.paymentButton.setText("去使用");
                    holder.paymentButton.setVisibility(View.VISIBLE);
                    holder.deleteImage.setVisibility(View.GONE);
                } else if (t.getState().equals("4")) {
                    holder.refundFailedText.setVisibility(View.VISIBLE);
                    holder.refundFailedText.setText("退款中");

                    holder.stateText.setText("未消费");
                    holder.paymentLayout.setVisibility(View.GONE);
                    holder.deleteImage.setVisibility(View.GONE);
                } else if (t.getState().equals("5")) {
                    holder.refundFailedText.setVisibility(View.VISIBLE);
                    holder.refundFailedText.setText(String.format("退款成功¥%s",AppUtils.trimTrailingZeros(t.getRefundAmount())));
                    holder.stateText.setText("交易关闭");
                    holder.paymentLayout.setVisibility(View.GONE);
                    holder.deleteImage.setVisibility(View.VISIBLE);

                } else if (t.getState().equals("7") && t.getEvaState().equals("1")) {
                    holder.stateText.setText("交易成功");
                    holder.paymentLayout.setVisibility(View.VISIBLE);

                    holder.refundButton.setVisibility(View.GONE);
                    holder.paymentButton.setText("评价");
                    holder.paymentButton.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(t.getEvaTip())) {
                        holder.evaTipView.setVisibility(View.VISIBLE);
                        FrescoImageLoader.showImage(holder.evaTipView, t.getEvaTip());
                    }
                    holder.deleteImage.setVisibility(View.GONE);
                } else if (t.getState().equals("7") && t.getEvaState().equals("2")) {
                    holder.stateText.setText("交易成功");
                    holder.paymentLayout.setVisibility(View.GONE);
                    holder.deleteImage.setVisibility(View.VISIBLE);
                } else if (t.getState().equals("8")) {
                    holder.refundFailedText.setVisibility(View.VISIBLE);
                    holder.refundFailedText.setText("已取消");
                    holder.stateText.setText("交易关闭");
                    holder.paymentLayout.setVisibility(View.GONE);
                    holder.deleteImage.setVisibility(View.VISIBLE);
                }
                // Both labels show the coupon amount; unlike type "1", no ticket bag price is
                // added.
                holder.couponAmountText1.setText(String.format("合计: ¥%s", AppUtils.formatNumber(t.getCouponAmount() +"")));
                holder.couponAmountText.setText(String.format("¥%s", AppUtils.formatNumber(t.getCouponAmount() +"")));
                holder.shopImage.setImageResource(R.mipmap.icon_by);
            } else if (TextUtils.equals("5", t.getOrderType())) {
                // Type "5" orders, stored-value oil card, with fixed title, label and icons.
                holder.shopImage.setImageResource(R.mipmap.icon_savingscard);
                holder.orderNameText.setText("储值油卡");
                FrescoImageLoader.showResource(holder.shopIconView,R.mipmap.icon_savingscard_img);
                holder.orderTypeText.setText("储值油卡");
                // The card-number line is cleared first, so a row without a virtual card number
                // shows an empty line rather than text left over from a recycled row; the line
                // stays VISIBLE either way.
                holder.effTimeText.setText("");
                if (!TextUtils.isEmpty(t.getVirtualOilcard())) {
                    holder.effTimeText.setText(String.format("卡号：%s", t.getVirtualOilcard()));
                }
                holder.effTimeText.setVisibility(View.VISIBLE);
                holder.amountText.setVisibility(View.GONE);
                // This type has its own codes: only "1" is unpaid, "2" is a completed purchase
                // offering the use button without a refund button, "4" refund in progress, "5"
                // refunded and "6" cancelled.
                if (t.getState().equals("1")) {
                    holder.stateText.setText("待付款");
                    holder.paymentLayout.setVisibility(View.VISIBLE);

                    holder.refundButton.setVisibility(View.VISIBLE);
                    holder.refundButton.setText("取消");
                    holder.paymentButton.setText("付款");
                    holder.paymentButton.setVisibility(View.VISIBLE);
                    holder.deleteImage.setVisibility(View.GONE);
                } else if (t.getState().equals("2")) {
                    holder.stateText.setText("交易成功");
                    holder.refundButton.setVisibility(View.GONE);
                    holder.paymentLayout.setVisibility(View.VISIBLE);
                    holder.deleteImage.setVisibility(View.GONE);

                    holder.paymentButton.setText("去使用");
                    holder.paymentButton.setVisibility(View.VISIBLE);
                }else if (t.getState().equals("4")) {
                    holder.refundFailedText.setVisibility(View.VISIBLE);
                    holder.refundFailedText.setText("退款中");

                    holder.stateText.setText("交易成功");
                    holder.paymentLayout.setVisibility(View.GONE);
                    holder.deleteImage.setVisibility(View.GONE);
                } else if (t.getState().equals("5")) {
                    holder.refundFailedText.setVisibility(View.VISIBLE);
                    holder.refundFailedText.setText(String.format("退款成功¥%s", AppUtils.trimTrailingZeros(t.getRefundAmount())));
                    holder.stateText.setText("交易关闭");
                    holder.paymentLayout.setVisibility(View.GONE);
                    holder.deleteImage.setVisibility(View.VISIBLE);
                }else if (t.getState().equals("6")) {
                    holder.refundFailedText.setVisibility(View.VISIBLE);
                    holder.refundFailedText.setText("已取消");
                    holder.stateText.setText("交易关闭");
                    holder.paymentLayout.setVisibility(View.GONE);
                    holder.deleteImage.setVisibility(View.VISIBLE);
                }
                holder.couponAmountText1.setText(String.format("合计: ¥%s", AppUtils.formatNumber(t.getCouponAmount() + "")));
                holder.couponAmountText.setText(String.format("¥%s", AppUtils.formatNumber(t.getCouponAmount() + "")));
            } else if (TextUtils.equals("6", t.getOrderType())) {
                // Type "6" orders: store name and service text come from the order, with fixed
                // icons.
                holder.shopImage.setImageResource(R.mipmap.icon_penqi);
                holder.orderNameText.setText(t.getStoreName());
                FrescoImageLoader.showResource(holder.shopIconView,R.mipmap.ico_pic_pq);

                holder.orderTypeText.setText(t.getIxdaTiaService());
                // The expiry line is cleared and then filled only when an expiry exists; unlike
                // type "1", it stays VISIBLE when empty.
                holder.effTimeText.setText("");
                if (!TextUtils.isEmpty(t.getEffTime())) {
                    holder.effTimeText.setText(String.format("有效期至：%s", t.getEffTime()));
                }
                holder.effTimeText.setVisibility(View.VISIBLE);
                holder.amountText.setVisibility(View.GONE);
                // State handling mirrors type "1", including the refund-failed note on "6" and the
                // evaluation split on "7".
                if (t.getState().equals("1") || t.getState().equals("3")) {
                    holder.stateText.setText("待付款");
                    holder.paymentLayout.setVisibility(View.VISIBLE);

                    holder.refundButton.setVisibility(View.VISIBLE);
                    holder.refundButton.setText("取消");
                    holder.paymentButton.setText("付款");
                    holder.paymentButton.setVisibility(View.VISIBLE);
                    holder.deleteImage.setVisibility(View.GONE);
                } else if (t.getState().equals("2") || t.getState().equals("6")) {
                    if (TextUtils.equals("6", t.getState())) {
                        holder.refundFailedText.setVisibility(View.VISIBLE);
                        holder.refundFailedText.setText("退款失败");
                    }
                    holder.stateText.setText("未消费");
                    holder.paymentLayout.setVisibility(View.VISIBLE);

                    holder.refundButton.setVisibility(View.VISIBLE);
                    holder.refundButton.setText("退款");
                    holder.paymentButton.setText("去使用");
                    holder.paymentButton.setVisibility(View.VISIBLE);
                    holder.deleteImage.setVisibility(View.GONE);
                } else if (t.getState().equals("4")) {
                    holder.refundFailedText.setVisibility(View.VISIBLE);
                    holder.refundFailedText.setText("退款中");

                    holder.stateText.setText("未消费");
                    holder.paymentLayout.setVisibility(View.GONE);
                    holder.deleteImage.setVisibility(View.GONE);
                } else if (t.getState().equals("5")) {
                    holder.refundFailedText.setVisibility(View.VISIBLE);
                    holder.refundFailedText.setText(String.format("退款成功¥%s", AppUtils.trimTrailingZeros(t.getRefundAmount())));
                    holder.stateText.setText("交易关闭");
                    holder.paymentLayout.setVisibility(View.GONE);
                    holder.deleteImage.setVisibility(View.VISIBLE);
                } else if (t.getState().equals("7") && t.getEvaState().equals("1")) {
                    holder.stateText.setText("交易成功");
                    holder.paymentLayout.setVisibility(View.VISIBLE);

                    holder.refundButton.setVisibility(View.GONE);
                    holder.paymentButton.setText("评价");
                    holder.paymentButton.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(t.getEvaTip())) {
                        holder.evaTipView.setVisibility(View.VISIBLE);
                        FrescoImageLoader.showImage(holder.evaTipView, t.getEvaTip());
                    }
                    holder.deleteImage.setVisibility(View.GONE);
                } else if (t.getState().equals("7") && t.getEvaState().equals("2")) {
                    holder.stateText.setText("交易成功");
                    holder.paymentLayout.setVisibility(View.GONE);
                    holder.deleteImage.setVisibility(View.VISIBLE);
                } else if (t.getState().equals("8")) {
                    holder.refundFailedText.setVisibility(View.VISIBLE);
                    holder.refundFailedText.setText("已取消");
                    holder.stateText.setText("交易关闭");
                    holder.paymentLayout.setVisibility(View.GONE);
                    holder.deleteImage.setVisibility(View.VISIBLE);
                }
                holder.couponAmountText1.setText(String.format("合计: ¥%s", AppUtils.formatNumber(t.getCouponAmount() +"")));
                holder.couponAmountText.setText(String.format("¥%s", AppUtils.formatNumber(t.getCouponAmount() +"")));
            } else if (TextUtils.equals("7", t.getOrderType())) {
                // Type "7" orders: no expiry or amount line is shown, and the title is fixed while
                // the label comes from getOilOrderName().
                holder.effTimeText.setVisibility(View.INVISIBLE);
                holder.amountText.setVisibility(View.GONE);
                holder.orderNameText.setText("一键加油");
                holder.shopImage.setImageResource(R.mipmap.icon_gas_ordertype);
                holder.orderTypeText.setText(t.getOilOrderName());
                holder.couponAmountText1.setText(String.format("合计: ¥%s", AppUtils.formatNumber(t.getCouponAmount() + "")));
                // State "2" shows the button area with both buttons hidden, so the area is visible
                // but holds no button; the other handled states are "4", "5" and "6".
                if (TextUtils.equals(t.getState(), "2")) {
                    holder.stateText.setText("交易成功");
                    holder.paymentLayout.setVisibility(View.VISIBLE);
                    holder.refundButton.setVisibility(View.GONE);
                    holder.paymentButton.setVisibility(View.GONE);
                    holder.deleteImage.setVisibility(View.GONE);
                } else if (TextUtils.equals(t.getState(), "4")) {
                    holder.refundFailedText.setVisibility(View.VISIBLE);
                    holder.refundFailedText.setText("退款中");
                    holder.stateText.setText("交易成功");
                    holder.paymentLayout.setVisibility(View.GONE);
                    holder.deleteImage.setVisibility(View.GONE);

                }  else if (TextUtils.equals(t.getState(), "5")) {
                    holder.refundFailedText.setVisibility(View.VISIBLE);
                    holder.refundFailedText.setText(String.format("退款成功¥%s", AppUtils.trimTrailingZeros(t.getRefundAmount())));
                    holder.stateText.setText("交易关闭");
                    holder.paymentLayout.setVisibility(View.GONE);
                    holder.deleteImage.setVisibility(View.VISIBLE);

                } else if (TextUtils.equals(t.getState(), "6")) {
                    holder.refundFailedText.setVisibility(View.VISIBLE);
                    holder.refundFailedText.setText("退款失败");
                    holder.stateText.setText("交易成功");
                    holder.paymentLayout.setVisibility(View.GONE);
                    holder.deleteImage.setVisibility(View.VISIBLE);
                }
                // The station's small logo URL is used when present, otherwise a bundled default
                // icon.
                if (!TextUtils.isEmpty(t.getGasLogoSmall())) {
                    FrescoImageLoader.showImage(holder.shopIconView, t.getGasLogoSmall());
                } else {
                    FrescoImageLoader.showResource(holder.shopIconView, R.mipmap.icon_oilorder_default);
                }
            } else if (TextUtils.equals("8", t.getOrderType())) {
                // Type "8" orders, phone recharge, showing the recharged number in the second
                // line.
                holder.orderNameText.setText("话费充值");
                FrescoImageLoader.showResource(holder.shopIconView, R.mipmap.icon_order_phone_charge);

                holder.shopImage.setImageResource(R.mipmap.icon_order_phone);
                holder.orderTypeText.setText(t.getGoodsName());
                holder.effTimeText.setText(String.format("充值手机号：%s", t.getChargePhone()));
                holder.effTimeText.setVisibility(View.VISIBLE);
                // The amount line is INVISIBLE, keeping its space, and the total comes from
                // getTotalAmount().
                holder.amountText.setVisibility(View.INVISIBLE);
                holder.couponAmountText1.setText(String.format("合计: ¥%s", AppUtils.formatNumber("" + t.getTotalAmount())));
                // Delete is hidden here and shown again only for the closed states "5" and "7";
                // the note view is made visible for every state, so a state that sets no note text
                // shows it empty after the reset above.
                holder.deleteImage.setVisibility(View.GONE);
                holder.refundFailedText.setVisibility(View.VISIBLE);
                // Phone recharge codes: "1" unpaid, "2" recharging, "3" success, "4" recharging
                // with refund in progress, "5" refunded, "6" recharging with refund failed, "7"
                // cancelled.
                if (TextUtils.equals(t.getState(), "1")) {
                    holder.stateText.setText("待付款");
                    holder.paymentLayout.setVisibility(View.VISIBLE);
                    holder.refundButton.setVisibility(View.VISIBLE);
                    holder.paymentButton.setVisibility(View.VISIBLE);
                    holder.refundButton.setText("取消");
                    holder.paymentButton.setText("付款");
                } else if (TextUtils.equals(t.getState(), "2")) {
                    holder.stateText.setText("充值中");
                    holder.paymentLayout.setVisibility(View.GONE);
                } else if (TextUtils.equals(t.getState(), "3")) {
                    holder.stateText.setText("交易成功");
                    holder.paymentLayout.setVisibility(View.GONE);
                } else if (TextUtils.equals(t.getState(), "4")) {
                    holder.stateText.setText("充值中");
                    holder.refundFailedText.setText("退款中");
                    holder.paymentLayout.setVisibility(View.GONE);
                } else if (TextUtils.equals(t.getState(), "5")) {
                    holder.stateText.setText("交易关闭");
                    holder.refundFailedText.setText(String.format("退款成功¥%s", AppUtils.trimTrailingZeros(t.getRefundAmount())));
                    holder.paymentLayout.setVisibility(View.GONE);
                    holder.deleteImage.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(t.getState(), "6")) {
                    holder.stateText.setText("充值中");
                    holder.refundFailedText.setText("退款失败");
                    holder.paymentLayout.setVisibility(View.GONE);
                } else if (TextUtils.equals(t.getState(), "7")) {
                    holder.stateText.setText("交易关闭");
                    holder.refundFailedText.setText("已取消");
                    holder.paymentLayout.setVisibility(View.GONE);
                    holder.deleteImage.setVisibility(View.VISIBLE);
                }
            }

            //删除
            holder.deleteImage.setOnClickListener(v -> onDeleteClick(position, v));
            //取消
            holder.refundButton.setOnClickListener(v -> onCancelClick(position, holder, v));

            //付款
            holder.paymentButton.setOnClickListener(v -> onReceiveClick(position, v));
            //评价
            holder.evaTipView.setOnClickListener(v -> onConfirmClick(position, v));
            // The row click is wired only while a IntCallback is set. All listeners capture the
            // position as bound, so a list change without rebinding leaves them pointing at the
            // old index.
            if (null != mIgetOneInt){
                holder.orderItemLayout.setOnClickListener(v -> onOilCardClick(position, v));
            }
        }
    }

    /**
     * Holder for the views of one order row, filled in onBind on every bind; onCancelClick reads
     * refundButton's label from it when the button is tapped.
     */
    public static class ViewHolder {
        //订单名称
        public TextView orderNameText;
        //订单状态
        public TextView stateText;
        /**
         * Second line of the row: store order name, goods name, service name or a fixed type
         * label, depending on the order type.
         */
        public TextView orderTypeText;
        //卡号/预约时间/有效期
        public TextView effTimeText;
        //充值金额
        public TextView amountText;
        /**
         * Price label, "¥" followed by the formatted amount; types "1", "3", "5" and "6" use the
         * coupon amount and type "2" the price.
         */
        public TextView couponAmountText;
        // 合计
        public TextView couponAmountText1;
        //退款中、退款失败等状态文字
        public TextView refundFailedText;
        /**
         * Delete icon, shown for closed or finished orders; a tap forwards the position to
         * delClick.
         */
        public ImageView deleteImage;

        //订单类型图标
        public ImageView shopImage;
        //店铺图标
        public SimpleDraweeView shopIconView;
        //取消/退款按钮
        public TextView refundButton;
        //付款/去使用/评价按钮
        public TextView paymentButton;
        //取消、付款等按钮所在区域
        public RelativeLayout paymentLayout;

        /**
         * Whole-row click target for IntCallback.
         */
        public LinearLayout orderItemLayout;
        //评价角标
        private SimpleDraweeView evaTipView;
    }

}
