/*
 * Row holder that caches child views by id and offers setters that each return the holder, so
 * calls can be chained. Views are found once through getView and reused from the SparseArray after
 * that. Every setter goes through getView and casts to the widget type it needs. Holders are built
 * either from an existing view or by inflating a layout against a parent.
 */
package recycler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用ViewHolder
 *
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    /**
     * Cache of child views keyed by view id, filled lazily by getView.
     */
    private SparseArray<View> views;

    public CommonViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.views = new SparseArray<>();
    }

    /**
     * @param view 布局
     */
    public static CommonViewHolder fromView(Context context, View view) {
        return new CommonViewHolder(context, view);
    }

    /**
     * @param layoutId 布局资源
     */
    public static CommonViewHolder fromLayout(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false, so the parent only supplies layout params and the RecyclerView
        // adds the view itself.
        View contentView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(context, contentView);
    }

    public Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public CommonViewHolder linkify(int viewId) {
        // Turns web addresses, emails, phone numbers and map addresses in the text into links.
        TextView view = getView(viewId);
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    @SuppressLint("NewApi")
    public CommonViewHolder setAlpha2(int viewId, float value) {
        // From Honeycomb on, the view's alpha is set directly; earlier, a zero-length
        // AlphaAnimation with fillAfter keeps the view drawn at that alpha.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getView(viewId).setAlpha(value);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            getView(viewId).startAnimation(alpha);
        }

        return this;
    }

    public CommonViewHolder setBackgroundColor2(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public CommonViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public CommonViewHolder setChecked2(int viewId, boolean checked) {
        // The view must implement Checkable, such as a CheckBox.
        Checkable view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    public CommonViewHolder setImageBitmap2(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public CommonViewHolder setImageDrawable2(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public CommonViewHolder setImageRes(int viewId, int imageRes) {
        ImageView view = getView(viewId);
        view.setImageResource(imageRes);
        return this;
    }

    public CommonViewHolder setProgressMax(int viewId, int max) {
        ProgressBar view = getView(viewId);
        view.setMax(max);
        return this;
    }

    public CommonViewHolder setOnClick(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public CommonViewHolder setOnLongClick(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    public CommonViewHolder setOnTouch(int viewId, View.OnTouchListener listener) {
        View view = getView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    public CommonViewHolder setProgress2(int viewId, int progress) {
        ProgressBar view = getView(viewId);
        view.setProgress(progress);
        return this;
    }

    public CommonViewHolder setProgressAndMax(int viewId, int progress, int max) {
        ProgressBar view = getView(viewId);
        // Max is set first because ProgressBar clamps progress to the current max: with max 100,
        // setting 150 before raising max to 200 would leave 100.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public CommonViewHolder setRating2(int viewId, float rating) {
        RatingBar view = getView(viewId);
        view.setRating(rating);
        return this;
    }

    public CommonViewHolder setRatingAndMax(int viewId, float rating, int max) {
        RatingBar view = getView(viewId);
        // Same order as with progress, so the rating is not cut down by the old max.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    public CommonViewHolder setTagWithKey(int viewId, int key, Object tag) {
        View view = getView(viewId);
        // The key must be a resource id, and keyed tags let one view hold several values.
        view.setTag(key, tag);
        return this;
    }

    public CommonViewHolder setTag2(int viewId, Object tag) {
        View view = getView(viewId);
        view.setTag(tag);
        return this;
    }

    public CommonViewHolder setText2(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public CommonViewHolder setTextColor2(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public CommonViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView view = getView(viewId);
        // colorRes is a color resource id, resolved through the context given at construction.
        view.setTextColor(context.getResources().getColor(colorRes));
        return this;
    }

    /**
     * @param textStyleRes 字体
     */
    public CommonViewHolder setTextStyle(Typeface textStyleRes, int... viewIds) {
        // An empty id list changes nothing; each listed TextView gets the typeface, and the
        // subpixel flag is ORed into its existing paint flags, so other flags stay.
        for (int viewId : viewIds) {
            TextView view = getView(viewId);
            view.setTypeface(textStyleRes);
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    public CommonViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // GONE rather than INVISIBLE, so a hidden view takes no space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }


}
