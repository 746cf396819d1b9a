/*
 * Recolors four icon-and-text hint pairs and three dividers in a header with a single color.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.view.fonts.IconFontTextView;

import app.ui.state.BaseStateView;

import app.fragment.ArgumentFragment;

public class IndexHeadHintHolder extends BaseStateView {

	private IconFontTextView iconHint1;
	
	private TextView textHint1;
	
	private IconFontTextView iconHint2;
	
	private TextView textHint2;
	
	private IconFontTextView iconHint3;
	
	private TextView textHint3;
	
	private IconFontTextView iconHint4;
	
	private TextView textHint4;
	
	private View divider1;
	
	private View divider2;
	
	private View divider3;
	
	/**
	 * A holder can be built from an activity or, through the second constructor, from a fragment.
	 */
	public IndexHeadHintHolder(BaseActivity activity, View contentView) {
		super(activity, contentView);
	}

	@Override
	public void findViews() {
		// The numbered ids pair up in order: odd ids are icons and even ids are texts.
		iconHint1 = (IconFontTextView) findView(R.id.index_head_hint1);
		textHint1 = (TextView) findView(R.id.index_head_hint2);
		
		iconHint2 = (IconFontTextView) findView(R.id.index_head_hint3);
		textHint2 = (TextView) findView(R.id.index_head_hint4);
		
		iconHint3 = (IconFontTextView) findView(R.id.index_head_hint5);
		textHint3 = (TextView) findView(R.id.index_head_hint6);
		
		iconHint4 = (IconFontTextView) findView(R.id.index_head_hint7);
		textHint4 = (TextView) findView(R.id.index_head_hint8);
		
		divider1 = findView(R.id.index_head_view1);
		divider2 = findView(R.id.index_head_view2);
		divider3 = findView(R.id.index_head_view3);
	}
	
	/**
	 * Expects a color value; the R.id.defaultcolor id is swapped for the white color resource
	 * before use.
	 */
	public void setHintColor(int color) {
		// defaultcolor is a marker value meaning white
		if (color == R.id.defaultcolor) {
			color = activity.getColorRes(R.color.white);
		}
		
		iconHint1.setTextColor(color);
		textHint1.setTextColor(color);
		iconHint2.setTextColor(color);
		textHint2.setTextColor(color);
		iconHint3.setTextColor(color);
		textHint3.setTextColor(color);
		iconHint4.setTextColor(color);
		textHint4.setTextColor(color);
		
		// The dividers take the same color as their background.
		divider1.setBackgroundColor(color);
		divider2.setBackgroundColor(color);
		divider3.setBackgroundColor(color);
	}

	public IndexHeadHintHolder(ArgumentFragment fragment, View contentView) {
		super(fragment, contentView);
	}

}
