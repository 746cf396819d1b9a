package app.rx;

import android.text.TextUtils;

import com.calvator.car.CNApplication;
import com.calvator.car.base.javabean.BaseResT;
import com.calvator.car.base.javabean.HttpResHeader;

import app.util.AppUtils;

import hl.d_2;

import app.network.RetrofitManager;

import re.q_2;
import re.w_2;
import re.x_2;

import uf.b;

/**
 * 对通用返回做拦截和解析  BaseResT
 */
public class BaseResTransformer<T extends HttpResHeader> implements x_2<BaseResT<Object>, T> {
    private boolean showToast = true;
    private String expectedCode = null;
    private Class<T> targetClass;

    private T checkAndConvert(BaseResT<Object>  base) throws Exception {
        if (base != null && !base.isComplete()) {
            String errMsg = base.getResultDesc();
            if(showToast && !TextUtils.equals(expectedCode, base.getResultCode()))
            AppUtils.showToast(CNApplication.getInstance(), errMsg);
        }
        T t = null;
        if (targetClass != null) {
            String baseJson = RetrofitManager.getGson().toJson(base);
            t = RetrofitManager.getGson().fromJson(baseJson, targetClass);
        }
        return t != null ? t : (T) base;
    }

    @Override
    @d_2
    public w_2<T> a(q_2<BaseResT<Object>> upstream) {
        return upstream.r1(b.d())
                .w0(base -> checkAndConvert(base));
    }

    public BaseResTransformer<T> setTargetClass(Class<T> targetClass) {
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
