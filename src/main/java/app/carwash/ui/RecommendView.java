package app.carwash.ui;

import android.view.View;

import app.fragment.ArgumentFragment;
import app.ui.state.BaseStateView;

/**
 * The recommended-stores strip of the store channel header. No request path for the recommended
 * stores is named anywhere in the app, so it has nothing to show and stays hidden.
 */
public class RecommendView extends BaseStateView {

    public RecommendView(ArgumentFragment fragment, View view) {
        super(fragment, view);
    }

    @Override
    public void initView() {
        setVisible(false);
    }

    public void update(String storeCode, String washCode, String latitude, String longitude) {
        setVisible(false);
    }
}
