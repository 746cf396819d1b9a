package nickname;

import com.calvator.car.base.javabean.BaseResT;
import com.calvator.car.base.javabean.HttpReqHeader;

import api.ApiService;
import app.network.RetrofitManager;
import app.request.BaseViewModel;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Nickname change of the Mine tab (written from MineFragment, the original is missing): the whole
 * answer, success or not, reaches getResult() as BaseResT of String, so the dialog can show the
 * server's message either way.
 */
public class NicknameViewModel extends BaseViewModel<BaseResT<String>> {

    /** Request body: the new nickname and the usual header. */
    public static class NicknameReq extends HttpReqHeader {
        private String nickName;

        public NicknameReq(String nickName) {
            this.nickName = nickName;
        }

        public String getNickName() {
            return nickName;
        }
    }

    public boolean updateNickname(String nickName) {
        return addRequest(RetrofitManager.getInstance().createApiService(ApiService.class)
                .postObjectWithHeader("v6_1/personalCenter/updateNickName", new NicknameReq(nickName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    BaseResT<String> result = new BaseResT<>();
                    result.setResultCode(res.getResultCode());
                    result.setResultDesc(res.getResultDesc());
                    result.setData(res.getData() == null ? res.getResultDesc() : String.valueOf(res.getData()));
                    setResult(result);
                }, this));
    }
}
