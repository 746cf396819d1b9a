/*
 * Completion hook with one method, called by CallbackHolder.notifyCallback.
 */
package image.processor;

public interface Callback {

    void onFinished();

}
