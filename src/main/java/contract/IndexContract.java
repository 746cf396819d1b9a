/*
 * Declares the index screen's contract, where the presenter loads ads, the user's car and a paged
 * car-wash store list and passes results to IndexView. The view takes the icons in two separate
 * groups, the store list together with a pay-end gift and a total, and can hide its
 * pull-to-refresh indicator. handleIconInfo and onLoveCarLoaded take already-fetched responses,
 * while the load methods start requests themselves.
 */
package contract;

import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.carwash.res.StoreEvaluateLabelDataRes;
import com.calvator.car.business.home.res.GetAdInfoRes;
import com.calvator.car.business.home.res.GetIconInfoRes;
import com.calvator.car.business.order.res.PayCompletedRes;
import com.calvator.car.mvp.presenter.BasePresenter;
import java.util.List;
import loading.LoadingView;

/**
 * The view and presenter of one screen (see the presenter and the screen implementing IndexView).
 */
public interface IndexContract {

    interface IndexView extends LoadingView {
        void addGetAppIcon(List<GetIconInfoRes.FirstIconListBean> data);

        /**
         * The second icon group arrives as a separate list type from addGetAppIcon's, so the two
         * groups are filled by separate calls.
         */
        void add5to10AppIcon(List<GetIconInfoRes.SecondIconListBean> appIcon5to10Data);

        void hidePullToRefreshView();

        void manageErroLin(String erroType);

        /**
         * Each store list comes with an int total and the pay-end gift, so one call hands the view
         * a page, its count and the gift together.
         */
        void addCarwashStoreList(PayCompletedRes.PayEndGift payEndGift, List<StoreEvaluateLabelDataRes.CarWashStoreListBean> carWashStoreLists, int total);

        void addIndexAdImgData(final List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> infoList);

        void addLoveCarDatas(LoveCarData loveCarData);
    }

    abstract class Presenter extends BasePresenter<IndexView> {
        public abstract void handleIconInfo(GetIconInfoRes res);

        public abstract void loadAdData();

        public abstract void onLoveCarLoaded(LoveCarData res);

        /**
         * sharePlatform is typed as Object, so any platform value compiles here and the
         * implementation has to deal with its real type.
         */
        public abstract void share(BaseActivity activity, Object sharePlatform, String linkAddress, String otherName, String iconName, boolean isH5);

        public abstract void loadLoveCar();

        /**
         * Store search is paged by an int currentPage, together with category, city, service and
         * store name filters and a customer id.
         */
        public abstract void loadCarwashStoreList(String subCategoryCode, String cityName, String serviceProjectName, String storeName, String cust_id, int currentPage);

        public abstract void registerReceiver3();

        @Override
        public void init() {
        }

        /**
         * Empty init and release overrides let concrete presenters skip lifecycle code they do not
         * need.
         */
        @Override
        public void release() {
        }
    }
}
