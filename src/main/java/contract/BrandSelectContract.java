/*
 * Pairs the brand-pick screen's view callbacks with a presenter whose loadBrandList and onStart
 * drive them; init does nothing here.
 */
package contract;

import com.calvator.car.business.car.javabean.res.BrandList;
import com.calvator.car.business.car.javabean.res.BrandListResData;
import com.calvator.car.mvp.presenter.BasePresenter;

import loading.LoadingView;

/**
 * Brand pick contract (SeleteBrandCodeActivity / BrandListPresenter), written from its two users.
 */
public interface BrandSelectContract {

    /**
     * Besides list and error updates, the view inherits the showLoadding and hideLoadding calls
     * from LoadingView.
     */
    interface BrandSelectView extends LoadingView {
        void initPinYin();

        void ListHeadIsVisity();

        void manageErroLin(String erroString);

        /**
         * Takes the whole loaded response object, not just a list of brands.
         */
        void addList(BrandListResData list2);

        void toDetailsActivity(BrandList data);
    }

    abstract class Presenter extends BasePresenter<BrandSelectView> {
        public abstract void loadBrandList();

        public abstract void onStart();

        @Override
        public void init() {
        }
    }
}
