/*
 * Fetches a URL string from the server and hands it to the view to load, with a loading indicator
 * shown while the request is pending. requestDcdMessage starts the call, and the reply comes back
 * through onResponse, which parses it and passes either the returned data or null to the view.
 */
package app.presenter;

import com.calvator.car.base.javabean.BaseHttpReq;
import com.calvator.car.business.news.res.StringDataRes;

import app.contract.NewsContract;

import app.util.AppUtils;

public class DcdMessagePresenter extends NewsContract.Presenter{
    @Override
    public void requestDcdMessage() {
        getView().showLoadding();
        sendRequest(new BaseHttpReq(), StringDataRes.class, "v6_2/personalCenter/getDcdMessage");
    }

    @Override
    public void init() {

    }

    @Override
    public void onResponse(String json, Class cls) {
        super.onResponse(json, cls);
        getView().hideLoadding();
        if (StringDataRes.class == cls) {
            StringDataRes res = AppUtils.fromJson2(json, StringDataRes.class);
            // A null parse result goes to onError, which only hides the loader, so loadUrl is not
            // called on this path.
            if (null == res) {
                onError(json,cls);
            }else {
                // A result code of "0000" means success; any other code loads null and toasts the
                // server's description.
                if (res.getResultCode().equals("0000")) {
                    getView().loadUrl(res.getData());
                }else {
                    getView().loadUrl(null);
                    AppUtils.showToast(getBaseActivity(), res.getResultDesc());
                }
            }
        }else {
            getView().loadUrl(null);
        }
    }

    @Override
    public void onError(String json, Class cls) {
        super.onError(json, cls);
        getView().hideLoadding();
    }

    @Override
    public void release() {

    }
}
