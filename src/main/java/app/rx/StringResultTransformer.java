package app.rx;

import com.calvator.car.CNApplication;
import com.calvator.car.base.javabean.BaseResString;

import app.util.AppUtils;

import re.q_2;
import re.w_2;
import re.x_2;

import uf.b;

/**
 * 提取data并解析成String 返回
 */
public class StringResultTransformer implements x_2<BaseResString, String> {
    private boolean showToast = true;

    private boolean checkResult(BaseResString base) throws Exception {
        if (base != null && !base.isComplete()) {
            String errMsg = base.getResultDesc();
            if(showToast)
            AppUtils.showToast(CNApplication.getInstance(), errMsg);
            throw new Exception(base.getResultCode());
        }
        return true;
    }

    @Override
    public w_2<String> a(q_2<BaseResString> upstream) {
        return upstream.r1(b.d())
                .Z(base -> checkResult(base))
                .w0(base -> base.getData());
    }

    public StringResultTransformer setShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }
    public StringResultTransformer build() {
        return this;
    }
}
