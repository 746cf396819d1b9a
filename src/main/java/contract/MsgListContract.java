package contract;

import com.calvator.car.mvp.presenter.BasePresenter;
import com.calvator.car.base.javabean.BaseResListT;
import com.calvator.car.business.msg.res.MsgListRes;
import loading.LoadingView;

/**
 * The view and presenter of one screen (see the presenter and the screen implementing View).
 */
public interface MsgListContract {

    interface View extends LoadingView {
        void setMsglistData(BaseResListT<MsgListRes> data);
    }

    abstract class MsgListPresenterBase extends BasePresenter<View> {
        public abstract void onDetach();

        public abstract void loadMsgList(String categoryId, boolean showLoadding);

        @Override
        public void init() {
        }

        @Override
        public void release() {
        }
    }
}
