/*
 * Folds an observable's events into onResult: each item reports success with that item, and an
 * error reports failure with null, while completion reports nothing. The subscription handle is
 * kept so dispose can cancel it; dispose does nothing before subscription or after disposal.
 */
package app.rx;

import io.reactivex.Observer;

import io.reactivex.annotations.NonNull;

import io.reactivex.disposables.Disposable;

public abstract class CallbackObserver<T> implements Observer<T> {
    private Disposable disposable;

    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        disposable = d;
    }

    @Override
    public void onError(@NonNull Throwable throwable) {
        onResult(false, null);
    }

    @Override
    public void onComplete() {

    }


    @Override
    public void onNext(@NonNull T result) {
        onResult(true, result);
    }

    public abstract void onResult(boolean success, T result);
}
