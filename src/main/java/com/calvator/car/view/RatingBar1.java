package com.calvator.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * A five-star score display; setStar shows a score from 0 to 5 in half stars.
 */
public class RatingBar1 extends RatingBar {

    public RatingBar1(Context context) {
        this(context, null);
    }

    public RatingBar1(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setNumStars(5);
        setStepSize(0.5f);
        setIsIndicator(true);
    }

    public void setStar(float star) {
        setRating(star);
    }
}
