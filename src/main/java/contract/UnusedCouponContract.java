package contract;

import com.calvator.car.mvp.presenter.BasePresenter;
import com.calvator.car.business.user.voucher.javabean.res.GetCashCouponInfoResData;
import java.util.List;
import loading.LoadingView;

/**
 * The view and presenter of one screen (see the presenter and the screen implementing View).
 */
public interface UnusedCouponContract {

    interface View extends LoadingView {
        void manageErroLin(String type);

        void addDataList(List<GetCashCouponInfoResData> data);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void onPause();

        public abstract void onResume();

        public abstract void queryUnusedCoupons();

        @Override
        public void init() {
        }

        @Override
        public void release() {
        }
    }
}
