package com.calvator.car.config;

/**
 * Store list codes shared with the backend.
 */
public class Store {

    /**
     * Sort order of a store list: the default order, or by distance.
     */
    public enum Priority {
        defaults("1", "默认排序"),
        dis("2", "距离最近");

        private final String values;
        private final String name;

        Priority(String values, String name) {
            this.values = values;
            this.name = name;
        }

        public String getValues() {
            return values;
        }

        public String getName() {
            return name;
        }
    }
}
