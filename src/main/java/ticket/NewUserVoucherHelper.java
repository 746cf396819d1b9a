package ticket;

import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.carwash.dialog.RedeemPointsPopupView;
import com.calvator.car.business.store.res.StoreActivityQueryRes;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import app.callback2.Callback;
import app.util.AppUtils;

/**
 * Store detail header's voucher row (CarWashDetailsHeadView): opens the claim / redeem-with-points
 * sheet (RedeemPointsPopupView) for the store's newest activity data.
 */
public class NewUserVoucherHelper {

    private final BaseActivity activity;
    private StoreActivityQueryRes activityData;
    private RedeemPointsPopupView popupView;

    public NewUserVoucherHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void setActivityData(StoreActivityQueryRes data) {
        this.activityData = data;
    }

    /**
     * Hands the newest activity data to the sheet when it is open.
     */
    public void refresh() {
        if (popupView != null && popupView.isShow()) {
            popupView.setStoreActivityQueryRes(activityData);
        }
    }

    /**
     * Logged out, onClosed runs at once (the header sends the user to login). Otherwise the sheet
     * opens, and onClosed runs when it closes (the header reloads the activities).
     */
    public void receiveVoucher(String type, Callback onClosed) {
        if (!AppUtils.isLoggedIn()) {
            if (onClosed != null) {
                onClosed.onCallback();
            }
            return;
        }
        popupView = new RedeemPointsPopupView(activity, this::dismiss);
        popupView.setStoreActivityQueryRes(activityData);
        new XPopup.Builder(activity).setPopupCallback(new SimpleCallback() {
            @Override
            public void onDismiss(BasePopupView view) {
                if (onClosed != null) {
                    onClosed.onCallback();
                }
            }
        }).asCustom(popupView).show();
    }

    public void dismiss() {
        if (popupView != null) {
            popupView.dismiss();
        }
    }
}
