package app.request;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calvator.car.CNApplication;

import java.util.concurrent.TimeUnit;

import app.log.Logger;
import app.util.AppUtils;
import app.util.NetworkHelper;

import re.z_2;

import we.a_2;
import we.b;

import ze.g_2;

public abstract class BaseViewModel<T> extends ViewModel implements g_2<Throwable> {

    // shortest time in milliseconds the loading state stays visible
    private static final long LOADING_TIME_OUT = 800;

    public final a_2 compositeDisposable = new a_2();

    public MutableLiveData<T> result = new MutableLiveData<>();

    public MutableLiveData<Boolean> loading = new MutableLiveData<>();

    public boolean loadingEnabled = true;

    private b disposable;

    private boolean timeoutFinish;

    private boolean loadingFinish;

    private void doFinishLoadingDelay(Long ignore) {
        this.timeoutFinish = true;
        if (this.loadingFinish) {
            hideLoading();
            this.loadingFinish = false;
        }
    }

    @Override
    public void accept(Throwable throwable) {
        clearResult();
        Logger.error(getClass().getName() + throwable.getMessage());
    }

    public boolean addDisposable(b disposable) {
        if (disposable != null) {
            if (isNetworkAvailable()) {
                this.compositeDisposable.b(disposable);
                return true;
            } else if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        return false;
    }

    public boolean addRequest(b disposable) {
        if (disposable != null) {
            if (isNetworkAvailable()) {
                showLoading();
                this.compositeDisposable.b(disposable);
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

    public void postResult(T t) {
        result.postValue(t);
        hideLoading();
    }

    public void setLoading(Boolean loading) {
        if (loadingEnabled) this.loading.setValue(loading);
    }

    public void setResult(T t) {
        result.setValue(t);
        hideLoading();
    }

    @Override
    public void onCleared() {
        super.onCleared();
        this.compositeDisposable.e();
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
        }
        this.timeoutFinish = true;
        this.loadingFinish = true;
        hideLoading();
    }

    public void showLoading() {
        setLoading(true);
        this.timeoutFinish = false;
        this.loadingFinish = false;
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
        }
        this.disposable = z_2.M6(LOADING_TIME_OUT, TimeUnit.MILLISECONDS)
                .Y3(uf.b.d())
                .Y3(ue.a_2.c())
                .B5(aLong -> BaseViewModel.this.doFinishLoadingDelay(aLong));
    }
}
