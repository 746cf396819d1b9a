/*
 * Sends a share request built from H5 page share data and returns the server's result to the view.
 */
package app.presenter;

import app.util.AppUtils;

import com.calvator.car.CNApplication;
import com.calvator.car.business.common.entity.h5.H5ShareValueData;
import com.calvator.car.business.common.entity.req.ShareH5Req;
import com.calvator.car.business.common.entity.res.ShareH5Res;

import contract.BgImageLoader;

public class SharePresenter extends BgImageLoader.Presenter {
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onError(String baseReference, Class jsonClass) {
        getView().hideLoadding();
    }

    @Override
    public void onResponse(String baseReference, Class jsonClass) {

        // Guards against a null view before each use.
        if (getView() != null) {
            getView().hideLoadding();
        }
        if (jsonClass == ShareH5Res.class) {
            ShareH5Res res = AppUtils.fromJson2(baseReference, ShareH5Res.class);
            // Only a complete reply reaches the view. An incomplete reply shows its description,
            // and an unparseable one is ignored.
            if (res != null && res.isComplete()) {
                if (getView() != null) {
                    getView().onShareResult(res.getData());
                }
            } else if (res != null) {
                AppUtils.showToast(CNApplication.getInstance(), res.getResultDesc());
            }
        }
    }

    @Override
    public void requestShare(H5ShareValueData h5ShareValue) {
        if (getView() != null) {
            getView().showLoadding();
        }
        ShareH5Req req = new ShareH5Req();
        // The share data is serialised to a JSON string for a single request field.
        req.setShareBean(AppUtils.toJsonString(h5ShareValue));
        sendRequest(req, ShareH5Res.class, "v6_1/activity/boost/share");
    }
}
