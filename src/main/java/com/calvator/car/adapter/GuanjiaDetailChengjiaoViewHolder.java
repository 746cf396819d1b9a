/*
 * Shows the service providers tied to a request inside one item of a parent list, with a header
 * label chosen by type. setValue copies the given providers into a local list that the nested
 * adapter reads, refreshes the adapter, and then sets the inner ListView's height to the sum of
 * its rows so every row fits. Each row's dial, chat, deal and deposit views carry the phone or the
 * provider as a tag and register this holder as their no-fast-click listener. Rows for providers
 * that are neither ordered nor abandoned read the request status, so setRequestInfo must come
 * before setValue.
 */
package com.calvator.car.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calvator.car.KplusApplication;
import com.calvator.car.R;
import com.calvator.car.model.FWProviderInfo;
import com.calvator.car.model.FWRequestInfo;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuanjiaDetailChengjiaoViewHolder extends
		ViewHolder<List<FWProviderInfo>> {
	public static final int TYPE_JIEDAN = 1;
	public static final int TYPE_CHENGJIAO = 2;
	/**
	 * Defaults to the accepted-order label; call setType before setValue to switch labels.
	 */
	private int type = TYPE_JIEDAN;

	private Context context;
	private KplusApplication mApp;
	private DisplayImageOptions options;
	private TextView tvChengjiaoLabel;
	private TextView tvChengjiaoBaojiaCount;
	private ListView lvCanyuFuwushang;
	/**
	 * Shared with ProviderInfoAdapter; setValue replaces its contents instead of the reference, so
	 * the adapter always reads the same list.
	 */
	private List<FWProviderInfo> providerInfos;
	private ProviderInfoAdapter providerInfoAdapter;
	private LayoutInflater layoutInflater;
	private FWRequestInfo requestInfo;

	public GuanjiaDetailChengjiaoViewHolder(Context context, View itemView,
			ClickUtils.NoFastClickListener clickListener) {
		super(itemView, clickListener);
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		mApp = (KplusApplication) ((Activity) context).getApplication();
		// Falls back to the default avatar when the URL is empty or the load fails, and caches in
		// memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.daze_default_avatar)
				.showImageOnFail(R.drawable.daze_default_avatar).cacheInMemory(true)
				.cacheOnDisk(true).build();
		tvChengjiaoLabel = (TextView) findView(R.id.tvChengjiaoLabel);
		tvChengjiaoBaojiaCount = (TextView) findView(R.id.tvChengjiaoBaojiaCount);
		lvCanyuFuwushang = (ListView) findView(R.id.lvCanyuFuwushang);

		providerInfos = new ArrayList<FWProviderInfo>();
		providerInfoAdapter = new ProviderInfoAdapter();
		lvCanyuFuwushang.setAdapter(providerInfoAdapter);
	}

	@Override
	public void setValue(int position, List<FWProviderInfo> object) {
		// For TYPE_CHENGJIAO the count text is cleared; for TYPE_JIEDAN it is left as is, so the
		// caller fills it through getTvChengjiaoBaojiaCount.
		if (type == TYPE_CHENGJIAO) {
			tvChengjiaoLabel.setText("成交的管家");
			tvChengjiaoBaojiaCount.setText("");
		} else if (type == TYPE_JIEDAN) {
			tvChengjiaoLabel.setText("接单的管家");
		}
		// A null list leaves the previous rows and height in place.
		if (object != null) {
			providerInfos.clear();
			providerInfos.addAll(object);
			providerInfoAdapter.notifyDataSetChanged();
			// Must run after providerInfos is filled, because it builds every row straight from
			// the adapter.
			setListViewHeight();
		}
	}

	class ProviderInfoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return providerInfos == null ? 0 : providerInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return providerInfos == null || providerInfos.isEmpty() ? null
					: providerInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are looked up by string key, so the keys used when storing and when reading
			// must match exactly.
			Map<String, Object> holder;
			if (convertView == null) {
				holder = new HashMap<String, Object>();

				convertView = layoutInflater
						.inflate(
								R.layout.daze_guanjia_canyufuwushang_item_layout,
								parent, false);
				ImageView ivPhoto = (ImageView) convertView
						.findViewById(R.id.ivPhoto);
				holder.put("ivPhoto", ivPhoto);

				TextView tvProviderName = (TextView) convertView
						.findViewById(R.id.tvProviderName);
				holder.put("tvProviderName", tvProviderName);

				TextView tvBaojiaPrice = (TextView) convertView
						.findViewById(R.id.tvBaojiaPrice);
				holder.put("tvBaojiaPrice", tvBaojiaPrice);

				TextView tvServiceConut = (TextView) convertView
						.findViewById(R.id.tvServiceConut);
				holder.put("tvServiceConut", tvServiceConut);
				RatingBar rbEvaluation = (RatingBar) convertView
						.findViewById(R.id.rbEvaluation);
				holder.put("rbEvaluation", rbEvaluation);
				TextView tvScore = (TextView) convertView
						.findViewById(R.id.tvScore);
				holder.put("tvScore", tvScore);
				TextView tvState = (TextView) convertView
						.findViewById(R.id.tvState);
				holder.put("tvState", tvState);
				TextView tvDial = (TextView) convertView
						.findViewById(R.id.tvDial);
				holder.put("tvDial", tvDial);
				TextView tvOpenIm = (TextView) convertView
						.findViewById(R.id.tvOpenIm);
				holder.put("tvOpenIm", tvOpenIm);
				TextView tvJiaoyi = (TextView) convertView
						.findViewById(R.id.tvJiaoyi);
				holder.put("tvJiaoyi", tvJiaoyi);
				View operationLayout = (View) convertView
						.findViewById(R.id.operationLayout);
				holder.put("operationLayout", operationLayout);
				ImageView ivBaozhengjin = (ImageView) convertView
						.findViewById(R.id.ivBaozhengjin);
				holder.put("ivBaozhengjin", ivBaozhengjin);
				convertView.setTag(holder);
			} else {
				// The tag is always the map stored above for views this adapter inflated.
				holder = (Map<String, Object>) convertView.getTag();
			}

			FWProviderInfo providerInfo = providerInfos.get(position);
			ImageView ivPhoto = (ImageView) holder.get("ivPhoto");
			mApp.imageLoader.displayImage(providerInfo.getImgUrl(), ivPhoto,
					options);
			TextView tvProviderName = (TextView) holder.get("tvProviderName");
			String name = providerInfo.getName();
			tvProviderName.setText(StringUtils.isEmpty(name) ? "--" : name);
			TextView tvBaojiaPrice = (TextView) holder.get("tvBaojiaPrice");
			Integer quoteAmount = providerInfo.getQuoteAmount();
			// The quote is held in cents and shown as yuan, e.g. 12345 gives "￥123.45" and 12300
			// gives "￥123.0"; null or zero shows the not-quoted text.
			tvBaojiaPrice
					.setText(quoteAmount == null || quoteAmount <= 0 ? "未报价"
							: "￥" + quoteAmount / 100f);
			TextView tvServiceConut = (TextView) holder.get("tvServiceConut");
			// The assess count is shown as the service count, with null shown as 0.
			Integer accessNum = providerInfo.getAssessNum();
			tvServiceConut.setText("已服务"
					+ (accessNum == null ? 0 : accessNum) + "次");
			RatingBar rbEvaluation = (RatingBar) holder.get("rbEvaluation");
			Integer score = providerInfo.getScore();
			// The same score drives both the stars and the number, and null becomes 0.
			rbEvaluation.setRating(score == null ? 0 : score);
			TextView tvScore = (TextView) holder.get("tvScore");
			tvScore.setText(score == null ? "0" : score + "");
			TextView tvJiaoyi = (TextView) holder.get("tvJiaoyi");
			// Hidden first because a recycled row may still show it; only the last branch below
			// can make it visible again.
			tvJiaoyi.setVisibility(View.GONE);
			TextView tvState = (TextView) holder.get("tvState");
			// Precedence is fixed: an order flag of "T" wins over abandoned, and abandoned wins
			// over quoted or unquoted.
			if (providerInfo.getIsOrder() != null
					&& providerInfo.getIsOrder().equals("T")) {
				tvState.setText("已成交");
			} else if (providerInfo.getAbandoned() != null
					&& providerInfo.getAbandoned()) {
				// An abandoned provider that had quoted keeps its price and gets the abandoned
				// state; without a quote, the price slot itself shows the abandoned text.
				if (quoteAmount != null && quoteAmount > 0) {
					tvBaojiaPrice.setText("￥" + quoteAmount / 100f); 
					tvState.setText("已放弃");
				} else {
					tvBaojiaPrice.setText("已放弃");
					tvState.setText("");
				}

			} else {
				if (quoteAmount != null && quoteAmount > 0) {
					// requestInfo must be set here; a status of "4" keeps the deal view hidden.
					if (!requestInfo.getStatus().equals("4"))
						tvJiaoyi.setVisibility(View.VISIBLE);
					tvBaojiaPrice.setText("￥" + quoteAmount / 100f);
					tvState.setText("已报价");
				} else {
					if (!requestInfo.getStatus().equals("4"))
						tvJiaoyi.setVisibility(View.VISIBLE);
					tvBaojiaPrice.setText("未报价");
					tvState.setText("");
				}
			}

			TextView tvDial = (TextView) holder.get("tvDial");
			// Tags carry what the click handler reads: the phone string for dialing, the provider
			// object for chat and deal.
			tvDial.setTag(providerInfo.getPhone());
			ClickUtils.setNoFastClickListener(tvDial,
					GuanjiaDetailChengjiaoViewHolder.this);
			TextView tvOpenIm = (TextView) holder.get("tvOpenIm");
			tvOpenIm.setTag(providerInfo);
			ClickUtils.setNoFastClickListener(tvOpenIm,
					GuanjiaDetailChengjiaoViewHolder.this);
			tvJiaoyi.setTag(providerInfo);
			ClickUtils.setNoFastClickListener(tvJiaoyi,
					GuanjiaDetailChengjiaoViewHolder.this);
			ImageView ivBaozhengjin = (ImageView) holder.get("ivBaozhengjin");
			// Reset before the check so a recycled row does not keep the badge; only a deposit
			// value of 1 shows it.
			ivBaozhengjin.setVisibility(View.GONE);
			if (providerInfo.getDeposit() != null
					&& providerInfo.getDeposit() == 1) {
				ivBaozhengjin.setVisibility(View.VISIBLE);
			}
			ClickUtils.setNoFastClickListener(ivBaozhengjin,
					GuanjiaDetailChengjiaoViewHolder.this);

			return convertView;
		}

	}

	/**
	 * Builds each row fresh with no recycled view, measures it unconstrained and sums the heights,
	 * then adds one divider between each pair of rows. For example, 3 rows of 100px with a 2px
	 * divider give 300 + 2*2 = 304, and an empty list gives 0 through the Math.max. Each call
	 * inflates every row again, on top of the rows the ListView draws itself.
	 */
	public void setListViewHeight() {
		ListAdapter listAdapter = lvCanyuFuwushang.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, lvCanyuFuwushang);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			// Relies on the ListView already having layout params from the item layout it was
			// inflated into.
			ViewGroup.LayoutParams params = lvCanyuFuwushang.getLayoutParams();
			params.height = totalHeight
					+ (lvCanyuFuwushang.getDividerHeight() * Math.max(0, listAdapter
							.getCount() - 1));
			lvCanyuFuwushang.setLayoutParams(params);
		}

	}

	/**
	 * Converts dp to pixels with rounding, e.g. 10dp at density 2.75 gives 27.5 + 0.5, truncated
	 * to 28.
	 */
	protected int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public void setRequestInfo(FWRequestInfo requestInfo) {
		this.requestInfo = requestInfo;
	}

	/**
	 * Exposed so the caller can set the count text, which setValue does not fill for TYPE_JIEDAN.
	 */
	public TextView getTvChengjiaoBaojiaCount() {
		return tvChengjiaoBaojiaCount;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
