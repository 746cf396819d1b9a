/*
 * String type codes; NONE is null so it matches an absent type.
 */
package app.config;

public interface TypeConstants {
    interface TypeValues {
        String NONE = null;
        String TYPE_ONE = "1";
        String TYPE_TWO = "2";
        String TYPE_THREE = "3";
    }
}
