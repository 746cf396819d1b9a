/*
 * Declares the expired-voucher contract, with one View that receives voucher lists and an error
 * code, and a separate FailureVoucherView. The presenter adds onPause and onResume hooks.
 */
package contract;

import com.calvator.car.business.user.voucher.javabean.res.GetCashCouponInfoResData;
import com.calvator.car.mvp.presenter.BasePresenter;

import java.util.List;

import loading.LoadingView;

/**
 * The expired-voucher list: the presenter loads the vouchers and hands them to the view.
 */
public interface FailureVoucherContract {

    interface View extends LoadingView {
        void addDataList(List<GetCashCouponInfoResData> vouchers);

        void manageErroLin(String code);
    }

    interface FailureVoucherView extends LoadingView {
    }

    /**
     * The presenter is typed to FailureVoucherView, which adds nothing to LoadingView, so through
     * this type it can reach only LoadingView's methods, not addDataList.
     */
    abstract class Presenter extends BasePresenter<FailureVoucherView> {
        public abstract void onPause();

        public abstract void onResume();

        @Override
        public void init() {
        }

        @Override
        public void release() {
        }
    }
}
