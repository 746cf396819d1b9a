/*
 * Base screen that installs a custom title bar and gives subclasses thin wrappers to set its
 * title, its left and right buttons and its click listener. Resource ids are resolved by name at
 * runtime through MResource, and the bar's color comes from a stored preference.
 */
package com.pingan.iloan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.quanora.iloanlib.MResource;
import com.pingan.core.happy.utils.SharedPreferencesUtil;
import com.pingan.iloan.view.HeadView;
import com.pingan.iloan.web.js.PABaseActivity;

public abstract class BaseHeaderActiivity extends PABaseActivity{
	protected HeadView headView;

	protected abstract int getLayoutResID();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme and the custom-title feature must be applied before setContentView, because
		// the platform throws if a window feature is requested after content is set.
		setTheme(MResource.getIdByName(getApplication(), "style", "iloan_activityTitlebarNoSearch"));

		// 使用自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// A failing layout inflation is only printed, so onCreate still goes on to install the
		// title bar.
		try {
			setContentView(getLayoutResID());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The custom title layout can only be installed after setContentView, and headView is
		// found inside it, so every setter below depends on this order.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, MResource.getIdByName(getApplication(), "layout", "iloan_head_view_base_header_activity"));
		headView = (HeadView) findViewById(MResource.getIdByName(getApplication(), "id", "headView"));
		
		// Falls back to #393939 when no color is stored; Color.parseColor throws
		// IllegalArgumentException for a malformed stored value.
		String titleBarColor = SharedPreferencesUtil.getValue(getApplication(), 
				"callback.preferences", "titlebarcolor", "#393939").toString();
		if (!TextUtils.isEmpty(titleBarColor)) {
			headView.setBackgroundColor(Color.parseColor(titleBarColor));
		}
	}
	
	/**
	 * Disables only the bar's back button; hideCoverHeadView enables it again.
	 */
	public void showCoverHeadView() {
		headView.findViewById(MResource.getIdByName(getApplication(), "id", "back_btn")).setEnabled(false);
	}

	public void hideCoverHeadView() {
		headView.findViewById(MResource.getIdByName(getApplication(), "id", "back_btn")).setEnabled(true);
	}

	/**
	 * 设置头内容是标题文字
	 * 
	 */
	protected void setHeaderTitle(String title) {
		headView.setTitle(title);
	}

	protected void setHeaderTitle(int resTitle) {
		headView.setTitle(getString(resTitle));
	}

	/**
	 * 设置头内容是标题图片
	 * 
	 */
	protected void setHeaderTitleImg(int resImgId) {
		headView.setTitleImg(resImgId);
	}

	/**
	 * 设置左侧按钮是图标
	 * 
	 * @param resIcon
	 */
	public void setHeaderLeftIcon(int resIcon) {
		headView.setLeftIcon(resIcon);
	}

	public void setHeaderLeftText(String leftText) {
		headView.setLeftText(leftText);
	}

	public void setHeaderLeftText(int text) {
		headView.setLeftText(getString(text));
	}

	/**
	 * 让左侧按钮区域不可见，即不可点击
	 */
	public void setHeaderLeftInvisiable() {
		headView.setLeftInvisiable();
	}

	/**
	 * 设置右侧按钮是图标
	 * 
	 * @param icon
	 */
	public void setHeaderRightIcon(int icon) {
		headView.setRightIcon(icon);
	}

	public void setHeaderRightText(String rightText) {
		headView.setRightText(rightText);
	}

	public void setHeaderRightText(int resRightText) {
		headView.setRightText(getString(resRightText));
	}

	/**
	 * 让右侧按钮区域不可见，即不可点击
	 */
	public void setHeaderRightInvisiable() {
		headView.setRightInvisiable();
	}

	public void setHeaderClickedListener(HeadView.OnTitleBarClickListener listener) {
		headView.setOnTitleBarClickListener(listener);
	}
}
