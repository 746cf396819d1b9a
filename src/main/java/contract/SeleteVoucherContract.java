/*
 * Declares the voucher-choice contract, where the view can refresh, show an error type or add a
 * list of vouchers.
 */
package contract;

import com.calvator.car.business.user.voucher.javabean.res.GetCashCouponInfoResData;
import com.calvator.car.mvp.presenter.BasePresenter;

import java.util.List;

import loading.LoadingView;

/**
 * Choosing a voucher for an order.
 */
public interface SeleteVoucherContract {

    interface SeleteVoucherView extends LoadingView {
        void refreshData();

        void manageErroLin(String type);

        void addData(List<GetCashCouponInfoResData> vocherDatas);
    }

    /**
     * Declares no abstract methods and overrides init and release with empty bodies, so a subclass
     * needs no methods of its own to compile.
     */
    abstract class Presenter extends BasePresenter<SeleteVoucherView> {

        @Override
        public void init() {
        }

        @Override
        public void release() {
        }
    }
}
