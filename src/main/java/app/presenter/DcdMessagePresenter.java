package app.presenter;

import com.calvator.car.base.javabean.BaseHttpReq;
import com.calvator.car.business.news.res.StringDataRes;

import contract.DcdMessageContract;

import app.util.AppUtils;

/**
 * Loads the Dcd message text and passes it to the view.
 */
public class DcdMessagePresenter extends DcdMessageContract.Presenter{
    @Override
    public void requestDcdMessage() {
        getView().showLoadding();
        request(new BaseHttpReq(), StringDataRes.class, "v6_2/personalCenter/getDcdMessage");
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onSuccess(String json, Class cls) {
        super.onSuccess(json, cls);
        getView().hideLoadding();
        if (StringDataRes.class == cls) {
            StringDataRes res = AppUtils.fromJson2(json, StringDataRes.class);
            if (null == res) {
                onFailure(json,cls);
            }else {
                if (res.getResultCode().equals("0000")) {
                    getView().showDcdMessage(res.getData());
                }else {
                    getView().showDcdMessage(null);
                    AppUtils.showToast(getContext(), res.getResultDesc());
                }
            }
        }else {
            getView().showDcdMessage(null);
        }
    }

    @Override
    public void onFailure(String json, Class cls) {
        super.onFailure(json, cls);
        getView().hideLoadding();
    }

    @Override
    public void onDestroy() {

    }
}
