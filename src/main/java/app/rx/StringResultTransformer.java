/*
 * Checks a string-typed response on the io scheduler and emits only its data. An incomplete
 * response toasts its description when enabled and fails the stream with the result code as the
 * exception message.
 */
package app.rx;

import com.calvator.car.CNApplication;
import com.calvator.car.base.javabean.BaseResString;

import app.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import io.reactivex.schedulers.Schedulers;

/**
 * 提取data并解析成String 返回
 */
public class StringResultTransformer implements ObservableTransformer<BaseResString, String> {
    private boolean showToast = true;

    private boolean checkResult(BaseResString base) throws Exception {
        if (base != null && !base.isComplete()) {
            String errMsg = base.getResultDesc();
            if(showToast)
            AppUtils.showToast(CNApplication.getInstance(), errMsg);
            throw new Exception(base.getResultCode());
        }
        return true;
    }

    @Override
    public ObservableSource<String> apply(Observable<BaseResString> upstream) {
        // A null data string makes the RxJava 2 map end the stream with an error, because map
        // rejects null results.
        return upstream.subscribeOn(Schedulers.io())
                .filter(base -> checkResult(base))
                .map(base -> base.getData());
    }

    public StringResultTransformer setShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }
    public StringResultTransformer build() {
        return this;
    }
}
