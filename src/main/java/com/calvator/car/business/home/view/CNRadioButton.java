/*
 * Draws a server-supplied icon above the button's text and switches between two bitmaps by checked
 * state. setURLs cancels any load still running, downloads both images off the main thread with
 * load, and then on the main thread puts a StateListDrawable into the top compound slot. The
 * single Disposable iconLoad is shared with onDetachedFromWindow, so at most one load is in flight
 * and none outlives the attachment.
 */
package com.calvator.car.business.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.calvator.car.business.home.res.GetBottomInfoRes;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A bottom tab button: its label and its normal / selected icons come from the server's bottom menu.
 */
public class CNRadioButton extends AppCompatRadioButton {

    private Disposable iconLoad;

    public CNRadioButton(Context context) {
        super(context);
    }

    public CNRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CNRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads the normal and selected icons and shows them above the label, by checked state.
     * An activity tab shows its icon at twice the size.
     */
    public void setURLs(boolean isActivity, GetBottomInfoRes.BottomListBean bean, String normalUrl, String selectedUrl) {
        // Cancelling the earlier load first keeps a slower earlier response from replacing the
        // icons set by a later call.
        if (iconLoad != null && !iconLoad.isDisposed()) {
            iconLoad.dispose();
        }
        // If either URL is missing, the current top drawable stays as it is.
        if (TextUtils.isEmpty(normalUrl) || TextUtils.isEmpty(selectedUrl)) {
            return;
        }
        // Icon side in pixels: at density 3.0 a normal tab gets 3.0 * 24 = 72 px and an activity
        // tab gets 144 px.
        int size = (int) (getResources().getDisplayMetrics().density * (isActivity ? 48 : 24));
        // Both bitmaps come from one callable, so the icon changes only when both decode; a
        // failure in either ends in the empty error handler.
        iconLoad = Observable.fromCallable(() -> new Bitmap[]{load(normalUrl), load(selectedUrl)})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(icons -> {
                    StateListDrawable drawable = new StateListDrawable();
                    // The checked entry goes first because a StateListDrawable uses the first
                    // entry that matches, and the empty state set matches every state.
                    drawable.addState(new int[]{android.R.attr.state_checked}, new BitmapDrawable(getResources(), icons[1]));
                    drawable.addState(new int[]{}, new BitmapDrawable(getResources(), icons[0]));
                    // setCompoundDrawables draws with the drawable's own bounds, so without this
                    // call the icon would have zero size.
                    drawable.setBounds(0, 0, size, size);
                    Drawable[] old = getCompoundDrawables();
                    setCompoundDrawables(old[0], drawable, old[2], old[3]);
                }, e -> {
                });
    }

    /**
     * Blocking download and decode; a body that cannot be decoded becomes an exception for the
     * error path, and the connection is closed on every path.
     */
    private static Bitmap load(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IllegalStateException("not an image: " + url);
            }
            return bitmap;
        } finally {
            connection.disconnect();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing here stops a pending load from setting drawables on a detached view.
        if (iconLoad != null) {
            iconLoad.dispose();
        }
    }
}
