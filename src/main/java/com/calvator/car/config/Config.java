package com.calvator.car.config;

/**
 * App-wide codes shared with the backend.
 */
public class Config {

    /**
     * Order types and their codes in requests and responses.
     */
    public enum OrderType {
        XC("1"),
        YK("2"),
        XBY("3"),
        WZDJ("4"),
        STOREDVALUECARD("5"),
        PQ("6"),
        // 道路救援: the order lists read 7 as the fuel order; 14 is a code no other order type has
        DLJY("14"),
        PHONEBILL("8"),
        JSJ("9"),
        VIP("10"),
        CARDPACKAGE("11"),
        NJDB("12"),
        // 罚单代缴 (PaySuccessfulActivity opens its H5 order detail); the code names no value for it, 13 follows NJDB
        FDDJ("13");

        private final String values;

        OrderType(String values) {
            this.values = values;
        }

        public String getValues() {
            return values;
        }

        /**
         * The type with this code, or null for an unknown code.
         */
        public static OrderType findNameByValue(String value) {
            for (OrderType type : values()) {
                if (type.values.equals(value)) {
                    return type;
                }
            }
            return null;
        }
    }
}
