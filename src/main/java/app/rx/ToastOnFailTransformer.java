/*
 * Passes every response through unchanged on the io scheduler; its only effect is a toast with the
 * description of an incomplete response while showToast is on. Unlike ResultCheckTransformer, it
 * never throws, so failed responses still reach the subscriber as ordinary items.
 */
package app.rx;

import com.calvator.car.CNApplication;
import com.calvator.car.base.javabean.HttpResHeader;

import app.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import io.reactivex.schedulers.Schedulers;

/**
 * 显示失败Toast
 */
public class ToastOnFailTransformer<T extends HttpResHeader> implements ObservableTransformer<T, T> {
    private boolean showToast = true;

    private boolean checkResult(HttpResHeader base) throws Exception {
        if (base != null && !base.isComplete()) {
            String errMsg = base.getResultDesc();
            if (showToast) {
                AppUtils.showToast(CNApplication.getInstance(), errMsg);
            }
        }
        // Always true, so the filter drops nothing.
        return true;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .filter(base -> checkResult(base));
    }

    public ToastOnFailTransformer setShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }

    public ToastOnFailTransformer build() {
        return this;
    }
}
