/*
 * Exposes a result and a loading flag as LiveData and keeps the loading flag up for at least 800
 * ms once shown. showLoading sets loading true and starts a timer. hideLoading, which setResult
 * and postResult call among others, clears the flag at once if the timer has fired; otherwise it
 * marks loadingFinish so the timer's callback clears it. addRequest and addDisposable track RxJava
 * subscriptions only while the network is available and dispose them otherwise, and onCleared
 * disposes everything and drops the loading flag.
 */
package app.request;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calvator.car.CNApplication;

import java.util.concurrent.TimeUnit;

import app.util.LogUtils;
import app.util.AppUtils;
import app.util.NetworkHelper;

import io.reactivex.Observable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

/**
 * T is the type held by result; as a Consumer of Throwable, the class can be passed as the error
 * handler of an RxJava subscribe.
 */
public abstract class BaseViewModel<T> extends ViewModel implements Consumer<Throwable> {

    // shortest time in milliseconds the loading state stays visible
    private static final long LOADING_TIME_OUT = 800;

    /**
     * Holds the tracked subscriptions; onCleared clears it so pending requests stop with the
     * ViewModel.
     */
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public MutableLiveData<T> result = new MutableLiveData<>();

    public MutableLiveData<Boolean> loading = new MutableLiveData<>();

    /**
     * When false, setLoading ignores every call, so loading never turns true and hideLoading has
     * nothing to do.
     */
    public boolean loadingEnabled = true;

    /**
     * The current minimum-duration timer started by showLoading.
     */
    private Disposable disposable;

    /**
     * Set when the 800 ms timer fires, meaning loading may be hidden at once.
     */
    private boolean timeoutFinish;

    /**
     * Set when hideLoading was asked for before the timer fired, so the timer's callback does the
     * hiding.
     */
    private boolean loadingFinish;

    /**
     * Timer callback on the main thread. A result at 300 ms sets loadingFinish, and at 800 ms this
     * hides loading; a result at 1200 ms finds timeoutFinish already true and hides loading
     * directly.
     */
    private void doFinishLoadingDelay(Long ignore) {
        this.timeoutFinish = true;
        if (this.loadingFinish) {
            hideLoading();
            this.loadingFinish = false;
        }
    }

    /**
     * Error handler: drops the current result, which also runs hideLoading, then logs the class
     * name with the message.
     */
    @Override
    public void accept(Throwable throwable) {
        clearResult();
        LogUtils.logError(getClass().getName() + throwable.getMessage());
    }

    /**
     * Tracks the subscription and returns true only when online; offline it is disposed and false
     * is returned, with no toast and no change to loading.
     */
    public boolean addDisposable(Disposable disposable) {
        if (disposable != null) {
            if (isNetworkAvailable()) {
                this.compositeDisposable.add(disposable);
                return true;
            } else if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        return false;
    }

    /**
     * Like addDisposable, but online it also shows loading; offline it shows a toast, hides
     * loading and disposes the request.
     */
    public boolean addRequest(Disposable disposable) {
        if (disposable != null) {
            if (isNetworkAvailable()) {
                showLoading();
                this.compositeDisposable.add(disposable);
                return true;
            } else {
                AppUtils.showToast(CNApplication.getInstance(), "");
                hideLoading();
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }
        return false;
    }

    public boolean isNetworkAvailable() {
        if (!NetworkHelper.getInstance().isNetworkConnected(CNApplication.getInstance())) {
            return false;
        } else {
            return true;
        }
    }

    public LiveData<T> getResult() {
        return result;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    /**
     * Does nothing unless loading is currently true. While the timer is still pending, it only
     * records the request; otherwise it drops loading and resets both flags.
     */
    public void hideLoading() {
        if (this.loading.getValue() != null && this.loading.getValue()) {
            if (!this.timeoutFinish && this.disposable != null && !this.disposable.isDisposed()) {
                this.loadingFinish = true;
            } else {
                setLoading(false);
                this.loadingFinish = false;
                this.timeoutFinish = false;
            }
        }
    }

    public boolean isLoading() {
        return this.loading.getValue() != null && this.loading.getValue();
    }

    public boolean hasResult() {
        return result.getValue() != null;
    }

    public void clearResult() {
        setResult(null);
    }

    /**
     * postValue may be called from any thread and is delivered later on the main thread, so result
     * can change after hideLoading has run.
     */
    public void postResult(T t) {
        result.postValue(t);
        hideLoading();
    }

    public void setLoading(Boolean loading) {
        if (loadingEnabled) this.loading.setValue(loading);
    }

    /**
     * setValue applies at once and must run on the main thread.
     */
    public void setResult(T t) {
        result.setValue(t);
        hideLoading();
    }

    /**
     * Both flags are forced true so hideLoading takes its immediate branch, and loading ends false
     * even if the timer had not fired.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        this.compositeDisposable.clear();
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
        }
        this.timeoutFinish = true;
        this.loadingFinish = true;
        hideLoading();
    }

    /**
     * Each call restarts the minimum-duration window; disposing the previous timer keeps its
     * callback from hiding loading for the new request.
     */
    public void showLoading() {
        setLoading(true);
        this.timeoutFinish = false;
        this.loadingFinish = false;
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
        }
        // The timer emits once after 800 ms, and its callback runs on the main thread, where
        // LiveData setValue is allowed.
        this.disposable = Observable.timer(LOADING_TIME_OUT, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> BaseViewModel.this.doFinishLoadingDelay(aLong));
    }
}
