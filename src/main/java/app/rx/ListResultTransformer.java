/*
 * Checks a common response on the io scheduler and emits its JSON array data as a typed list. An
 * incomplete response toasts when enabled and fails the stream with the result code as the
 * message. A complete one is parsed with the shared Gson into the array class given to setListType
 * and wrapped as a fixed-size list.
 */
package app.rx;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.calvator.car.CNApplication;
import com.calvator.car.base.javabean.BaseResT;

import app.util.AppUtils;

import io.reactivex.annotations.NonNull;

import app.network.RetrofitManager;

import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import io.reactivex.schedulers.Schedulers;

/**
 *  对通用返回里的List返回 JsonArray 做拦截和解析
 */
public class ListResultTransformer<F> implements ObservableTransformer<BaseResT<JsonArray>, List<F>> {

    private boolean showToast = true;
    private Class<F[]> listType;

    private boolean checkResult(BaseResT base) throws Exception {
        if (base.isComplete()) {
            return true;
        }
        String errMsg = base.getResultDesc();
        if(showToast)
        AppUtils.showToast(CNApplication.getInstance(), errMsg);
        throw new Exception(base.getResultCode());
    }

    private List<F> extractList(BaseResT base) throws Exception {
        // listType must be the array form, for example Foo[].class, so that Gson yields Foo[] for
        // Arrays.asList to wrap.
        return Arrays.asList(RetrofitManager.getGson().fromJson((JsonElement) base.getData(), listType));
    }

    @Override
    @NonNull
    public ObservableSource<List<F>> apply(Observable<BaseResT<JsonArray>> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .filter(base -> checkResult(base))
                .map(base -> extractList(base));
    }

    public ListResultTransformer<F> setListType(Class<F[]> listType) {
        this.listType = listType;
        return this;
    }

    public ListResultTransformer<F> setShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }
}
