/*
 * Shows a dialog with a logo, title, description and one action button whose text the caller sets.
 * The dismiss view closes it, and the action button runs the callback without closing it.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import app.callback2.Callback;
import app.util.DialogHelper;

import com.calvator.car.R;

public class InsufficientPointsDialog {

    public void show(Activity activity, @DrawableRes int logoRes, String title, String des, String txt, Callback callback) {
        // This overload inflates the layout itself and returns the content view, which is then
        // filled in. With a null callback, the action button does nothing.
        View contentView = DialogHelper.getInstance().showDialog(activity, R.layout.dialog_insufficient_points, new int[]{R.id.insufficient_points_btn, R.id.insufficient_points_dimss}, v -> {
            if (v.getId() == R.id.insufficient_points_dimss) {
                DialogHelper.getInstance().dismiss();
            } else if (callback != null) callback.onCallback();
        }, true);
        ((ImageView) contentView.findViewById(R.id.insufficient_points_logo)).setImageResource(logoRes);
        ((TextView) contentView.findViewById(R.id.insufficient_points_btn)).setText(txt);
        ((TextView) contentView.findViewById(R.id.insufficient_points_title)).setText(title);
        ((TextView) contentView.findViewById(R.id.insufficient_points_des)).setText(des);
    }
}
