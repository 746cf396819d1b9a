/*
 * Checks a common response whose data is a JSON object and rebuilds it with typed data, on the io
 * scheduler. An incomplete response toasts when enabled and ends the stream with an exception
 * carrying the result code. A complete one has its data parsed with the shared Gson into the class
 * from setDataType, keeping the result code and description.
 */
package app.rx;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.calvator.car.CNApplication;
import com.calvator.car.base.javabean.BaseResT;

import app.util.AppUtils;
import app.util.LogUtils;

import app.network.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import io.reactivex.schedulers.Schedulers;

/**
 *  对通用返回里的JsonObject返回做拦截和解析
 */
public class ObjectResultTransformer<T extends BaseResT<JsonObject>, F> implements ObservableTransformer<T, BaseResT<F>> {

    private boolean showToast = true;
    private Class<F> dataType;

    /**
     * Returning true passes the response on; failure is signalled by the thrown exception, which
     * RxJava delivers to onError.
     */
    private boolean checkResult(BaseResT base) throws Exception {
        if (base != null && !base.isComplete()) {
            String errMsg = base.getResultDesc();
            if(showToast) {
                AppUtils.showToast(CNApplication.getInstance(), errMsg);
            }
            throw new Exception(base.getResultCode());
        }
        return true;
    }

    private BaseResT<F> convertObject(BaseResT base) throws Exception {
        BaseResT<F> baseT = new BaseResT<>();
        F f = RetrofitManager.getGson().fromJson((JsonElement) base.getData(), dataType);
        // Serializes the parsed value back to JSON with a separate Gson instance, only to log it.
        LogUtils.logInfo("----------------f = " + new Gson().toJson(f));
        baseT.setData(f);
        baseT.setResultDesc(base.getResultDesc());
        baseT.setResultCode(base.getResultCode());
        return baseT;
    }

    @Override
    public ObservableSource<BaseResT<F>> apply(Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .filter(base -> checkResult(base))
                .map(base -> convertObject(base));
    }

    public ObjectResultTransformer setDataType(Class<F> dataType) {
        this.dataType = dataType;
        return this;
    }

    public ObjectResultTransformer setShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }

    public ObjectResultTransformer build() {
        return this;
    }
}
