/*
 * BitmapProcessor that also accepts a completion Callback; CallbackHolder stores it and fires it.
 */
package image.processor;

public abstract interface ListenableProcessor extends BitmapProcessor {

    public abstract void setCallback(Callback callback);

}
