/*
 * Draws a horizontal page indicator: a left arrow, a stretching spacer, one dot per page after the
 * first, and a right arrow. setPageCount must run first, since it rebuilds the children and sets
 * the page count that onPageScrolled uses. onPageScrolled then slides dots left by translation as
 * the pager scrolls. It remembers the last position so it can settle the previous dot when the
 * page changes by one.
 */
package com.calvator.car.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import androidx.core.view.ViewCompat;
import android.widget.Space;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvator.car.R;
import display.DensityUtil;
public class ArrowIndicator extends LinearLayout {
	/**
	 * Page count from the last setPageCount; onPageScrolled uses it to work out the fixed width.
	 */
	private int mCount = 0;
	/**
	 * Position from the previous onPageScrolled call; comparing it with the new position tells
	 * whether a page was passed going forward or backward.
	 */
	private int mLastPosition = 0;
	
	public ArrowIndicator(Context context) {
		super(context);
	}
	
	public ArrowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ArrowIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setPageCount(int pageCount) {
		mCount = pageCount;
		mLastPosition = 0;
		
		// Child order matters: onPageScrolled finds dots by index, so the left arrow must stay at
		// 0 and the spacer at 1.
		removeAllViews();
		
		ImageView leftImageView = new ImageView(getContext());
		leftImageView.setImageResource(R.drawable.arrow_left_white);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(getContext(), 16), LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.leftMargin = DensityUtil.dp2px(getContext(), 16);
		addView(leftImageView, layoutParams);
		
		Space space = new Space(getContext());
		layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1;
		addView(space, layoutParams);
		
		// Only pageCount - 1 dots are added, so a count of 0 or 1 adds none; dots sit at indices 2
		// to pageCount, and the right arrow comes after them.
		for (int i = 0; i < pageCount - 1; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setImageResource(R.drawable.white_circle);
			imageView.setPadding(DensityUtil.dp2px(getContext(), 2), 0, DensityUtil.dp2px(getContext(), 2), 0);
			layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(getContext(), 8), DensityUtil.dp2px(getContext(), 4));
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			addView(imageView, layoutParams);
		}
		
		ImageView rightImageView = new ImageView(getContext());
		rightImageView.setImageResource(R.drawable.arrow_right_white);
		layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(getContext(), 16), LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.rightMargin = DensityUtil.dp2px(getContext(), 16);
		addView(rightImageView, layoutParams);
	}
	
	public void onPageScrolled(int position, float positionOffset, int width) {
		// Children 0 and 1 are the left arrow and the space; dots follow from index 2
		View view = getChildAt(position + 2);
		if (view != null) {
			// The subtracted size, 8 * (mCount - 1) + 64 converted by dp2px, is the dots' widths
			// plus the two 16-wide arrows and their two 16 margins, so width minus it is the
			// spacer's share. For 4 pages that is 88, and an offset of 0.5 moves the dot left by
			// half the spacer width.
			ViewCompat.setTranslationX(view, -positionOffset * (width - DensityUtil.dp2px(getContext(), 8 * (mCount - 1) + 64)));
		}
		
		// On a step forward of exactly one page, the dot that was moving is pinned at its full
		// left shift. On a step back it returns to 0. Jumps of more than one page leave the
		// earlier dot as it was.
		if (position == (mLastPosition + 1)) {
			view = getChildAt(mLastPosition + 2);
			if (view != null) {
				ViewCompat.setTranslationX(view, -(width - DensityUtil.dp2px(getContext(), 8 * (mCount - 1) + 64)));
			}
		} else if (position == (mLastPosition - 1)) {
			view = getChildAt(mLastPosition + 2);
			if (view != null) {
				ViewCompat.setTranslationX(view, 0);
			}
		}
		mLastPosition = position;
	}
	
}
