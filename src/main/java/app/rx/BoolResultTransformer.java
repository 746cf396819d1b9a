package app.rx;

import com.calvator.car.CNApplication;
import com.calvator.car.base.javabean.BaseResBoolean;

import app.util.AppUtils;

import re.q_2;
import re.w_2;
import re.x_2;

import uf.b;

public class BoolResultTransformer implements x_2<BaseResBoolean, Boolean> {
    private boolean showToast = true;

    private boolean checkResult(BaseResBoolean base) throws Exception {
        if (base != null && !base.isComplete()) {
            String errMsg = base.getResultDesc();
            if(showToast && !base.isSuccess()) {
                AppUtils.showToast(CNApplication.getInstance(), errMsg);
            }
        }
        return true;
    }

    @Override
    public w_2<Boolean> a(q_2<BaseResBoolean> upstream) {
        return upstream.r1(b.d())
                .Z(base -> checkResult(base))
                .w0(base -> base.isComplete());

    }

    public BoolResultTransformer setShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }

    public BoolResultTransformer build() {
        return this;
    }
}
