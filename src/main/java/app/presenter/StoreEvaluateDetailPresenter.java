/*
 * Loads pages of store evaluations filtered by rating, label, pictures and certification, and
 * builds the label bar used to pick those filters. loadEvaluateDetailList sends one page request,
 * and onResponse passes that page and the total count to the view. Every failure path hides the
 * pull-to-refresh view, sets state "1" and calls isNoPageOneSubtraction. loadLabels puts fixed
 * all, good and bad entries before the server's labels, and selectLabel marks entries and tells
 * the view which filter applies.
 */
package app.presenter;

import android.text.TextUtils;

import com.calvator.car.business.store.req.EvaluateDetailListReq;
import com.calvator.car.business.store.res.EvaluateDetailListRes;
import com.calvator.car.business.store.res.StoreEvaluateLabelData;
import com.calvator.car.business.store.res.StoreEvaluteLabelDetailBeanList;

import contract.EvaluateContract;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import app.util.NetworkHelper;

public class StoreEvaluateDetailPresenter extends EvaluateContract.Presenter {

    /***
     * 评价详情列表
     * @param shopCode 门店code
     * @param ratingCode 评分code
     * @param labelCode 标签code
     */
    @Override
    public void loadEvaluateDetailList(String shopCode,String ratingCode,String labelCode,int pageNum,boolean isShowPic,boolean isCertified) {
        if(NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())){//是否有网络
            if (!TextUtils.isEmpty(shopCode)) {
                EvaluateDetailListReq evaluateDetailListReq=new EvaluateDetailListReq();
                evaluateDetailListReq.setShopCode(shopCode);
                // An empty ratingCode or labelCode is left unset, so no filter is sent for it.
                if (!TextUtils.isEmpty(ratingCode)) {
                    evaluateDetailListReq.setRatingCode(ratingCode);
                }
                if (!TextUtils.isEmpty(labelCode)) {
                    evaluateDetailListReq.setLabelCode(labelCode);
                }
                if (isShowPic) {
                    evaluateDetailListReq.setShowContents("1");
                }else {
                    evaluateDetailListReq.setShowContents("0");
                }
                evaluateDetailListReq.setShowMaintian(isCertified?"1":"0");
                // pageNum goes out as decimal text, so 3 becomes "3"; the page size is fixed at
                // 10.
                evaluateDetailListReq.setPageNum(pageNum+"");
                evaluateDetailListReq.setPageSize("10");
                getView().showLoadding();
                sendRequest(evaluateDetailListReq, EvaluateDetailListRes.class,"v6_1/storeEvaluate/storeEvaluateDetailList");
            }else {
                // An empty shopCode fails before showLoadding is called, so unlike the no-network
                // branch it has no loading to hide.
                AppUtils.showToast(getBaseActivity(), "门店信息有误请选择其他门店或联系客服");
                getView().hidePullToRefreshView();
                getView().manageErroLin("1");
                getView().isNoPageOneSubtraction();
            }
        }else{
            getView().hidePullToRefreshView();
            getView().manageErroLin("1");
            getView().isNoPageOneSubtraction();
            getView().hideLoadding();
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
        getView().hidePullToRefreshView();
        getView().manageErroLin("1");
        getView().isNoPageOneSubtraction();
        getView().hideLoadding();
    }


    @Override
    public void onResponse(String result, Class t_res) {
        super.onResponse(result, t_res);
        getView().hideLoadding();
        //加载评论详情的列表
        if(EvaluateDetailListRes.class == t_res){
            EvaluateDetailListRes res=(EvaluateDetailListRes)AppUtils.fromJson2(result,EvaluateDetailListRes.class);
            if(res == null){
                onError(result,t_res);
                return;
            }
            // On "0000" the view first gets the page and the total count. totalCount goes through
            // Integer.parseInt, so a non-numeric value throws instead of reaching the view.
            if(res.getResultCode().equals("0000")){
                //评价洗车店铺数据详情列表
                ((EvaluateContract.EvaluateView) getView()).getEvaluateDetailList(res.getData().getStoreEvaluteContentsBeanList(),Integer.parseInt(res.getData().getTotalCount()));
                // An empty page sets state "2" and a non-empty one sets state "3".
                if (res.getData().getStoreEvaluteContentsBeanList().size()==0) {
                    getView().manageErroLin("2");
                }else {
                    getView().manageErroLin("3");
                }
                getView().hidePullToRefreshView();

            }else{
                getView().hidePullToRefreshView();
                getView().manageErroLin("1");
                getView().isNoPageOneSubtraction();
                AppUtils.showToast(getBaseActivity(), res.getResultDesc());
            }
        }
    }

    @Override
    public void loadLabels(StoreEvaluateLabelData data) {
        // 组建头部全部，好评，差评
        List<StoreEvaluteLabelDetailBeanList> labelListData = new ArrayList<>();
        // Counts from the rating bean become text by concatenation, so 12 becomes "12". The fixed
        // entries always come first in the order all, good, bad, followed by the server's labels.
        StoreEvaluteLabelDetailBeanList allBean = new StoreEvaluteLabelDetailBeanList("all", "全部", data.getStoreEvaluteRatingBean().getAllEvalute()+"");
        StoreEvaluteLabelDetailBeanList goodBean = new StoreEvaluteLabelDetailBeanList("good", "好评", data.getStoreEvaluteRatingBean().getGoodEvalute()+"");
        StoreEvaluteLabelDetailBeanList badBean = new StoreEvaluteLabelDetailBeanList("bad", "差评",  data.getStoreEvaluteRatingBean().getBadEvalute()+"");

        labelListData.add(allBean);
        labelListData.add(goodBean);
        labelListData.add(badBean);
        // 请求的数据
        labelListData.addAll(data.getStoreEvaluteLabelDetailBeanList());
        ((EvaluateContract.EvaluateView) getView()).getEvaluteLabel(labelListData);
    }

    @Override
    public void selectLabel(List<StoreEvaluteLabelDetailBeanList> labelListData,String labelCode) {
        // Each entry whose labelCode equals the chosen code gets isClick "1" and every other entry
        // gets "0", so a duplicated code marks several entries.
        for (int i = 0; i < labelListData.size(); i++) {
            if (labelListData.get(i).getLabelCode().equals(labelCode)) {
                labelListData.get(i).setIsClick("1");

            }else {
                labelListData.get(i).setIsClick("0");
            }
        }

        // The three fixed codes go to the view as a rating code with a null label, and any other
        // code goes as a label code with a null rating, so the two filters are never set together.
        if (labelCode.equals("all")) {
            getView().setRatingLabelCode("all", null);

        }else if(labelCode.equals("good")){
            getView().setRatingLabelCode("good", null);

        }else if(labelCode.equals("bad")){
            getView().setRatingLabelCode("bad", null);

        }else{
            getView().setRatingLabelCode(null, labelCode);
        }

    }
}
