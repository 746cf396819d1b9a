/*
 * Puts a full-screen dimmed FrameLayout into the activity's content view at construction, hidden
 * until show(). setContentView replaces its single child with an inflated layout pinned to the
 * bottom, and walks that layout to attach the given click listener. A tap on the dimmed area hides
 * the menu, while the content view, being clickable, takes its own taps so they do not reach the
 * background.
 */
package com.calvator.car.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * A panel that slides up from the bottom of an activity over a dimmed background. Its content is
 * placed in the activity's own view hierarchy, so the activity's findViewById finds its views;
 * the click listener given with the content gets the taps on the content's views that have an id.
 */
public class SlideUpMenu {

    private final Activity activity;
    private final FrameLayout root;
    private View contentView;

    public SlideUpMenu(Activity activity, int backgroundColorRes) {
        this.activity = activity;
        root = new FrameLayout(activity);
        // The argument is a color resource id, not a color value.
        root.setBackgroundColor(activity.getResources().getColor(backgroundColorRes));
        root.setClickable(true);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        // The layer is added hidden and sized to fill the content area.
        root.setVisibility(View.GONE);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContentView(int layoutRes, View.OnClickListener listener) {
        // Only one content view is held at a time.
        root.removeAllViews();
        // Inflating with root as the parent but without attaching it still produces a valid view,
        // which the explicit layout params below then place.
        contentView = LayoutInflater.from(activity).inflate(layoutRes, root, false);
        // Without this, a tap on the panel's empty area would fall through to root and hide the
        // menu.
        contentView.setClickable(true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        root.addView(contentView, lp);
        bind(contentView, listener);
    }

    private static void bind(View view, View.OnClickListener listener) {
        // Leaf views need an id to be bound, and EditTexts are skipped so they keep their own tap
        // handling.
        if (view.getId() != View.NO_ID && !(view instanceof EditText) && !(view instanceof ViewGroup)) {
            view.setOnClickListener(listener);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // A layout is bound only if it is already clickable, because setting a listener would
            // make it clickable and let it take taps from views under it.
            if (group.getId() != View.NO_ID && group.isClickable()) {
                group.setOnClickListener(listener);
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                bind(group.getChildAt(i), listener);
            }
        }
    }

    public View getContentView() {
        return contentView;
    }

    public void show() {
        // Views added to the content area after construction would otherwise draw over the menu.
        root.bringToFront();
        root.setVisibility(View.VISIBLE);
    }

    public void hide() {
        root.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return root.getVisibility() == View.VISIBLE;
    }
}
