/*
 * Shows the pull-to-refresh header. Scroll updates shift a prompt text and size a BeaizrView curve
 * by how far the header is pulled open. A separate refreshing flag makes the loading text win over
 * the pull prompts. reset collapses the curve and puts the text back in place.
 */
package com.calvator.car.widget;

import android.annotation.TargetApi;
import android.content.Context;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvator.car.R;

public class BeaizrLoadingLayout extends LinearLayout {
	private TextView tvRefresh;
	private BeaizrView beaizrView;
	
	private int mScrollY;
	private boolean isRefreshing = false;
	
	public BeaizrLoadingLayout(Context context) {
		super(context);
		init(context);
	}
	
	public BeaizrLoadingLayout(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	init(context);
    }
	
	@TargetApi(11)
	public BeaizrLoadingLayout(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	init(context);
    }
	
	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.daze_beaizr_refresh_view_layout, this);
		tvRefresh = findViewById(R.id.tvRefresh);
		beaizrView = findViewById(R.id.beaizrView);
	}
	
	/**
	 * The pulled distance is maxScrollY - mScrollY after clamping. With max 400 and scrollY 80, it
	 * is 320. The text moves down 160, and the curve gets height 480. Because 80 is below 400 / 4,
	 * the release prompt shows.
	 */
	public void onScrollChanged(int scrollY, int maxScrollY) {
		mScrollY = scrollY;
        
        if (mScrollY < 0) {
            mScrollY = 0;
        } else if (mScrollY > maxScrollY) {
            mScrollY = maxScrollY;
        }
        
        if (tvRefresh != null) {
            // Integer division happens before the float translation, so odd distances lose half a
            // pixel.
            ViewCompat.setTranslationY(tvRefresh, (maxScrollY - mScrollY) / 2);
            if (mScrollY < maxScrollY / 4) {
            	tvRefresh.setText("松开可以刷新");
            } else {
            	tvRefresh.setText("下拉刷新");
            }
            // Checked last so the loading text overrides whichever pull prompt was just set.
            if (isRefreshing) {
            	tvRefresh.setText("加载中...");
            }
        }
        
        if (beaizrView != null) {
        	ViewGroup.LayoutParams vglp = beaizrView.getLayoutParams();
    		vglp.height = (maxScrollY - mScrollY) * 3 / 2;
    		beaizrView.setLayoutParams(vglp);
    		beaizrView.setnHeight((maxScrollY - mScrollY) * 3 / 2);
    		beaizrView.postInvalidate();
        }
        
	}
	
	public boolean isRefreshing() {
		return isRefreshing;
	}
	
	public void setIsRefreshing(boolean isRefreshing) {
		// Setting false leaves the loading text in place until the next onScrollChanged replaces
		// it.
		if (tvRefresh != null && isRefreshing) {
    		tvRefresh.setText("加载中...");
    	}
		this.isRefreshing = isRefreshing;
	}
	
	/**
	 * Only the layout height is zeroed, not the curve height passed through setnHeight.
	 */
	public void reset() {
		if (beaizrView != null) {
			ViewGroup.LayoutParams vglp = beaizrView.getLayoutParams();
    		vglp.height = 0;
    		beaizrView.setLayoutParams(vglp);
    	}
		if (tvRefresh != null) {
    		ViewCompat.setTranslationY(tvRefresh, 0);
    	}
	}
	
	public int getmScrollY() {
		return mScrollY;
	}
	
}
