package app.rx;

import re.t_2;

import ve.e_2;

import we.b;

public abstract class SingleCallbackObserver<T> implements t_2<T> {

    private b disposable;

    public b getDisposable() {
        return disposable;
    }

    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onError(@e_2 Throwable e) {
        onResult(false, null);
    }

    @Override
    public void onSubscribe(@e_2 b d) {
        disposable = d;
    }

    @Override
    public void onSuccess(T t) {
        onResult(true, t);
    }

    public abstract void onResult(boolean success, T result);

    @Override
    public void onComplete() {

    }
}
