package msg;

import androidx.lifecycle.LiveData;

import com.calvator.car.base.javabean.BaseHttpReq;
import com.calvator.car.base.javabean.BaseResT;
import com.calvator.car.business.msg.res.MsgCountData;

import app.api2.AppApi;
import app.network.RetrofitManager;
import app.request.BaseViewModel;
import app.rx.ResultCheckTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Whether the user has new messages (the Mine tab's dot and the launcher badge), shared by the home
 * screen and its Mine tab.
 */
public class MsgCountViewModel extends BaseViewModel<MsgCountData> {

    public LiveData<MsgCountData> getMsgCount() {
        return getResult();
    }

    /**
     * Asks the server for the new-message count; the answer is published to getMsgCount().
     */
    public void refreshMsgCount() {
        Disposable disposable = RetrofitManager.getInstance()
                .createApiService(AppApi.class)
                .existNewMessage(new BaseHttpReq())
                .compose(new ResultCheckTransformer<>().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> setResult(res != null ? (MsgCountData) ((BaseResT) res).getData() : null), this);
        addDisposable(disposable);
    }
}
