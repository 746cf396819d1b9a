/*
 * Declares the calls between a review list screen and its presenter: the presenter pages through
 * review details filtered by rating and label codes, loads and selects labels, and reports back
 * through the view's list, label, refresh and error callbacks. init and release do nothing here.
 */
package contract;

import com.calvator.car.business.store.res.EvaluateDetailList;
import com.calvator.car.business.store.res.StoreEvaluateLabelData;
import com.calvator.car.business.store.res.StoreEvaluteLabelDetailBeanList;
import com.calvator.car.mvp.presenter.BasePresenter;
import java.util.List;
import loading.LoadingView;

/**
 * The view and presenter of one screen (see the presenter and the screen implementing EvaluateView).
 */
public interface EvaluateContract {

    interface EvaluateView extends LoadingView {
        void hidePullToRefreshView();

        void manageErroLin(String userSign);

        void isNoPageOneSubtraction();

        void getEvaluateDetailList(List<EvaluateDetailList> storeEvaluteContentsBeanList, int size);

        void getEvaluteLabel(List<StoreEvaluteLabelDetailBeanList> evaluteLabelList);

        void setRatingLabelCode(String ratingCode, String labelCode);
    }

    abstract class Presenter extends BasePresenter<EvaluateView> {
        /**
         * The shop code, the rating and label codes, the page number and two flags filter and page
         * the list; the view receives each page together with a size.
         */
        public abstract void loadEvaluateDetailList(String shopCode,String ratingCode,String labelCode,int pageNum,boolean isShowPic,boolean isCertified);

        public abstract void onStart();

        public abstract void loadLabels(StoreEvaluateLabelData data);

        public abstract void selectLabel(List<StoreEvaluteLabelDetailBeanList> labelListData,String labelCode);

        @Override
        public void init() {
        }

        @Override
        public void release() {
        }
    }
}
