/*
 * Receives a scan's outcome: decoded text, an error, or cancellation.
 */
package scan;

public interface ScanListener {

    void onSuccess(String result);

    void onError(Throwable e);

    void onCancel();

}
