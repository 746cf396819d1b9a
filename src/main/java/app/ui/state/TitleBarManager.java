/*
 * Looks up three children of the given bar once in the constructor and guards each view access
 * with a null check, so a bar lacking a child, or a null bar, turns those calls into no-ops. Back
 * clicks run the optional listener first and then finish the activity while showDefaultBack is
 * true. onDestroy drops the bar and view references.
 */
package app.ui.state;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvator.car.R;

/**
 * Drives a screen's title bar: the view with id title (or titleRel) holding back (ImageView),
 * titleTex (TextView) and rightTex (TextView). Back finishes the screen unless turned off.
 */
public class TitleBarManager {

    public ViewGroup titleBar;

    private final Activity activity;
    private ImageView backView;
    public TextView titleView;
    private TextView rightView;
    private boolean showDefaultBack = true;
    private View.OnClickListener backListener;

    /**
     * A null bar leaves all three views null, so every view setter below does nothing.
     */
    public TitleBarManager(Activity activity, ViewGroup titleBar) {
        this.activity = activity;
        this.titleBar = titleBar;
        if (titleBar != null) {
            backView = titleBar.findViewById(R.id.back);
            titleView = titleBar.findViewById(R.id.titleTex);
            rightView = titleBar.findViewById(R.id.rightTex);
            if (backView != null) {
                backView.setOnClickListener(this::onBackClick);
            }
        }
    }

    public TitleBarManager(Fragment fragment, ViewGroup titleBar) {
        // getActivity() can return null for a detached fragment; back then never finishes
        // anything, because onBackClick checks the activity.
        this(fragment.getActivity(), titleBar);
    }

    /**
     * The listener does not replace the default: with showDefaultBack still true both run,
     * listener first. Turn the default off to handle back alone.
     */
    private void onBackClick(View v) {
        if (backListener != null) {
            backListener.onClick(v);
        }
        if (showDefaultBack && activity != null) {
            activity.finish();
        }
    }

    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public void setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public void setTitleAlpha(int alpha) {
        if (titleView != null) {
            // Takes the 0–255 scale and converts it to the view's 0–1 alpha, e.g. 128 gives about
            // 0.5.
            titleView.setAlpha(alpha / 255f);
        }
    }

    public void setBackIcon(int resId) {
        if (backView != null) {
            backView.setImageResource(resId);
        }
    }

    public void setBackVisible(boolean visible) {
        if (backView != null) {
            backView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Whether back finishes the screen (after the back listener, if any).
     */
    public void setShowDefaultBack(boolean showDefaultBack) {
        this.showDefaultBack = showDefaultBack;
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        this.backListener = listener;
    }

    public void setRightClickListener(View.OnClickListener listener) {
        if (rightView != null) {
            rightView.setOnClickListener(listener);
        }
    }

    public void setRightVisible(boolean visible) {
        if (rightView != null) {
            rightView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows a right-hand menu with the text (an icon address alone shows nothing to tap on) and
     * hands its clicks to the listener; an empty text hides it.
     */
    public void setRightMenu(String text, String iconUrl, View.OnClickListener listener) {
        if (rightView == null) {
            return;
        }
        rightView.setText(text);
        // Visibility follows the text alone; the listener is set even when the menu is hidden.
        rightView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        rightView.setOnClickListener(listener);
    }

    /**
     * Shows a right-hand menu with the text and an icon before it.
     */
    public void setRightIcon(String text, int iconRes, View.OnClickListener listener) {
        if (rightView == null) {
            return;
        }
        rightView.setText(text);
        // The icon goes on the left of the text at its intrinsic size, and the menu is shown even
        // when the text is empty.
        Drawable icon = rightView.getContext().getResources().getDrawable(iconRes, null);
        rightView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        rightView.setVisibility(View.VISIBLE);
        rightView.setOnClickListener(listener);
    }

    public void setBackgroundColor(int color) {
        if (titleBar != null) {
            titleBar.setBackgroundColor(color);
        }
    }

    public void setBackgroundAlpha(int alpha) {
        if (titleBar != null && titleBar.getBackground() != null) {
            // mutate() gives this bar its own drawable state, so the alpha change does not reach
            // other views that share the same background drawable.
            titleBar.getBackground().mutate().setAlpha(alpha);
        }
    }

    public void onDestroy() {
        // The activity reference stays; after this call the view setters find null views and do
        // nothing.
        backListener = null;
        titleBar = null;
        backView = null;
        titleView = null;
        rightView = null;
    }
}
