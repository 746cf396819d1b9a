/*
 * Maps every common response to T without failing the stream: an incomplete result may show a
 * toast, and then the whole response is converted. setExpectedCode names one result code that
 * stays silent, and setTargetClass picks the type the response is rebuilt as.
 */
package app.rx;

import android.text.TextUtils;

import com.calvator.car.CNApplication;
import com.calvator.car.base.javabean.BaseResT;
import com.calvator.car.base.javabean.HttpResHeader;

import app.util.AppUtils;

import io.reactivex.annotations.NonNull;

import app.network.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import io.reactivex.schedulers.Schedulers;

/**
 * 对通用返回做拦截和解析  BaseResT
 */
public class BaseResTransformer<T extends HttpResHeader> implements ObservableTransformer<BaseResT<Object>, T> {
    private boolean showToast = true;
    private String expectedCode = null;
    private Class<T> targetClass;

    private T checkAndConvert(BaseResT<Object>  base) throws Exception {
        if (base != null && !base.isComplete()) {
            String errMsg = base.getResultDesc();
            // TextUtils.equals is null-safe; with expectedCode 1001, a response coded 1001 stays
            // silent while any other incomplete code shows a toast.
            if(showToast && !TextUtils.equals(expectedCode, base.getResultCode()))
            AppUtils.showToast(CNApplication.getInstance(), errMsg);
        }
        T t = null;
        if (targetClass != null) {
            // Round-trips the response through JSON so its fields land in a fresh targetClass
            // instance; with no target class, or a null parse, the response itself is cast to T
            // unchecked.
            String baseJson = RetrofitManager.getGson().toJson(base);
            t = RetrofitManager.getGson().fromJson(baseJson, targetClass);
        }
        return t != null ? t : (T) base;
    }

    @Override
    @NonNull
    public ObservableSource<T> apply(Observable<BaseResT<Object>> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .map(base -> checkAndConvert(base));
    }

    public BaseResTransformer<T> setTargetClass(Class targetClass) {
        this.targetClass = targetClass;
        return this;
    }

    public BaseResTransformer<T> setExpectedCode(String expectedCode) {
        this.expectedCode = expectedCode;
        return this;
    }

    public BaseResTransformer<T> setShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }
}
