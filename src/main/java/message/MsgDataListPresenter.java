/*
 * Loads paged message lists by category and marks single messages as read, both through
 * MsgApiService on an IO thread with results handled on the main thread. List pages go to the
 * inherited result through setResult, while the read-mark outcome is published on liveResult as
 * true or false.
 */
package message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calvator.car.base.javabean.BaseListTDataRes;
import com.calvator.car.base.javabean.BaseMsgIdHeader;
import com.calvator.car.base.javabean.BaseResT;
import com.calvator.car.business.msg.req.CategoriesReq;
import com.calvator.car.business.msg.res.DataListBean;
import com.calvator.car.business.msg.res.MsgSuccessData;

import app.api.MsgApiService;
import app.network.RetrofitManager;
import app.request.BaseViewModel;
import app.rx.ResultCheckTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

/**
 * 消息
 */
public class MsgDataListPresenter extends BaseViewModel<BaseResT<BaseListTDataRes<DataListBean>>> {

    /**
     * Emits true only when a read-mark response has data whose isSuccess is true; a null response,
     * null data or an error all emit false.
     */
    private MutableLiveData<Boolean> liveResult = new MutableLiveData<>();

    /**
     * The response data is cast to MsgSuccessData, so the read-mark call must return that shape.
     */
    private void onSubmitResult(BaseResT result) throws Exception {
        hideLoading();
        // 请求成功
        if (result != null && result.getData() != null && ((MsgSuccessData) result.getData()).isSuccess()) {
            liveResult.setValue(true);
        }
        // 请求失败
        else {
            liveResult.setValue(false);
        }
    }

    private void onSubmitError(Object result) throws Exception {
        hideLoading();
        // 请求失败
        liveResult.setValue(false);
    }

    /**
     * A non-null page is published as is; a null page goes through clearResult instead.
     */
    private void onListResult(BaseResT result) throws Exception {
        if (result != null) {
            setResult(result);
        } else {
            clearResult();
        }
    }

    /**
     * 标识已读未读
     *
     * @param id id
     */
    public void markMsgRead(int id) {
        BaseMsgIdHeader msgHead = new BaseMsgIdHeader();
        // The id travels as a string, so 12 is sent as "12"; no category is set on this request.
        msgHead.setId(id + "");
        addRequest(RetrofitManager.getInstance()
                .createApiService(MsgApiService.class)
                .markMsgRead(msgHead)
                .compose(new ResultCheckTransformer<BaseResT>().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResT -> onSubmitResult(baseResT), o -> onSubmitError(o)));
    }

    /**
     * 获取响应 liveResult
     */
    public LiveData<Boolean> getLiveResult() {
        return liveResult;
    }

    /**
     * 已读未读数据
     *
     * @param categoryId 分类ID
     * @param pageNum    页码
     */
    public boolean loadCategories(String categoryId, int pageNum) {
        CategoriesReq categoriesReq = new CategoriesReq();
        categoriesReq.setCategoryId(categoryId);
        categoriesReq.setPageNum(pageNum + "");
        // The category and page number are copied into the request, with the page as text; the
        // view model itself handles errors.
        io.reactivex.disposables.Disposable request = RetrofitManager
                .getInstance()
                .createApiService(MsgApiService.class)
                .getMsgList(categoriesReq)

                .compose(new ResultCheckTransformer<BaseResT<BaseListTDataRes<DataListBean>>>().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResT -> onListResult(baseResT), this);
        // The first page goes through addRequest, any later page through addDisposable, and their
        // boolean answer is returned to the caller.
        return pageNum == 1 ? addRequest(request) : addDisposable(request);
    }


}
