package evaluate;

import android.view.View;

import com.calvator.car.base.activity.BaseActivity;

import app.fragment.ArgumentFragment;
import app.ui.state.BaseStateView;

/**
 * The coupon-package (card bag) strip of a store list or an order. No request path for its
 * packages is named anywhere in the app, so it has nothing to show and stays hidden.
 */
public class CardBagView extends BaseStateView {
    private String shopCode;

    public CardBagView(ArgumentFragment fragment, View view, boolean orderDetail, boolean storeList, String eventId) {
        super(fragment, view);
    }

    public CardBagView(BaseActivity activity, View view, boolean orderDetail, boolean storeList, String eventId) {
        super(activity, view);
    }

    @Override
    public void initView() {
        setVisible(false);
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public void requestCardBag() {
        setVisible(false);
    }

    /** Called when the strip's list row is shown; with no packages it keeps its hidden state. */
    public void onShow() {
        setVisible(visible);
    }
}
