/*
 * Fetches the brand list from "v6_3/brand/list" and hands it to the view. loadBrandList checks
 * connectivity, shows loading and sends the request. The base class then calls onResponse or
 * onError, and both hide loading before choosing a state for manageErroLin.
 */
package app.presenter;

import com.calvator.car.business.car.javabean.req.BrandListReq;
import com.calvator.car.business.car.javabean.res.BrandListRes;

import contract.BrandSelectContract;

import app.util.AppUtils;
import app.util.NetworkHelper;

public class BrandListPresenter extends BrandSelectContract.Presenter {
    @Override
    public void loadBrandList() {
        // Without a connection no request goes out, so loading is hidden and state "1" is set here
        // instead of in a callback.
        if(NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())){//是否有网络
            BrandListReq brandListReq=new BrandListReq();
            getView().showLoadding();//显示加载
            sendRequest(brandListReq, BrandListRes.class,"v6_3/brand/list");

        }else{
            getView().hideLoadding();
            getView().manageErroLin("1");
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void release() {

    }

    @Override
    public void onError(String msg, Class t_res) {
        super.onError(msg, t_res);
        getView().hideLoadding();
        getView().manageErroLin("1");
    }

    @Override
    public void onResponse(String result, Class t_res) {
        super.onResponse(result, t_res);
        getView().hideLoadding();
        // Replies for any other response class are ignored.
        if(BrandListRes.class == t_res){
            BrandListRes res=(BrandListRes)AppUtils.fromJson2(result,BrandListRes.class);
            if(res == null){
                onError(result,t_res);
                return;
            }
            // The view gets data only when resultCode is "0000" and at least one of brands or hot
            // has entries; a successful but empty reply sets state "2".
            if(res.getResultCode().equals("0000")){
                if (res.getData().getBrands().size()>0 || res.getData().getHot().size()>0) {
                    getView().addList(res.getData());
                    getView().manageErroLin("3");
                }else {
                    getView().manageErroLin("2");
                }


            }else{
                getView().manageErroLin("1");
                AppUtils.showToast(getBaseActivity(), res.getResultDesc());
            }
        }
    }
}
