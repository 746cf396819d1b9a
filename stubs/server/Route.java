// Backend stand-in (stubs/server): the app's own HTTP backend can't be had, so this small server replaces it.
package server;

import com.google.gson.JsonElement;

/**
 * One backend path. Returns the whole answer (use {@link Exchange#ok}, {@link Exchange#fail}).
 */
public interface Route {
    JsonElement handle(Exchange ex) throws Exception;
}
