/*
 * Fills a bowl-shaped quadratic curve across the full display width. The curve's depth comes from
 * a height that BeaizrLoadingLayout sets before it calls postInvalidate.
 */
package com.calvator.car.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.calvator.car.R;

public class BeaizrView extends View {
	private int nScreenWidth;
	private int color;
	private int nHeight;
	
	private Path path;
	private Paint paint;
	
	public BeaizrView(Context context) {
		super(context);
		init(context);
	}

	public BeaizrView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BeaizrView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		// Takes the display width, not this view's measured width, so the curve always spans the
		// screen.
		nScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
		color = context.getResources().getColor(R.color.daze_translucence);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);
		paint.setColor(color);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Path path = new Path();
		path.moveTo(0, 0);
		// The control point sits at depth nHeight, and a quadratic curve's midpoint reaches half
		// of that. A height of 480 draws a bowl 240 deep.
		path.quadTo(nScreenWidth / 2, nHeight, nScreenWidth, 0);
		canvas.drawPath(path, paint);
		super.onDraw(canvas);
	}
	
	/**
	 * Only stores the value; the caller must invalidate to redraw.
	 */
	public void setnHeight(int nHeight) {
		this.nHeight = nHeight;
	}
	
}
