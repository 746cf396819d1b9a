/*
 * Turns a successful common response whose data is a JSON array into the same response carrying a
 * typed list, on the io scheduler. An incomplete response toasts its description when enabled and
 * ends the stream with an exception whose message is the result code. Otherwise the data is parsed
 * with the shared Gson.
 */
package app.rx;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.calvator.car.CNApplication;
import com.calvator.car.base.javabean.BaseResT;

import app.util.AppUtils;

import app.network.RetrofitManager;

import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import io.reactivex.schedulers.Schedulers;

/**
 * 对通用返回里的Array返回 JsonArray 做拦截和解析  BaseResT<List<F>>
 */
public class ArrayResultTransformer<F> implements ObservableTransformer<BaseResT<JsonArray>, BaseResT<List<F>>> {

    private boolean showToast = true;
    /**
     * Must be an array class such as Foo[].class, because the parse result is cast to Object[]; it
     * is set through the raw-typed setItemType.
     */
    private Class<F> itemType;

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

    private BaseResT<List<F>> convertToList(BaseResT base) throws Exception {
        // Arrays.asList wraps the parsed array in a fixed-size list, so callers can't add or
        // remove items; the result code and description are copied over.
        BaseResT<List<F>> baseT = new BaseResT<>();
        // itemType 为数组类型,解析结果按数组展开成列表
        baseT.setData((List) Arrays.asList((Object[]) RetrofitManager.getGson().fromJson((JsonElement) base.getData(), itemType)));
        baseT.setResultCode(base.getResultCode());
        baseT.setResultDesc(base.getResultDesc());
        return baseT;
    }

    @Override
    public ObservableSource<BaseResT<List<F>>> apply(Observable<BaseResT<JsonArray>> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .filter(base -> checkResult(base))
                .map(base -> convertToList(base));
    }

    public ArrayResultTransformer<F> setItemType(Class itemType) {
        this.itemType = itemType;
        return this;
    }

    public ArrayResultTransformer<F> setShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }
}
