package app.rx;

import re.g0_2;

import ve.e_2;

import we.b;

public abstract class CallbackObserver<T> implements g0_2<T> {
    private b disposable;

    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onSubscribe(@e_2 b d) {
        disposable = d;
    }

    @Override
    public void onError(@e_2 Throwable throwable) {
        onResult(false, null);
    }

    @Override
    public void onComplete() {

    }


    @Override
    public void onNext(@e_2 T result) {
        onResult(true, result);
    }

    public abstract void onResult(boolean success, T result);
}
