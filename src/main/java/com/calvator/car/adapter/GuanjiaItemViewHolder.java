/*
 * Binds one FWRequestInfo into a list row. It formats the creation time, shows the service name,
 * then picks the state label, summary, hint text, price and up to two action buttons from the
 * request status, and for status "3" also from the order status. setValue first hides both buttons
 * and clears the text fields, and at most one branch or handler fills them back in, so nothing
 * from an earlier bind of this holder survives. Both buttons carry the bound item as their tag and
 * register this holder as their click listener, so a click handler can read the item from the
 * clicked view. Most order-status handlers share updateChengjiao for the provider summary and
 * price.
 */
package com.calvator.car.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.model.FWRequestInfo;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GuanjiaItemViewHolder extends ViewHolder<FWRequestInfo> {

    /**
     * Used only to resolve colour resources when tvButton1 is restyled.
     */
    private Context context;

    private TextView tvTime;
    private TextView tvState;
    private TextView tvServieName;
    private TextView tvPrice;
    private TextView tvGaiyao;
    private TextView tvTishiwenan;
    private TextView tvButton1;
    private TextView tvButton2;

    public GuanjiaItemViewHolder(Context context, View view, ClickUtils.NoFastClickListener listener) {
        super(view, listener);

        this.context = context;

        tvTime = (TextView) findView(R.id.tvTime);
        tvState = (TextView) findView(R.id.tvState);
        tvServieName = (TextView) findView(R.id.tvServieName);
        tvPrice = (TextView) findView(R.id.tvPrice);
        tvGaiyao = (TextView) findView(R.id.tvGaiyao);
        tvTishiwenan = (TextView) findView(R.id.tvTishiwenan);
        tvButton1 = (TextView) findView(R.id.tvButton1);
        tvButton2 = (TextView) findView(R.id.tvButton2);

        // Both buttons go through ClickUtils with this holder as the listener, so the tag set in
        // setValue is what a click handler receives.
        ClickUtils.setNoFastClickListener(tvButton1, this);
        ClickUtils.setNoFastClickListener(tvButton2, this);
    }

    @Override
    public void setValue(int position, FWRequestInfo object) {
        // Hidden up front; each branch below shows only the buttons its state needs, and an
        // unmatched status leaves both hidden.
        tvButton1.setVisibility(View.GONE);
        tvButton2.setVisibility(View.GONE);

        // The item is tagged on every bind, even when the buttons stay hidden, so a button's tag
        // never points at a previous item.
        tvButton1.setTag(object);
        tvButton2.setTag(object);

        String createTime = object.getCreateTime();
        // Zero means "not a usable timestamp". An empty value, or one that fails parsing such as
        // "abc", keeps it at 0.
        long time = 0;
        if (!StringUtils.isEmpty(createTime)) {
            try {
                time = Long.parseLong(createTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A createTime of literally "0" also lands here and is shown unchanged instead of being
        // formatted.
        if (time == 0) {
            tvTime.setText(createTime);
        } else {
            // The parsed value is treated as epoch milliseconds and formatted in the device's
            // default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            tvTime.setText(format.format(new Date(time)));
        }

        String serviceName = object.getServiceName();
        tvServieName.setText(StringUtils.isEmpty(serviceName) ? "--" : serviceName);


        // tvPrice is cleared here too; status handlers that show a price set it again.
        tvPrice.setText("");
        // Cleared before branching, so a null or unmatched status leaves these fields blank rather
        // than showing an earlier item's text.
        tvGaiyao.setText("");
        tvTishiwenan.setText("");
        tvState.setText("");

        String status = object.getStatus();

        // A null status skips every branch: the row shows only the time and service name, with
        // both buttons hidden.
        if (status != null) {

            // "0" and "1" share the same handler, which is also reused for order statuses "00" and
            // "01" below.
            if (status.equals("0") || status.equals("1")) {
                daichengjiao(object);

            } else if (status.equals("3")) {
                // The order status is only consulted when status is "3". A null or unlisted order
                // status leaves the cleared fields and hidden buttons in place.
                String orderStatus = object.getOrderStatus();
                if (orderStatus != null) {
                    if (orderStatus.equals("10") || orderStatus.equals("19")) {// 未支付
                        weizhifu(object);

                    } else if (orderStatus.equals("25")) {// 支付结果确认中
                        zhifuzhong(object);

                    } else if (orderStatus.equals("29")) {// 已成交
                        yichengjiao(object);

                    } else if (orderStatus.equals("37")) {// 服务中
                        fuwuzhong(object);

                    } else if (orderStatus.equals("38")) {// 处理失败
                        chulishibai(object);

                    } else if (orderStatus.equals("39")) {// 服务完成
                        fuwuwancheng(object);

                    } else if (orderStatus.equals("49")) {// 待评价
                        daipingjia(object);

                    } else if (orderStatus.equals("69")) {// 已评价
                        yipingjia(object);

                    } else if (orderStatus.equals("70")) {// 申请退款待审核
                        shenqinguikuang(object);

                    } else if (orderStatus.equals("75")) {// 退款中
                        tuikuanzhong(object);

                    } else if (orderStatus.equals("79")) {// 已退款
                        yiyuikuan(object);

                    } else if (orderStatus.equals("00") || orderStatus.equals("01")) {// 待成交
                        daichengjiao(object);
                    }
                }

            } else if (status.equals("4")) {
                tvState.setText("已关闭");
                // A positive order id means a provider was chosen, so the provider summary and
                // price are shown. Otherwise the join and quote counts are shown.
                Long orderId = object.getOrderId();

                if (orderId != null && orderId > 0) {
                    updateChengjiao(object);

                } else {
                    Integer joinNum = object.getJoinNum();
                    Integer quoteNum = object.getQuoteNum();
                    // Null counts print as 0. For example, joinNum 3 and quoteNum null gives
                    // "当前3人接单， 0人报价".
                    tvGaiyao.setText("当前" + (joinNum == null ? 0 : joinNum) + "人接单， " + (quoteNum == null ? 0 : quoteNum) + "人报价");
                    tvPrice.setText("");
                }

                // Set after the branch so the closed hint appears whether or not an order existed.
                tvTishiwenan.setText("您已取消了该需求");

                tvButton2.setText("需求详情");
                tvButton2.setVisibility(View.VISIBLE);

                tvButton1.setText("删除需求");
                // The background and text colour are set explicitly because other handlers give
                // tvButton1 the orange style, and the view keeps whatever style it was last given.
                tvButton1.setBackgroundResource(R.drawable.daze_button_background1);
                tvButton1.setTextColor(context.getResources().getColor(R.color.daze_black));
                tvButton1.setVisibility(View.VISIBLE);

            } else {
                // Any status other than 0, 1, 3 or 4 falls here. The hint stays empty and only the
                // details button is offered.
                tvState.setText("未知");
                Integer joinNum = object.getJoinNum();
                Integer quoteNum = object.getQuoteNum();
                tvGaiyao.setText("当前" + (joinNum == null ? 0 : joinNum) + "人接单， " + (quoteNum == null ? 0 : quoteNum) + "人报价");
                tvPrice.setText("");

                tvButton2.setText("需求详情");
                tvButton2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 待成交
     */
    private void daichengjiao(FWRequestInfo object) {
        // The price is cleared because no provider has been chosen in this state. The summary
        // shows join and quote counts instead.
        tvState.setText("待成交");
        Integer joinNum = object.getJoinNum();
        Integer quoteNum = object.getQuoteNum();
        tvGaiyao.setText("当前" + (joinNum == null ? 0 : joinNum) + "人接单， " + (quoteNum == null ? 0 : quoteNum) + "人报价");
        tvPrice.setText("");

        tvTishiwenan.setText("等待服务商报价，您可以和已经报价的服务商成交");

        tvButton1.setText("取消需求");
        tvButton1.setVisibility(View.VISIBLE);
        tvButton1.setBackgroundResource(R.drawable.daze_button_background1);
        tvButton1.setTextColor(context.getResources().getColor(R.color.daze_black));

        tvButton2.setText("需求详情");
        tvButton2.setVisibility(View.VISIBLE);
    }

    /**
     * 未支付
     */
    private void weizhifu(FWRequestInfo object) {
        // tvButton1 uses the orange style here, which marks the pay action as the primary one. The
        // cancel action in daichengjiao and the delete action use the black style instead.
        tvState.setText("未支付");
        updateChengjiao(object);

        tvTishiwenan.setText("等待您支付服务费");

        tvButton1.setText("去支付");
        tvButton1.setVisibility(View.VISIBLE);
        tvButton1.setBackgroundResource(R.drawable.daze_button_enter_normal);
        tvButton1.setTextColor(context.getResources().getColor(R.color.daze_orangered5));

        tvButton2.setText("需求详情");
        tvButton2.setVisibility(View.VISIBLE);
    }

    /**
     * 支付结果确认中
     */
    private void zhifuzhong(FWRequestInfo object) {
        // There is no action button while payment is being confirmed, only the details button.
        tvState.setText("支付结果确认中");
        updateChengjiao(object);

        tvTishiwenan.setText("等待确认您的支付结果");

        tvButton2.setText("需求详情");
        tvButton2.setVisibility(View.VISIBLE);
    }

    /**
     * 已成交
     */
    private void yichengjiao(FWRequestInfo object) {
        tvState.setText("已成交");
        updateChengjiao(object);

        tvTishiwenan.setText("已成交，等待对方开始服务");

        tvButton2.setText("需求详情");
        tvButton2.setVisibility(View.VISIBLE);
    }

    /**
     * 服务中
     */
    private void fuwuzhong(FWRequestInfo object) {
        tvState.setText("服务中");
        updateChengjiao(object);

        tvTishiwenan.setText("对方已经开始为您服务");

        tvButton2.setText("需求详情");
        tvButton2.setVisibility(View.VISIBLE);
    }

    /**
     * 处理失败
     */
    private void chulishibai(FWRequestInfo object) {
        tvState.setText("处理失败");
        updateChengjiao(object);

        tvTishiwenan.setText("处理失败");

        tvButton2.setText("需求详情");
        tvButton2.setVisibility(View.VISIBLE);
    }

    /**
     * 服务完成
     */
    private void fuwuwancheng(FWRequestInfo object) {
        // Besides the status labels, this handler and daipingjia are the only order states that
        // offer a second, orange action button.
        tvState.setText("服务完成");
        updateChengjiao(object);

        tvTishiwenan.setText("服务完成，等待您验收");

        tvButton2.setText("需求详情");
        tvButton2.setVisibility(View.VISIBLE);

        tvButton1.setText("验收完成");
        tvButton1.setVisibility(View.VISIBLE);
        tvButton1.setBackgroundResource(R.drawable.daze_button_enter_normal);
        tvButton1.setTextColor(context.getResources().getColor(R.color.daze_orangered5));
    }

    /**
     * 待评价
     */
    private void daipingjia(FWRequestInfo object) {
        tvState.setText("待评价");
        updateChengjiao(object);

        tvTishiwenan.setText("给个好评吧");

        tvButton2.setText("需求详情");
        tvButton2.setVisibility(View.VISIBLE);

        tvButton1.setText("评价对方");
        tvButton1.setVisibility(View.VISIBLE);
        tvButton1.setBackgroundResource(R.drawable.daze_button_enter_normal);
        tvButton1.setTextColor(context.getResources().getColor(R.color.daze_orangered5));
    }

    /**
     * 已评价
     */
    private void yipingjia(FWRequestInfo object) {
        tvState.setText("已评价");
        updateChengjiao(object);

        tvTishiwenan.setText("圆满完工");

        tvButton2.setText("需求详情");
        tvButton2.setVisibility(View.VISIBLE);
    }

    /**
     * 申请退款待审核
     */
    private void shenqinguikuang(FWRequestInfo object) {
        tvState.setText("待退款");
        updateChengjiao(object);

        tvTishiwenan.setText("已经向对方申请退款");

        tvButton2.setText("需求详情");
        tvButton2.setVisibility(View.VISIBLE);
    }

    /**
     * 退款中
     */
    private void tuikuanzhong(FWRequestInfo object) {
        tvState.setText("退款中");
        updateChengjiao(object);

        tvTishiwenan.setText("正在退款");

        tvButton2.setText("需求详情");
        tvButton2.setVisibility(View.VISIBLE);
    }

    /**
     * 已退款
     */
    private void yiyuikuan(FWRequestInfo object) {
        tvState.setText("已退款");
        updateChengjiao(object);

        tvTishiwenan.setText("对方已同意退款");

        tvButton2.setText("需求详情");
        tvButton2.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the summary with the provider name, or "--" when empty, and sets the price. Every
     * order-status handler except daichengjiao calls it, as does the closed branch when an order
     * id exists.
     */
    private void updateChengjiao(FWRequestInfo object) {
        String nickName = object.getProviderName();
        tvGaiyao.setText("和 [" + (StringUtils.isEmpty(nickName) ? "--" : nickName) + "] 成交");

        Integer amount = object.getPrice();
        // A null, zero or negative price clears the field instead of showing "￥0.0".
        if (amount != null && amount > 0) {
            // The stored integer is divided by 100 as a float and printed with Float's default
            // formatting. For example, 1999 gives "￥19.99" and 5000 gives "￥50.0".
            tvPrice.setText("￥" + (amount / 100.0f));
        } else {
            tvPrice.setText("");
        }
    }
}
