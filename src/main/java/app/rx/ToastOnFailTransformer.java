package app.rx;

import com.calvator.car.CNApplication;
import com.calvator.car.base.javabean.HttpResHeader;

import app.util.AppUtils;

import re.q_2;
import re.w_2;
import re.x_2;

import uf.b;

/**
 * 显示失败Toast
 */
public class ToastOnFailTransformer<T extends HttpResHeader> implements x_2<T, T> {
    private boolean showToast = true;

    private boolean checkResult(HttpResHeader base) throws Exception {
        if (base != null && !base.isComplete()) {
            String errMsg = base.getResultDesc();
            if (showToast) {
                AppUtils.showToast(CNApplication.getInstance(), errMsg);
            }
        }
        return true;
    }

    @Override
    public w_2<T> a(q_2<T> upstream) {
        return upstream.r1(b.d())
                .Z(base -> checkResult(base));
    }

    public ToastOnFailTransformer setShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }

    public ToastOnFailTransformer build() {
        return this;
    }
}
