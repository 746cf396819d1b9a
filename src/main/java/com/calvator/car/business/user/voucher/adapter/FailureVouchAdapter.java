/*
 * Renders each voucher in a list as a row for expired or used coupons, inflating and caching its
 * child views once per recycled row and then rebinding every field from the item at that position.
 * The row's colors, background and arrow icons depend on whether the item is VIP. The amount and
 * condition texts depend on the ticket mold. The expanded description section follows the item's
 * clickRule flag. The adapter-wide type string picks one status stamp for all rows. A tap on a
 * row's rule area goes only to the listener given through setViewClickListener, which must be set
 * before rows are tapped.
 */
package com.calvator.car.business.user.voucher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import app.callback2.PositionClickListener;

import com.calvator.car.R;
import com.calvator.car.base.adpter.XYBaseAdapter;
import com.calvator.car.business.user.voucher.javabean.res.GetCashCouponInfoResData;
import com.noober.background.drawable.DrawableCreator;

import display.DensityUtil;

import app.util.AppUtils;

import java.util.List;

public class FailureVouchAdapter extends XYBaseAdapter<GetCashCouponInfoResData> {
    /**
     * Status string passed in at construction; "0" selects the expired stamp for every row, and
     * any other value selects the used stamp.
     */
    private String type;
    /**
     * Filled from the system service only when a new row is inflated, then reused by later
     * inflations.
     */
    private LayoutInflater inflater;


    public FailureVouchAdapter(List<GetCashCouponInfoResData> data, Context context, String type) {
        super(data, context);
        this.type = type;
    }


    /**
     * 查看规则按钮监听事件
     */
    private void notifyVoucherClick(int position, View v) {
        // Passes only the row position to the registered listener; the clicked view is not
        // forwarded.
        viewClickListener.click(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means no recycled row is available, so views are looked up once and
        // stored as the tag; recycled rows read the holder back instead.
        if (convertView == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_failure_voucher, null);
            holder = new ViewHolder();
            holder.amountText = convertView.findViewById(R.id.item_voucher_preferential_amount);
            holder.availableText = convertView.findViewById(R.id.item_voucher_available_amount);
            holder.nameText = convertView.findViewById(R.id.item_voucher_name);
            holder.timeText = convertView.findViewById(R.id.item_voucher_time);
            holder.symbolText = convertView.findViewById(R.id.item_voucher_symbol);
            holder.desText = convertView.findViewById(R.id.item_voucher_des);
            holder.descGroup = convertView.findViewById(R.id.item_voucher_desbg);
            holder.marginBottomView = convertView.findViewById(R.id.item_voucher_marginbottom);
            holder.ruleView = convertView.findViewById(R.id.item_voucher_rulerel);
            holder.useArrow = convertView.findViewById(R.id.item_voucher_usearrow);
            holder.failureImage = convertView.findViewById(R.id.failureImg);
            holder.backgroundImage = convertView.findViewById(R.id.item_voucher_bg);
            holder.useHintText = convertView.findViewById(R.id.item_voucher_usehint);
            holder.reasonText = convertView.findViewById(R.id.tv_reason);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // data and context are not declared here, so they come from XYBaseAdapter.
        GetCashCouponInfoResData item = data.get(position);

        // Background for the description text, rounded by 5dp on two corners and square on the
        // other two; its fill color is chosen in the VIP branch below.
        DrawableCreator.Builder ruleBuild = new DrawableCreator.Builder()
                .setCornersRadius(DensityUtil.dp2px(5), DensityUtil.dp2px(5), 0, 0);

        // Recycled rows may still have this hidden from a non-VIP quota item, so it is made
        // visible again before the branch decides.
        holder.availableText.setVisibility(View.VISIBLE);

        /**
         * VIP动态背景及文字颜色
         */
        if (item.isVIP()) {
            //背景颜色 VIP类型
            ruleBuild.setSolidColor(ContextCompat.getColor(context, R.color.cfff1d4));
            //文字颜色
            holder.desText.setTextColor(context.getResources().getColor(R.color.c644830));
            holder.backgroundImage.setImageResource(R.mipmap.icon_voucher_vip_bg);
            holder.symbolText.setTextColor(context.getResources().getColor(R.color.c644830));
            holder.amountText.setTextColor(context.getResources().getColor(R.color.c644830));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.c644830));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.c644830));
            holder.availableText.setTextColor(context.getResources().getColor(R.color.c644830));
            holder.useHintText.setTextColor(context.getResources().getColor(R.color.c644830));
            holder.desText.setTextColor(context.getResources().getColor(R.color.c644830));

        } else {
            // Only non-VIP quota items hide the threshold text; VIP rows always keep it shown.
            if (item.isQuota()) {
                holder.availableText.setVisibility(View.GONE);
            }
            //背景颜色 普通类型
            ruleBuild.setSolidColor(ContextCompat.getColor(context, R.color.white));
            holder.backgroundImage.setImageResource(R.mipmap.icon_voucher_bg);
            holder.symbolText.setTextColor(context.getResources().getColor(R.color.cff4c4c));
            holder.amountText.setTextColor(context.getResources().getColor(R.color.cff4c4c));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.c222222));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.c999999));
            holder.availableText.setTextColor(context.getResources().getColor(R.color.c666666));
            holder.useHintText.setTextColor(context.getResources().getColor(R.color.c999999));
            holder.desText.setTextColor(context.getResources().getColor(R.color.c999999));
        }
        // Built only after a branch has set the solid color, so the fill matches the VIP or
        // regular style.
        holder.desText.setBackground(ruleBuild.build());

        /**
         * 代金券显示方式 1、3:减免金额  2、4:减免次数
         */
        if (TextUtils.equals(item.getTicketMold(), "1") || TextUtils.equals(item.getTicketMold(), "3")) {
            //减免金额
            holder.symbolText.setVisibility(View.VISIBLE);
            // For molds 1 and 3, the reduction is shown next to the currency symbol, and the
            // threshold reads like "满100可用" when getRuleFull yields 100 after trimming zeros.
            holder.amountText.setText(AppUtils.toIntString(item.getRuleReduce()));
            holder.availableText.setText(String.format("满%s可用", AppUtils.trimTrailingZeros(item.getRuleFull())));
        } else if (TextUtils.equals(item.getTicketMold(), "2") || TextUtils.equals(item.getTicketMold(), "4")) {
            //减免次数
            holder.symbolText.setVisibility(View.GONE);
            holder.amountText.setText("免单");
            holder.availableText.setText(String.format("剩余%s次", AppUtils.toIntString(item.getUseCount())));
        } else if (TextUtils.equals(item.getTicketMold(), "5")) {
            // For mold 5, the raw ruleFull string becomes the amount, and the threshold line is
            // cleared so no text from a reused row remains.
            holder.symbolText.setVisibility(View.VISIBLE);
            holder.amountText.setText(item.getRuleFull());
            holder.availableText.setText("");
        }

        // Type names are joined with "、". For names A and B with conditions C, this gives
        // "限A、B使用;C", or "限A、B使用" when conditions are empty. An empty list clears the text.
        if (item.getCouponTicketTypes().size() > 0) {
            String ticketType = item.getCouponTicketTypes().get(0).getTicketTypeName();
            for (int i = 1; i < item.getCouponTicketTypes().size(); i++) {
                ticketType += "、" + item.getCouponTicketTypes().get(i).getTicketTypeName();
            }
            if (TextUtils.isEmpty(item.getConditions())) {
                holder.desText.setText(String.format("限%s使用", ticketType));
            } else {
                holder.desText.setText(String.format("限%s使用;%s", ticketType, item.getConditions()));
            }
        } else {
            holder.desText.setText("");
        }


        holder.nameText.setText(item.getTicketName());
        holder.timeText.setText(String.format("有效期：%s", item.getEndTime()));

        // clickRule marks the row as expanded. This shows the description group and bottom spacer
        // and picks the up arrow, while collapsed rows hide both and show the down arrow, each in
        // the VIP or regular icon set.
        if (item.isClickRule()) {
            holder.useArrow.setImageResource(item.isVIP() ? R.mipmap.icon_voucher_vip_top : R.mipmap.icon_voucher_top);
            holder.descGroup.setVisibility(View.VISIBLE);
            holder.marginBottomView.setVisibility(View.VISIBLE);
        } else {
            holder.useArrow.setImageResource(item.isVIP() ? R.mipmap.icon_voucher_vip_bottom : R.mipmap.icon_voucher_bottom);
            holder.descGroup.setVisibility(View.GONE);
            holder.marginBottomView.setVisibility(View.GONE);
        }

        /**
         * 查看规则按钮监听事件
         */
        holder.ruleView.setOnClickListener(v -> notifyVoucherClick(position, v));

        /**
         * 根据类型显示已失效或已使用图标
         */
        if (type.equals("0")) {
            // Because the type field is shared by the adapter, every row in one list shows the
            // same stamp.
            holder.failureImage.setImageResource(R.mipmap.icon_voucher_yishixiao);
        } else {
            holder.failureImage.setImageResource(R.mipmap.icon_voucher_yishiyong);
        }

        // The reason line appears only for a non-empty invalid reason, and it is hidden otherwise
        // so a reused row does not keep an old reason.
        if (!TextUtils.isEmpty(item.getInvalidReason())) {
            holder.reasonText.setVisibility(View.VISIBLE);
            holder.reasonText.setText(item.getInvalidReason());
        } else {
            holder.reasonText.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Holds the child views found once per inflated row and is stored as the row's tag, so
     * rebinding skips repeated findViewById calls.
     */
    public static class ViewHolder {
        public TextView amountText;
        public TextView availableText;
        public TextView nameText;
        public TextView timeText;
        public TextView symbolText;
        public TextView desText;
        public android.view.View ruleView;
        public Group descGroup;
        private View marginBottomView;
        public ImageView useArrow;
        public ImageView failureImage;
        private ImageView backgroundImage;
        private TextView useHintText;
        private TextView reasonText;
    }

    /**
     * Gets the position whenever a row's rule area is clicked; it is called without a null check.
     */
    private PositionClickListener viewClickListener;

    public void setViewClickListener(PositionClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

}
