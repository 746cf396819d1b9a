/*
 * WebView that passes scroll changes to one optional listener and settles touch conflicts with a
 * scrolling parent. A press claims the gesture. Each move then keeps it here if the finger has
 * travelled further sideways than vertically from the press point, and gives it back to the parent
 * otherwise. The WebView's own touch handling still sees every event.
 */
package com.calvator.car.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import app.util.LogUtils;

/**
 * 
* ClassName: NoScrollWebView 
* @Description: 横向滑动时阻止父控件拦截触摸事件的浏览器
 */
public class NoScrollWebView extends WebView {
	
	/**
	 * Null until setScrollViewListener is called; a new call replaces the old listener.
	 */
	private ScrollViewListener scrollViewListener = null;
	
	/**
	 * Distances from the press point, recomputed on each move.
	 */
	private float offsetx,offsety;
	private float startx,starty;

	public NoScrollWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
		super(context, attrs, defStyleAttr, privateBrowsing);
	}

	public NoScrollWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public NoScrollWebView(Context context) {
		super(context);
	}

	public NoScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * @see android.view.View#onScrollChanged(int, int, int, int)
	 */
	@Override
	public void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(x, y, oldx, oldy);
		}
	}
	
	//处理滑动冲突
	@Override
	public boolean onTouchEvent(MotionEvent event){
		switch (event.getAction()) {  
        case MotionEvent.ACTION_DOWN:
        	// Claims the gesture at once so the parent cannot intercept before the direction is
        	// known.
        	getParent().requestDisallowInterceptTouchEvent(true);
        	startx=event.getX();
        	starty=event.getY();
        	LogUtils.logDebug("MotionEvent-webview按下");
            break;  
        case MotionEvent.ACTION_MOVE:
        	LogUtils.logDebug("MotionEvent-webview滑动");
        	offsetx=Math.abs(event.getX()-startx);
        	offsety=Math.abs(event.getY()-starty);
        	// Example: a press at (100, 200) followed by a move to (160, 220) gives 60 > 20 and
        	// keeps the parent out. A move to (110, 260) gives 10 < 60 and lets the parent
        	// intercept. Equal distances go to the parent.
        	if(offsetx>offsety){
        		getParent().requestDisallowInterceptTouchEvent(true);
        		LogUtils.logDebug("MotionEvent-屏蔽了父控件");
        	}else{
        		getParent().requestDisallowInterceptTouchEvent(false);
        		LogUtils.logDebug("MotionEvent-事件传递给父控件");
        	}
			break;
		}
		// The event is always passed on, so the WebView's own scrolling and clicks keep working,
		// and its result is returned.
		return super.onTouchEvent(event);
	}

	/**
	 * 监听ScrollView滚动
	 *
	 */
	public interface ScrollViewListener {
		void onScrollChanged(int x, int y, int oldx, int oldy);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}
}
