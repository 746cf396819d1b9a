/*
 * Holds a single Callback that can be replaced and notifies it on demand. Setting and reading
 * happen under the object's monitor. notifyCallback reads the field under the lock, then calls
 * onFinished outside it, and skips the call when no callback is set.
 */
package image.processor;

public abstract class CallbackHolder extends ProcessorBase implements ListenableProcessor {

    private Callback callback;

    private synchronized Callback getCallback() {
        return this.callback;
    }

    @Override
    public synchronized void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void notifyCallback() {
        // Copied to a local so a concurrent setCallback cannot change it between the null check
        // and the call.
        Callback callback = getCallback();
        if (callback != null) {
            callback.onFinished();
        }
    }
}
