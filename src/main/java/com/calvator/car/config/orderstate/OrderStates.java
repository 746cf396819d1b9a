/*
 * Each state carries its backend code, and two switches pick its icon and Chinese display name,
 * with defaults covering the states not named.
 */
package com.calvator.car.config.orderstate;

import com.calvator.car.R;

/**
 * States of store orders (car wash, maintenance, paint) and their codes.
 */
public class OrderStates {

    public enum OrderState {
        WAITPAY("1"),
        PAYSUCCESS("2"),
        PAYFAIL("3"),
        REFUNDING("4"),
        REFUNDSUCCESS("5"),
        REFUNDFAIL("6"),
        USED("7"),
        CANCELL("8");

        private final String values;

        OrderState(String values) {
            this.values = values;
        }

        public String getValues() {
            return values;
        }

        /**
         * The state's icon on the order detail screens.
         */
        public int getIcon() {
            // Only four states have their own icon; PAYFAIL, REFUNDSUCCESS, REFUNDFAIL and CANCELL
            // all fall to the default, so REFUNDSUCCESS (code "5") shows icon_state_jygb.
            switch (this) {
                case WAITPAY:
                    return R.mipmap.icon_state_dfk;
                case PAYSUCCESS:
                    return R.mipmap.icon_state_wxf;
                case REFUNDING:
                    return R.mipmap.icon_state_czz;
                case USED:
                    return R.mipmap.icon_state_jycg;
                default:
                    return R.mipmap.icon_state_jygb;
            }
        }

        /**
         * The state's name on the order detail screens.
         */
        public String getOrderName() {
            // Every state but CANCELL has a case; a constant added later would also show 已取消 until
            // given its own case.
            switch (this) {
                case WAITPAY:
                    return "待付款";
                case PAYSUCCESS:
                    return "待使用";
                case PAYFAIL:
                    return "支付失败";
                case REFUNDING:
                    return "退款中";
                case REFUNDSUCCESS:
                    return "已退款";
                case REFUNDFAIL:
                    return "退款失败";
                case USED:
                    return "已完成";
                default:
                    return "已取消";
            }
        }

        /**
         * The state with this code, or null for an unknown code.
         */
        public static OrderState findNameByValue(String value) {
            // Linear search calling equals on the stored code, so a null value returns null rather
            // than throwing; "7" returns USED.
            for (OrderState state : values()) {
                if (state.values.equals(value)) {
                    return state;
                }
            }
            return null;
        }
    }
}
