/*
 * Holds the two load-mode int constants, refresh and load-more; kept only in source, so it has no
 * effect at runtime.
 */
package app.network;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LoadMode {
    int MODE_REFRESH = 1;
    int MODE_LOAD_MORE = 2;
}
