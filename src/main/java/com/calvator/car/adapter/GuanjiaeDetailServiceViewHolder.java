/*
 * Binds the service section of a request detail screen. It shows the city, an optional remark and
 * the raw creation time, then decides which single operation button to show from the request
 * status, and for status "3" from the nested order's status. setValue hides the operation area and
 * both buttons first, and only a matching status turns one button and the area back on. Both
 * buttons register this holder as their click listener.
 */
package com.calvator.car.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calvator.car.KplusApplication;
import com.calvator.car.R;
import com.calvator.car.model.FWOrderInfo;
import com.calvator.car.model.FWRequestInfo;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.StringUtils;

public class GuanjiaeDetailServiceViewHolder extends ViewHolder<FWRequestInfo> {

    private KplusApplication mApp;

    private View llTargetPrice;

    private TextView tvBanlidi;
    private TextView tvTargetPrice;
    private TextView tvRemark;
    private TextView tvBisinessCreateTime;

    private View llServiceOperate;
    private TextView tvQuxiaochewu;
    private TextView tvEditService;

    public GuanjiaeDetailServiceViewHolder(Context context, View view,
                                           ClickUtils.NoFastClickListener listener) {
        super(view, listener);

        // The context must be an Activity, because it is cast directly to reach the application
        // object. Any other context type throws ClassCastException.
        mApp = (KplusApplication) ((Activity) context).getApplication();

        tvBanlidi = (TextView) findView(R.id.tvBanlidi);
        tvTargetPrice = (TextView) findView(R.id.tvTargetPrice);
        tvRemark = (TextView) findView(R.id.tvRemark);
        tvBisinessCreateTime = (TextView) findView(R.id.tvBisinessCreateTime);

        llServiceOperate = findView(R.id.llServiceOperate);
        tvQuxiaochewu = (TextView) findView(R.id.tvQuxiaochewu);
        tvEditService = (TextView) findView(R.id.tvEditService);
        llTargetPrice = findView(R.id.llTargetPrice);

        ClickUtils.setNoFastClickListener(tvQuxiaochewu, this);
        ClickUtils.setNoFastClickListener(tvEditService, this);
    }

    @Override
    public void setValue(int position, FWRequestInfo object) {
        // Reset first, so a status with no operation leaves the whole operation row hidden.
        llServiceOperate.setVisibility(View.GONE);
        tvQuxiaochewu.setVisibility(View.GONE);
        tvEditService.setVisibility(View.GONE);

        // 办理地
        String cityName = object.getCityName();
        tvBanlidi.setText(StringUtils.isEmpty(cityName) ? "--" : cityName);

        // 办理目标价
        llTargetPrice.setVisibility(View.GONE);

        // 备注
        String remark = object.getRemark();
        if (StringUtils.isEmpty(remark)) {
            tvRemark.setVisibility(View.GONE);
        } else {
            tvRemark.setText(remark);
            tvRemark.setVisibility(View.VISIBLE);
        }

        // 办理时间
        String createTime = object.getCreateTime();
        // Unlike the list row, the creation time is shown exactly as stored, without parsing or
        // formatting.
        tvBisinessCreateTime.setText(StringUtils.isEmpty(createTime) ? "--"
                : createTime);

        String status = object.getStatus();

        // "0" and "1" reuse tvQuxiaochewu with the cancel-request label.
        if (status.equals("0") || status.equals("1")) { // 待成交
            tvQuxiaochewu.setText("取消需求");
            tvQuxiaochewu.setVisibility(View.VISIBLE);
            llServiceOperate.setVisibility(View.VISIBLE);

        } else if (status.equals("3")) {
            // The order status here is read from the nested order object, not from the request's
            // own order-status field. A null order or status shows no operation.
            FWOrderInfo orderInfo = object.getOrderInfo();

            if (orderInfo != null) {
                String orderStatus = orderInfo.getStatus();

                if (orderStatus != null) {
                    if (orderStatus.equals("10") || orderStatus.equals("19")) { // 未支付
                        tvQuxiaochewu.setText("取消订单");
                        tvQuxiaochewu.setVisibility(View.VISIBLE);
                        llServiceOperate.setVisibility(View.VISIBLE);

                    } else if ((orderStatus.equals("29"))
                            || (orderStatus.equals("37"))
                            || (orderStatus.equals("38"))
                            || (orderStatus.equals("39"))) {// 已成交、服务中、处理失败、服务完成
                        // Four order statuses share the refund action, which uses the other
                        // button, tvEditService.
                        tvEditService.setText("申请退款");
                        tvEditService.setVisibility(View.VISIBLE);
                        llServiceOperate.setVisibility(View.VISIBLE);

                    } else if (orderStatus.equals("70")) {// 申请退款待审核
                        // tvQuxiaochewu is relabelled per state, so a click handler has to tell
                        // actions apart by the item's state, not by the button.
                        tvQuxiaochewu.setText("取消退款");
                        tvQuxiaochewu.setVisibility(View.VISIBLE);
                        llServiceOperate.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            llServiceOperate.setVisibility(View.GONE);
        }
    }
}
