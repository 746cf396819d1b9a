/*
 * Loads a paged list of H5 activity entries and marks a message as read. Both calls go through
 * MsgApiService on an IO thread, and their results are handled on the main thread. List pages
 * reach the inherited result through setResult. The read-mark outcome reaches liveResult as true
 * or false. Each call builds its own request object and registers its subscription with the base
 * view model.
 */
package message;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calvator.car.base.javabean.BaseListTDataRes;
import com.calvator.car.base.javabean.BaseMsgIdHeader;
import com.calvator.car.base.javabean.BaseResT;
import com.calvator.car.business.msg.req.CategoriesReq;
import com.calvator.car.business.msg.res.H5ActivityInfo;
import com.calvator.car.business.msg.res.MsgSuccessData;

import app.api.MsgApiService;
import app.network.RetrofitManager;
import app.request.BaseViewModel;
import app.rx.ResultCheckTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

/**
 * H5运营活动 列表
 */
public class H5ActivityListPresenter extends BaseViewModel<BaseResT<BaseListTDataRes<H5ActivityInfo>>> {
    /**
     * Emits true only when a read-mark response carries data whose isSuccess is true; a null
     * response, null data or any error emits false.
     */
    private MutableLiveData<Boolean> liveResult = new MutableLiveData<>();

    /**
     * Runs on the main thread, so setValue is allowed here; the data is cast to MsgSuccessData, so
     * the read-mark response must carry that shape.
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
     * A non-null page is published and the loading state hidden; a null page goes to clearResult,
     * which hides loading and publishes null.
     */
    private void onListResult(BaseResT result) throws Exception {
        if (result != null) {
            setResult(result);
            hideLoading();
        } else {
            clearResult();
        }
    }


    @Override
    public void clearResult() {
        hideLoading();
        setResult(null);
    }


    /**
     * 标识已读未读
     *
     * @param id id
     */
    public void requestMsgList(int id, String categoryId) {
        // The int id is sent as text, so 7 becomes "7"; the category is attached only when
        // non-empty, so null or "" leaves it unset.
        BaseMsgIdHeader msgHead = new BaseMsgIdHeader();
        msgHead.setId(id + "");
        if (!TextUtils.isEmpty(categoryId)) {
            msgHead.setCategoryId(categoryId);
        }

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
     * H5活动列表数据
     *
     * @param categoryId 分类ID
     * @param pageNum    页码
     */
    public boolean loadCategories(String categoryId, int pageNum) {
        CategoriesReq categoriesReq = new CategoriesReq();
        categoriesReq.setCategoryId(categoryId);
        categoriesReq.setPageNum(pageNum + "");
        // The page number is sent as text, and the view model itself is passed as the error
        // handler.
        io.reactivex.disposables.Disposable request = RetrofitManager
                .getInstance()
                .createApiService(MsgApiService.class)
                .getH5ActivityList(categoriesReq)

                .compose(new ResultCheckTransformer<BaseResT<BaseListTDataRes<H5ActivityInfo>>>().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResT -> onListResult(baseResT), this);
        // Page 1 is registered with addRequest and later pages with addDisposable; the method
        // returns whatever that call returns.
        return pageNum == 1 ? addRequest(request) : addDisposable(request);
    }
}
