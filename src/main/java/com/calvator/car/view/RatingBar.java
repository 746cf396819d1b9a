package com.calvator.car.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A five-star score the user sets by touch (half stars). Each change is reported to the
 * OnStarChangeListener with the new score and the number of stars (CarWashEvaluateActivity,
 * evaluate/StarAppraiseView).
 */
public class RatingBar extends android.widget.RatingBar {

    public interface OnStarChangeListener {
        void OnStarChanged(float ratingCount, int position);
    }

    private OnStarChangeListener mOnStarChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyle);
        setNumStars(5);
        setStepSize(0.5f);
        setIsIndicator(false);
        setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            if (mOnStarChangeListener != null) {
                mOnStarChangeListener.OnStarChanged(rating, getNumStars());
            }
        });
    }

    public void setmOnStarChangeListener(OnStarChangeListener listener) {
        this.mOnStarChangeListener = listener;
    }
}
