package com.calvator.car.config.orderstate;

/**
 * States of AnnualInspection orders that the app acts on, and their codes.
 */
public class AnnualInspection {

    public enum OrderState {
        MaterialsUploaded("2");

        private final String values;

        OrderState(String values) {
            this.values = values;
        }

        public String getValues() {
            return values;
        }

        /**
         * The state with this code, or null for any other code.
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
