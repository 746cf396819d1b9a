package app.rx;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.calvator.car.CNApplication;
import com.calvator.car.base.javabean.BaseResT;

import app.util.AppUtils;
import app.util.Logger;

import app.network.RetrofitManager;

import re.q_2;
import re.w_2;
import re.x_2;

import uf.b;

/**
 *  对通用返回里的JsonObject返回做拦截和解析
 */
public class ObjectResultTransformer<T extends BaseResT<JsonObject>, F> implements x_2<T, BaseResT<F>> {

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

    private BaseResT<F> convertObject(BaseResT base) throws Exception {
        BaseResT<F> baseT = new BaseResT<>();
        F f = RetrofitManager.getGson().fromJson((JsonElement) base.getData(), dataType);
        Logger.logInfo("----------------f = " + new Gson().toJson(f));
        baseT.setData(f);
        baseT.setResultDesc(base.getResultDesc());
        baseT.setResultCode(base.getResultCode());
        return baseT;
    }

    @Override
    public w_2<BaseResT<F>> a(q_2<T> upstream) {
        return upstream.r1(b.d())
                .Z(base -> checkResult(base))
                .w0(base -> convertObject(base));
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
