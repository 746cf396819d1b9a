/*
 * Callback that delivers either a result value or an empty signal.
 */
package app.presenter;

public interface ViewCallback<V> {
    void onResult(V value);

    void onEmpty();
}
