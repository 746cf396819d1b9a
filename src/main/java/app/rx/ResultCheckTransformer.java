package app.rx;

import com.calvator.car.CNApplication;
import com.calvator.car.base.javabean.HttpResHeader;

import app.util.AppUtils;

import re.q_2;
import re.w_2;
import re.x_2;

import uf.b;

/**
 * 校验返回结果,失败时抛出异常
 */
public class ResultCheckTransformer<T extends HttpResHeader> implements x_2<T, T> {
    private boolean showToast = true;

    private boolean checkResult(HttpResHeader base) throws Exception {
        if (base != null && !base.isComplete()) {
            String errMsg = base.getResultDesc();
            if(showToast)
            AppUtils.showToast(CNApplication.getInstance(), errMsg);
            throw new Exception(base.getResultCode());
        }
        return true;
    }

    @Override
    public w_2<T> a(q_2<T> upstream) {
        return upstream.r1(b.d())
                .Z(base -> checkResult(base));
    }

    public ResultCheckTransformer setShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }

    public ResultCheckTransformer build() {
        return this;
    }
}
