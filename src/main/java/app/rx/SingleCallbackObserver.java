/*
 * Adapts a Maybe to a single onResult callback: a value reports success with that value, while an
 * error or an empty completion reports failure with null. The disposable is kept for getDisposable
 * and for dispose, which does nothing if never subscribed or already disposed.
 */
package app.rx;

import io.reactivex.MaybeObserver;

import io.reactivex.annotations.NonNull;

import io.reactivex.disposables.Disposable;

public abstract class SingleCallbackObserver<T> implements MaybeObserver<T> {

    private Disposable disposable;

    public Disposable getDisposable() {
        return disposable;
    }

    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        onResult(false, null);
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        disposable = d;
    }

    @Override
    public void onSuccess(T t) {
        onResult(true, t);
    }

    public abstract void onResult(boolean success, T result);

    @Override
    public void onComplete() {
        onResult(false, null);
    }
}
