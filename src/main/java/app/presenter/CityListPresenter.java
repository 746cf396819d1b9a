/*
 * Fetches cities from "v6_2/carwashStore/getCityInfo" and gives the view two flat lists: all
 * cities and hot cities. loadCityList sends the request after a connectivity check. onResponse
 * parses the reply, flattens the grouped city lists into one list and sets the view state through
 * manageErroLin, while onError sets state "1". Both callbacks hide loading first.
 */
package app.presenter;

import com.calvator.car.business.common.entity.req.CityReq;
import com.calvator.car.business.common.entity.res.CityLists;
import com.calvator.car.business.common.entity.res.CityRes;
import com.calvator.car.business.common.entity.res.CityeList;

import contract.SeleteCityContract;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import app.util.NetworkHelper;

public class CityListPresenter  extends SeleteCityContract.Presenter {
    @Override
    public void loadCityList() {
        if(NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())){//是否有网络
            CityReq cityReq=new CityReq();
            getView().showLoadding();//显示加载
            sendRequest(cityReq, CityRes.class,"v6_2/carwashStore/getCityInfo");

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
        if(CityRes.class == t_res){
            CityRes res=(CityRes)AppUtils.fromJson2(result,CityRes.class);
            // A reply that cannot be parsed goes through onError, so the view ends in the same
            // state as after a network failure.
            if(res == null){
                onError(result,t_res);
                return;
            }
            if(res.getResultCode().equals("0000")){
                // Either list being non-empty is enough; if only hots has entries, the view still
                // gets an empty citeList.
                if (res.getData().getCitys().size()>0 || res.getData().getHots().size()>0) {
                    List<CityeList> citeList=new ArrayList<>();
                    List<CityeList> citeHotList=new ArrayList<>();
                    // Hot city entries are copied into a separate list before they are passed on.
                    if (res.getData().getHots() != null  && res.getData().getHots().size()>0) {
                        citeHotList.addAll(res.getData().getHots());
                    }
                    // 地址
                    for (CityLists cityLists : res.getData().getCitys()) {

                        // Each group's cityList is appended in order, so grouping is dropped but
                        // order is kept: groups [A:[x,y], B:[z]] give [x,y,z].
                        for (CityeList cityeList : cityLists.getCityList()) {
                            citeList.add(cityeList);
                        }
                    }

                    ((SeleteCityContract.CityView)getView()).addList(citeList,citeHotList);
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
