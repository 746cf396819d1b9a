package app.rx;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.calvator.car.CNApplication;
import com.calvator.car.base.javabean.BaseResT;

import app.util.AppUtils;

import app.network.RetrofitManager;

import java.util.Arrays;
import java.util.List;

import re.q_2;
import re.w_2;
import re.x_2;

import uf.b;

/**
 * 对通用返回里的Array返回 JsonArray 做拦截和解析  BaseResT<List<F>>
 */
public class ArrayResultTransformer<T extends BaseResT<JsonArray>, F> implements x_2<T, BaseResT<List<F>>> {

    private boolean showToast = true;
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
        BaseResT<List<F>> baseT = new BaseResT<>();
        // itemType 为数组类型,解析结果按数组展开成列表
        baseT.setData((List) Arrays.asList((Object[]) RetrofitManager.getGson().fromJson((JsonElement) base.getData(), itemType)));
        baseT.setResultCode(base.getResultCode());
        baseT.setResultDesc(base.getResultDesc());
        return baseT;
    }

    @Override
    public w_2<BaseResT<List<F>>> a(q_2<T> upstream) {
        return upstream.r1(b.d())
                .Z(base -> checkResult(base))
                .w0(base -> convertToList(base));
    }

    public ArrayResultTransformer setItemType(Class<F> itemType) {
        this.itemType = itemType;
        return this;
    }

    public ArrayResultTransformer setShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }
}
