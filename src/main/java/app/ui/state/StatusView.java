/*
 * Shows a status image and text inside a root layout. initView finds these through findView, so
 * they are searched only within the view passed to the constructor.
 */
package app.ui.state;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;

import app.fragment.ArgumentFragment;

@Deprecated
public class StatusView extends BaseStateView {
    private ViewGroup rootLayout;
    private ImageView statusImage;
    private TextView  statusText;

    public StatusView(BaseActivity activity, View view) {
        super(activity, view);
    }

    public StatusView(ArgumentFragment fragment, View view) {
        super(fragment, view);
    }

    @Override
    public void initView() {
        rootLayout = findView(R.id.view_status_root);
        statusImage = findView(R.id.view_status_img);
        statusText = findView(R.id.view_status_text);
    }

    public void showStatus(@DrawableRes int imgRes, @StringRes int textRes) {
        setRootVisible(true);
        // A value of -1 skips that part, so showStatus(-1, textRes) keeps the current image and
        // changes only the text.
        if (imgRes != -1) statusImage.setImageResource(imgRes);
        if (textRes != -1) statusText.setText(textRes);

    }

    public void setStatusText(@StringRes int textRes) {
        if (textRes != -1) statusText.setText(textRes);
    }

    public void setRootVisible(boolean visible) {
        // Hides with GONE, the same way setVisible in the base class hides the whole view.
        rootLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
