/*
 * Declares the contract for the user's car list, in which the presenter loads the cars and the
 * view receives them as a list or as an error string. getPositionById maps a car ID to an int
 * position in a list of local car entries.
 */
package contract;

import com.calvator.car.business.car.javabean.LocalloveCarData;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.mvp.presenter.BasePresenter;
import java.util.List;
import loading.LoadingView;

/**
 * My car screen contract (business/car/MyLoveCarActivity / mvp/presenter/MyLoveCarPresenter).
 */
public interface MyLoveCarContract {

    interface View extends LoadingView {
        void manageErroLin(String erroString);

        void addCarDataList(List<LoveCarData> data);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void loadLoveCars();

        /**
         * Takes the list and the ID as arguments and returns an int, so the lookup uses no stored
         * state from the contract.
         */
        public abstract int getPositionById(List<LocalloveCarData> data, String IDs);

        /**
         * Unlike most contracts in this package, init and release are not overridden here, so the
         * concrete presenter deals with them itself.
         */
        public abstract void onCreate();
    }
}
