/*
 * Reduces a boolean-style response to whether it completed, on the io scheduler; unlike the
 * sibling checks, it never ends the stream with an error.
 */
package app.rx;

import com.calvator.car.CNApplication;
import com.calvator.car.base.javabean.BaseResBoolean;

import app.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import io.reactivex.schedulers.Schedulers;

public class BoolResultTransformer implements ObservableTransformer<BaseResBoolean, Boolean> {
    private boolean showToast = true;

    private boolean checkResult(BaseResBoolean base) throws Exception {
        if (base != null && !base.isComplete()) {
            String errMsg = base.getResultDesc();
            // A toast appears only when showToast is on and the response is both incomplete and
            // not successful.
            if(showToast && !base.isSuccess()) {
                AppUtils.showToast(CNApplication.getInstance(), errMsg);
            }
        }
        // Always true, so the filter passes every response and only serves to show the toast.
        return true;
    }

    @Override
    public ObservableSource<Boolean> apply(Observable<BaseResBoolean> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .filter(base -> checkResult(base))
                .map(base -> base.isComplete());

    }

    public BoolResultTransformer setShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }

    public BoolResultTransformer build() {
        return this;
    }
}
