package com.calvator.car.config.orderstate;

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
         * The state with this code, or null for an unknown code.
         */
        public static OrderState findNameByValue(String value) {
            for (OrderState state : values()) {
                if (state.values.equals(value)) {
                    return state;
                }
            }
            return null;
        }
    }
}
