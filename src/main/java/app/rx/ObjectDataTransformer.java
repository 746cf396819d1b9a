/*
 * Validates a common response on the io scheduler and emits only its data. An incomplete response
 * toasts when enabled and fails the stream with the result code as the exception message.
 * Otherwise the JSON object is parsed into the class given to setDataType.
 */
package app.rx;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.calvator.car.CNApplication;
import com.calvator.car.base.javabean.BaseResT;

import app.util.AppUtils;

import app.network.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import io.reactivex.schedulers.Schedulers;

/**
 * 默认提取data并解析成json对象返回
 */
public class ObjectDataTransformer<F> implements ObservableTransformer<BaseResT<JsonObject>, F> {
    private boolean showToast = true;
    private Class<F> dataType;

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

    private F extractData(BaseResT base) throws Exception {
        // Without a data type, the raw JsonObject is cast to F unchecked; a null data field yields
        // null, which the RxJava 2 map rejects by ending the stream with an error.
        return dataType != null ? RetrofitManager.getGson().fromJson((JsonElement) base.getData(), dataType) : (F)base.getData();
    }

    @Override
    public ObservableSource<F> apply(Observable<BaseResT<JsonObject>> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .filter(base -> checkResult(base))
                .map(base -> extractData(base));
    }

    public ObjectDataTransformer setDataType(Class<F> dataType) {
        this.dataType = dataType;
        return this;
    }

    public ObjectDataTransformer setShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }

    public ObjectDataTransformer build() {
        return this;
    }
}
