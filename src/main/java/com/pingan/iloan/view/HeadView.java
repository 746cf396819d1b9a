/*
 * Provides a title bar inflated into itself, with left and right buttons or texts, a center title
 * shown as text or image, and a notification badge. Every clickable child routes to onClick, which
 * maps the view id to one of three callbacks on the registered OnTitleBarClickListener. The left
 * and right callbacks receive the names last stored by onHeader. onHeader sets up the bar from
 * string flags and an optional JSON string, and the setters then change single parts by toggling
 * which view of each text/icon pair is visible.
 */
package com.pingan.iloan.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanora.iloanlib.MResource;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadView extends FrameLayout implements View.OnClickListener {
	/**
	 * Root returned by inflate with this as parent, which is this view itself, so hiding it hides
	 * the whole bar.
	 */
	private View headView;
	/**
	 * Kept for the resource lookups in onClick and the icon setters.
	 */
	private Context context;

	private TextView tvLeft;
	private TextView tvTitle;
	private ImageView imgTitle;
	private TextView tvRight;
	private TextView tvNotification;
	private ImageButton leftImgBtn;
	private ImageButton rightImgBtn;
	
	/**
	 * Names handed to the listener on left or right clicks; they are null until onHeader runs.
	 */
	private String leftCallback;
	private String rightCallback;

	private OnTitleBarClickListener onTitleBarClickListener;

	public HeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		initView(context);
	}

	private void initView(Context context) {
		// Attaches the layout to this FrameLayout, so the lookups below search this view's
		// children.
		headView = LayoutInflater.from(context).inflate(
				MResource.getIdByName(context, "layout", "iloan_head_view"),
				this);

		tvLeft = (TextView) headView.findViewById(MResource.getIdByName(
				context, "id", "left_header_textview"));
		leftImgBtn = (ImageButton) headView.findViewById(MResource
				.getIdByName(context, "id", "back_btn"));

		tvTitle = (TextView) headView.findViewById(MResource.getIdByName(
				context, "id", "center_title_loan_textview"));
		imgTitle = (ImageView) headView.findViewById(MResource.getIdByName(
				context, "id", "center_title_loan_imageview"));

		tvRight = (TextView) headView.findViewById(MResource.getIdByName(
				context, "id", "right_header_textview"));
		
		tvNotification = (TextView) headView.findViewById(MResource.getIdByName(
				context, "id", "right_header_notification"));
		
		rightImgBtn = (ImageButton) headView.findViewById(MResource
				.getIdByName(context, "id", "right_header_btn"));

		// All six views share this handler, and onClick tells them apart by id.
		tvLeft.setOnClickListener(this);
		leftImgBtn.setOnClickListener(this);
		tvTitle.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		tvNotification.setOnClickListener(this);
		rightImgBtn.setOnClickListener(this);

	}

	public void onHeader(String title, String hasback, String backCallBackName,
			String rightText, String rightImg, String exCallBackName, String data) {
		// Delegates with a null left image, which keeps the back button's current background.
		onHeader(title, hasback, null, backCallBackName, rightText, rightImg, exCallBackName, data);
	}
	/**
	 * 调起header 只是用于调用H5js回调版本
	 */
	public void onHeader(String title, String hasback, Drawable leftImg, String backCallBackName,
			String rightText, String rightImg, String exCallBackName, String data) {

		// Stored even when null, replacing any names from an earlier call.
		leftCallback = backCallBackName;
		rightCallback = exCallBackName;

		setTitle(title);

		// Only the exact string "true" shows the back button; null or any other value hides it.
		if ("true".equals(hasback)) {
			if (leftImg != null) {
				leftImgBtn.setBackgroundDrawable(leftImg);
			}
			leftImgBtn.setVisibility(View.VISIBLE);
		} else {
			leftImgBtn.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(rightText)) {
			tvRight.setText(rightText);
			tvRight.setVisibility(View.VISIBLE);
		} else if (TextUtils.isEmpty(rightText)) {
			tvRight.setVisibility(View.GONE);
		}
		
		// Malformed JSON is logged, and the bar and badge stay as they were. For example,
		// {"isFullScreen":"true","msgCount":"3"} hides the bar and shows a badge reading 3.
		if (!TextUtils.isEmpty(data)) {
			JSONObject dataJson;
			try {
				dataJson = new JSONObject(data);
				
				String isFullscreen = dataJson.optString("isFullScreen");
				//如果是全屏状态则隐藏自己
				if ("true".equals(isFullscreen)) {
					// Nothing in this method makes the bar visible again when the flag is absent,
					// so a hidden bar stays hidden on later calls.
					headView.setVisibility(View.GONE);
				}
				
				String msgCount = dataJson.optString("msgCount");
				// A count of "0", or an empty one, hides the badge; any other text, even
				// non-numeric, is shown as it is.
				if (!TextUtils.isEmpty(msgCount) && !"0".equals(msgCount)) {
					tvNotification.setVisibility(View.VISIBLE);
					tvNotification.setText(msgCount);
				}else {
					tvNotification.setVisibility(View.GONE);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	public void setTitle(String title) {
		// Text and image titles are exclusive. A null or empty title clears the text but keeps the
		// text view visible.
		imgTitle.setVisibility(View.GONE);
		tvTitle.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		} else {
			tvTitle.setText("");
		}
	}

	public void setTitleImg(int resImgId) {
		imgTitle.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.GONE);
		imgTitle.setImageResource(resImgId);
	}

	public void setLeftIcon(int iconResId) {
		// The icon is set as the button's background, not its image, and the left text is hidden.
		Drawable leftImg = context.getResources().getDrawable(iconResId);
		leftImgBtn.setBackgroundDrawable(leftImg);
		leftImgBtn.setVisibility(View.VISIBLE);
		tvLeft.setVisibility(View.GONE);
	}

	public void setLeftText(String leftName) {
		tvLeft.setText(leftName);
		tvLeft.setVisibility(View.VISIBLE);
		leftImgBtn.setVisibility(View.GONE);
	}

	public void setLeftInvisiable() {
		tvLeft.setVisibility(View.GONE);
		leftImgBtn.setVisibility(View.GONE);
	}

	public void setRightIcon(int iconResId) {
		// Unlike setRightText, this leaves the right text view's visibility unchanged.
		Drawable leftImg = context.getResources().getDrawable(iconResId);
		rightImgBtn.setBackgroundDrawable(leftImg);
		rightImgBtn.setVisibility(View.VISIBLE);
	}

	public void setRightText(String rightName) {
		tvRight.setText(rightName);
		tvRight.setVisibility(View.VISIBLE);
		rightImgBtn.setVisibility(View.GONE);
	}

	public void setRightInvisiable() {
		tvRight.setVisibility(View.GONE);
		rightImgBtn.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Ids are looked up by name on every click. The two left views map to onClickLeftButton,
		// and the three right views, including the badge, map to onClickRightButton.
		int id = v.getId();

		if (id == MResource.getIdByName(context, "id", "back_btn")) {
			// Clicks that arrive before a listener is set are ignored.
			if (onTitleBarClickListener != null) {
				onTitleBarClickListener.onClickLeftButton(leftCallback);
			}
		} else if (id == MResource.getIdByName(context, "id",
				"left_header_textview")) {
			if (onTitleBarClickListener != null) {
				onTitleBarClickListener.onClickLeftButton(leftCallback);
			}
		} else if (id == MResource.getIdByName(context, "id",
				"center_title_loan_textview")) {
			if (onTitleBarClickListener != null) {
				onTitleBarClickListener.onClickTitleText();
			}
		} else if (id == MResource.getIdByName(context, "id", "right_header_btn")) {
			if (onTitleBarClickListener != null) {
				onTitleBarClickListener.onClickRightButton(rightCallback);
			}
		} else if (id == MResource.getIdByName(context, "id",
				"right_header_textview")) {
			if (onTitleBarClickListener != null) {
				onTitleBarClickListener.onClickRightButton(rightCallback);
			}
		}else if (id == MResource.getIdByName(context, "id",
				"right_header_notification")) {
			if (onTitleBarClickListener != null) {
				onTitleBarClickListener.onClickRightButton(rightCallback);
			}
		}
	}

	public void setOnTitleBarClickListener(
			OnTitleBarClickListener onTitleBarClickListener) {
		// Only one listener is held: a new one replaces the old, and null turns callbacks off.
		this.onTitleBarClickListener = onTitleBarClickListener;
	}

	/**
	 * 返回TitleListener
	 * 
	 * @return OnTitleBarClickListener
	 */
	public OnTitleBarClickListener getOnTitleBarClickListener() {
		return onTitleBarClickListener;
	}

	/**
	 * 内部点击事件，对应每个按钮请实现此方法
	 * 
	 * */
	public static interface OnTitleBarClickListener {
		/**
		 * Receives the name stored by onHeader, which is null if onHeader has not run.
		 */
		void onClickLeftButton(String callBackName);

		void onClickRightButton(String callBackName);

		void onClickTitleText();

	}
}
