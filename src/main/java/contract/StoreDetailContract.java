/*
 * Declares the store detail contract. The presenter loads the store's details, its latest
 * evaluations, evaluation labels and the share switch, and the view shows images, details, labels,
 * evaluations and the share option. DetailView extends View without adding methods.
 */
package contract;

import com.calvator.car.business.store.res.CarWashStoreImgBeanList;
import com.calvator.car.business.store.res.EvaluateDetailList;
import com.calvator.car.business.store.res.StoreDedtailData;
import com.calvator.car.business.store.res.StoreEvaluateLabelData;
import com.calvator.car.mvp.presenter.BasePresenter;
import java.util.List;
import loading.LoadingView;

/**
 * The view and presenter of one screen (see the presenter and the screen implementing View).
 */
public interface StoreDetailContract {

    interface View extends LoadingView {
        void manageErroLin(String status);

        void addStoreImgBeanList(List<CarWashStoreImgBeanList> carWashStoreImgBeanList);

        void getStoreDedtailData(StoreDedtailData storeDedtailData);

        void addEvaluateLabel(StoreEvaluateLabelData data);

        void addEvaluateDetailList(List<EvaluateDetailList> evaluateDetailList);

        /**
         * One call sets both share visibility and a hint flag with its URL.
         */
        void visityShare(boolean isShare, boolean isHint, String hintUrl);
    }

    /**
     * DetailView adds nothing to View, so any DetailView can be attached to this presenter.
     */
    interface DetailView extends View {
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * Takes seven arguments, all strings except isList, and they must be passed in the
         * declared order.
         */
        public abstract void loadStoreDetail(String shopCode,String isBigCar,String carID,boolean isList,String modelCode,String displacement,String carYear);

        public abstract void loadLatestEvaluates(String shopCode);

        /**
         * Labels are loaded for a shop under a parent label code.
         */
        public abstract void loadEvaluateLabels(String shopCode, String parentLabelCode);

        public abstract void loadShareSwitch();

        public abstract void onStart();

        public abstract void addDefaultImage();

        @Override
        public void init() {
        }

        @Override
        public void release() {
        }
    }
}
