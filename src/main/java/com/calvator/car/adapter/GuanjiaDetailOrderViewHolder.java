/*
 * Fills an order summary item from a request's order info: order number, creation time and amount,
 * with placeholders for missing values. Each setValue also hides all comment-related views. The
 * edit-comment view is wired once in the constructor to this holder's no-fast-click handling.
 */
package com.calvator.car.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calvator.car.KplusApplication;
import com.calvator.car.R;
import com.calvator.car.model.FWOrderInfo;
import com.calvator.car.model.FWRequestInfo;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.StringUtils;

public class GuanjiaDetailOrderViewHolder extends ViewHolder<FWRequestInfo> {
	private KplusApplication mApp;
	
	private TextView tvOrderNumber;
	private TextView tvOrderCreateTime;
	private TextView tvOrderAmount;
	private TextView tvNoComment;
	private TextView tvOrderComment;
	private TextView tvEditComment;
	private View commentView;
	private View llEditComment;
	private View devider8;
	
	private String remark;
	public GuanjiaDetailOrderViewHolder(Context context, View itemView,
			ClickUtils.NoFastClickListener clickListener) {
		super(itemView, clickListener);
		mApp = (KplusApplication) ((Activity) context).getApplication();
		tvOrderNumber = (TextView) findView(R.id.tvOrderNumber);
		tvOrderCreateTime = (TextView) findView(R.id.tvOrderCreateTime);
		tvOrderAmount = (TextView) findView(R.id.tvOrderAmount);
		tvNoComment=(TextView)findView(R.id.tvNoComment);
		tvOrderComment=(TextView)findView(R.id.tvOrderComment);
		tvEditComment = (TextView) findView(R.id.tvEditComment);
		commentView=findView(R.id.commentView);
		llEditComment=findView(R.id.llEditComment);
		devider8=findView(R.id.devider8);
		
		// Registered once here, because this view belongs to the holder for its whole life and
		// needs no rebinding on reuse.
		ClickUtils.setNoFastClickListener(tvEditComment, this);
	}

	@Override
	public void setValue(int position, FWRequestInfo object) {
		// Both the request and its order info must be non-null.
		FWOrderInfo orderInfo = object.getOrderInfo();
		String orderNo = orderInfo.getOrderNum();
		tvOrderNumber.setText(StringUtils.isEmpty(orderNo) ? "--" : orderNo);
		String orderTime = orderInfo.getCreateTime();
		tvOrderCreateTime.setText(StringUtils.isEmpty(orderTime) ? "--" : orderTime);
		Integer amount = orderInfo.getAmount();
		// Amounts are in cents, e.g. 5000 shows "￥50.0"; a null amount shows "￥--".
		if (amount == null) {
			tvOrderAmount.setText("￥--");
		}else {
			tvOrderAmount.setText("￥"+(amount/100f));
		}
		
		// Hidden on every bind so a reused holder never shows comment views left visible from an
		// earlier bind.
		commentView.setVisibility(View.GONE);
		llEditComment.setVisibility(View.GONE);
		devider8.setVisibility(View.GONE);
		tvOrderComment.setVisibility(View.GONE);
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
}
