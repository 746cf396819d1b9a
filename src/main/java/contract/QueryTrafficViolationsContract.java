/*
 * Declares the violation-query contract. The presenter loads the user's cars and queries
 * violations for one LoveCarData, and the view lists cars, clears or shows placeholder totals, and
 * sets a hint and the query state. The view's queryViolation accepts a ready PeccancyQueryReq,
 * while the presenter works from the car itself.
 */
package contract;

import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.mvp.presenter.BasePresenter;
import java.util.List;
import com.calvator.car.business.violation.entity.req.PeccancyQueryReq;
import loading.LoadingView;

/**
 * The view and presenter of one screen (see the presenter and the screen implementing View).
 */
public interface QueryTrafficViolationsContract {

    interface View extends LoadingView {
        void manageErroLin(String type);

        void clearViolations();

        /**
         * Count, points and money are passed as strings, so any formatting is done before this
         * call.
         */
        void showPlaceholder(String count, String points, String money);

        void setHint(String hint);

        void addCarDataList(List<LoveCarData> data);

        void setQueryState(String state);

        void queryViolation(PeccancyQueryReq req);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void onCreate();

        /**
         * Decides from the list and an index whether that entry can be selected, using only its
         * arguments.
         */
        public abstract boolean isSelectable(List<LoveCarData> data, int position);

        public abstract void loadLoveCars();

        public abstract void queryViolations(LoveCarData loveCarData);

        /**
         * Lets the screen set the presenter's busy flag from outside.
         */
        public abstract void setBusy(boolean busy);

        @Override
        public void init() {
        }

        @Override
        public void release() {
        }
    }
}
