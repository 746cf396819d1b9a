package com.calvator.car.config;

/**
 * Store list codes shared with the backend.
 */
public class Store {

    /**
     * Sort order of a store list: the default order, or by distance.
     */
    public enum Priority {
        defaults("1"),
        dis("2");

        private final String values;

        Priority(String values) {
            this.values = values;
        }

        public String getValues() {
            return values;
        }
    }
}
