/*
 * Passes responses through unchanged on the io scheduler. An incomplete one becomes a stream error
 * whose message is its result code, after its description is shown as a toast unless toasts are
 * disabled.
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
 * 校验返回结果,失败时抛出异常
 */
public class ResultCheckTransformer<T extends HttpResHeader> implements ObservableTransformer<T, T> {
    private boolean showToast = true;

    private boolean checkResult(HttpResHeader base) throws Exception {
        if (base != null && !base.isComplete()) {
            String errMsg = base.getResultDesc();
            if(showToast)
            AppUtils.showToast(CNApplication.getInstance(), errMsg);
            throw new Exception(base.getResultCode());
        }
        return true;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .filter(base -> checkResult(base));
    }

    public ResultCheckTransformer setShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }

    /**
     * Returns the same instance recast to another response type, so one configured checker can be
     * typed at the call site.
     */
    public <R extends HttpResHeader> ResultCheckTransformer<R> build() {
        return (ResultCheckTransformer<R>) this;
    }
}
