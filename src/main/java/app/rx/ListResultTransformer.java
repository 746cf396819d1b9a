package app.rx;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.calvator.car.CNApplication;
import com.calvator.car.base.javabean.BaseResT;

import app.util.AppUtils;

import hl.d_2;

import app.network.RetrofitManager;

import java.util.Arrays;
import java.util.List;

import re.q_2;
import re.w_2;
import re.x_2;

import uf.b;

/**
 *  对通用返回里的List返回 JsonArray 做拦截和解析
 */
public class ListResultTransformer<T extends BaseResT<JsonArray>, F> implements x_2<T, List<F>> {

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
        return Arrays.asList(RetrofitManager.getGson().fromJson((JsonElement) base.getData(), listType));
    }

    @Override
    @d_2
    public w_2<List<F>> a(q_2<T> upstream) {
        return upstream.r1(b.d())
                .Z(base -> checkResult(base))
                .w0(base -> extractList(base));
    }

    public ListResultTransformer<T, F> setListType(Class<F[]> listType) {
        this.listType = listType;
        return this;
    }

    public ListResultTransformer<T, F> setShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }
}
