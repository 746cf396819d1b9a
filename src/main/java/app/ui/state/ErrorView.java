/*
 * Drives an error panel made of an image, a message, a load button and the layout that holds them.
 * initView looks these up in the given view, or in the activity when no view was passed, and every
 * setter skips a child that was not found. The show methods fill in the text and image, set the
 * button's visibility and show the layout. They differ in whether they also set the button text
 * and a click listener.
 */
package app.ui.state;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;

import app.fragment.ArgumentFragment;
import app.util.LogUtils;

public class ErrorView extends BaseStateView {
    private ImageView     errorImage;
    private TextView      errorText;
    private TextView      loadButton;
    private LinearLayout  errorLayout;

    public ErrorView(BaseActivity activity, View view) {
        super(activity, view);
    }

    public ErrorView(ArgumentFragment fragment, View view) {
        super(fragment, view);
        // errorLayout is already set here, because initView ran inside the super constructor.
        LogUtils.logInfo("---------------------mView = 1 = " + (this.view == null) + " -------" + (errorLayout == null));
    }

    @Override
    public void initView() {
        // With a null view, the ids are searched across the whole activity layout.
        if (view == null) {
            errorImage = activity.findViewById(R.id.erroImage);
            errorText = activity.findViewById(R.id.erroTex);
            loadButton = activity.findViewById(R.id.loadBut);
            errorLayout = activity.findViewById(R.id.erroLin);
        } else {
            errorImage = view.findViewById(R.id.erroImage);
            errorText = view.findViewById(R.id.erroTex);
            loadButton = view.findViewById(R.id.loadBut);
            errorLayout = view.findViewById(R.id.erroLin);
        }
        LogUtils.logInfo("---------------------mView = 2 = " + (this.view == null) + " -------" + (errorLayout == null));
    }

    /**
     * Both background setters take a color value, not a color resource id.
     */
    public void setErrorBackground(int color) {
        if (errorLayout != null) errorLayout.setBackgroundColor(color);
    }

    public void setErrorBackgroundColor(int color) {
        if (errorLayout != null) errorLayout.setBackgroundColor(color);
    }

    public void setErrorImage(@DrawableRes int resId) {
        if (errorImage != null) errorImage.setImageResource(resId);
    }

    public void setErrorText(String text) {
        if (errorText != null) errorText.setText(text);
    }

    public void showError(String text, @DrawableRes int resId) {
        // Shows the panel with the load button hidden.
        showErrorDetail(text, resId, false);
    }

    public void showErrorDetail(String text, @DrawableRes int resId, boolean loadBut) {
        setErrorText(text);
        setErrorImage(resId);
        setButtonVisible(loadBut);
        setErrorLayoutVisible(true);
    }

    public void showErrorWithBt(String text, @DrawableRes int resId, boolean loadButtonMode, String buttonText) {
        setErrorText(text);
        setErrorImage(resId);
        setButtonVisible(loadButtonMode);
        setButtonText(buttonText);
        setErrorLayoutVisible(true);
    }

    public void showErrorWithAction(String text, @DrawableRes int resId, boolean loadButtonMode, String buttonText, View.OnClickListener listener) {
        setErrorText(text);
        setErrorImage(resId);
        setButtonVisible(loadButtonMode);
        setButtonText(buttonText);
        setErrorLayoutVisible(true);
        // The listener is set after the panel is shown; a null listener keeps whatever listener
        // the button already had.
        setButtonListener(listener);
    }

    public void setButtonClickListener(View.OnClickListener buttonClickListener) {
        if (loadButton != null) {
            // Unlike setButtonListener, this passes null through, which removes the button's click
            // listener.
            loadButton.setOnClickListener(buttonClickListener);
        }
    }

    public void setButtonListener(View.OnClickListener buttonListener) {
        if (loadButton != null && buttonListener != null) {
            loadButton.setOnClickListener(buttonListener);
        }
    }

    public void setButtonVisible(boolean visible) {
        if (loadButton != null) {
            loadButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setButtonText(String text) {
        if (loadButton != null) {
            loadButton.setText(text);
        }
    }

    public void setErrorLayoutVisible(boolean visible) {
        if (errorLayout != null) {
            // Hides the panel with GONE, so it takes no space while hidden.
            errorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
