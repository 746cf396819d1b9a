/*
 * Shared string state codes, nested so callers write StateCodes.ONE and so on.
 */
package app.config;

public interface StateConstants {
    interface StateCodes {
        String ONE = "1";
        String TWO = "2";
        String THREE = "3";
    }
}
