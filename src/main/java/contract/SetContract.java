package contract;

import loading.LoadingView;

/**
 * Settings screen contract (SetActivity / presenter.SetPresenter), written from its users.
 */
public interface SetContract {

    interface SetView extends LoadingView {
        void clearCache();

        void LoginOut();

        void VisibilityLogOutBut(boolean key);
    }
}
