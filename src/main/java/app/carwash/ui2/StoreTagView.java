/*
 * Inflates a small store tag label and returns it for placement in a LinearLayout. A null or empty
 * tag leaves the view hidden. Each bind sets wrap-content size with a 5 dp right margin so that
 * adjacent tags are spaced apart.
 */
package app.carwash.ui2;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;

import app.ui.state.BaseStateView;

import app.util.AppUtils;

import display.DensityUtil;

import app.fragment.ArgumentFragment;

public class StoreTagView extends BaseStateView {
    private TextView tagText;

    @Override
    public void initView() {
        tagText = findView(R.id.view_storetag_text);
    }

    public StoreTagView(BaseActivity activity) {
        super(activity, AppUtils.inflateView(activity, R.layout.view_storetag));
    }

    public StoreTagView(ArgumentFragment f) {
        super(f, AppUtils.inflateView(f.self, R.layout.view_storetag));
    }

    public View bindTag(String tag) {
        setVisible(false);
        if (!TextUtils.isEmpty(tag)) {
            setVisible(true);
            tagText.setText(tag);
        }
        // New params are created on every bind, replacing any the parent had assigned. They are
        // LinearLayout params, so they match a LinearLayout parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, DensityUtil.dp2px(5), 0);
        view.setLayoutParams(params);
        return view;
    }
}
