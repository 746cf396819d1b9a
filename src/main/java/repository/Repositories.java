package repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calvator.car.business.common.entity.res.SwitAllListResData;
import com.calvator.car.business.user.login.res.IsVIPRRes;

import java.util.List;

import app.request.BaseRequestViewModel;
import app.request.ListRequestViewModel;

/**
 * The process-wide server state that AppStateViewModel holds: the feature switches and the user's
 * VIP info, each loaded by its own request.
 */
public class Repositories {

    /**
     * The feature switch list ("v6_1/switch/allList").
     */
    public static class SwitchRepository extends ListRequestViewModel<SwitAllListResData> {
        public LiveData<List<SwitAllListResData>> getSwitchList() {
            return getResult();
        }
    }

    /**
     * The user's VIP info ("/v6_4/vip/userInfo"); the request's answer is the held value.
     */
    public static class VipRepository extends BaseRequestViewModel<IsVIPRRes> {
        public MutableLiveData<IsVIPRRes> getVipInfo() {
            return result;
        }

        public void setVipInfo(IsVIPRRes value) {
            setResult(value);
        }
    }
}
