package presenter;

import com.calvator.car.mvp.presenter.BasePresenter;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.Locale;

import app.util.AppUtils;
import contract.SetContract;

/**
 * Settings presenter (written from SetActivity, the original is missing): login state, the image
 * cache size shown on the clear-cache row, and logout.
 */
public class SetPresenter extends BasePresenter<SetContract.SetView> {

    @Override
    public void init() {
    }

    @Override
    public void release() {
    }

    public boolean isLogin() {
        return AppUtils.isLoggedIn();
    }

    /** Size of Fresco's main disk cache, e.g. "12.34KB" ("0.00B" when empty or not started). */
    public String getCacheSize() {
        long size = 0;
        try {
            size = Math.max(0, Fresco.getImagePipelineFactory().getMainFileCache().getSize());
        } catch (RuntimeException notStarted) {
            // Fresco not initialised: nothing cached
        }
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    /** Logging out is local: the view clears the session and goes home. */
    public void logout() {
        getView().LoginOut();
    }
}
