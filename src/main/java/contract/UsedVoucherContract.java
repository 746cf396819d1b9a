package contract;

import com.calvator.car.business.user.voucher.javabean.res.GetCashCouponInfoResData;
import com.calvator.car.mvp.presenter.BasePresenter;

import java.util.List;

import loading.LoadingView;

/**
 * The used-voucher list: the presenter loads the vouchers and hands them to the view.
 */
public interface UsedVoucherContract {

    interface View extends LoadingView {
        void addDataList(List<GetCashCouponInfoResData> vouchers);

        void manageErroLin(String code);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void queryUnusedCoupons();

        @Override
        public void init() {
        }

        @Override
        public void release() {
        }
    }
}
