/*
 * Shows a paged, pull-to-refresh list of recommended providers for the application's current city,
 * each page fetched in the background and appended to one shared list. Resuming the fragment or
 * pulling down starts over at page 1 with an empty list, while pulling up asks for the next page.
 * The task's result handler appends rows, ends the refresh animation and allows pull-up only while
 * fewer rows are held than the server's reported total. The adapter renders from that same list,
 * and each row's contact button opens the contact screen with that provider. After each appended
 * page the list view is resized to the summed height of all its rows.
 */
package com.calvator.car.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvator.car.KplusApplication;
import com.calvator.car.R;
import com.calvator.car.activity.LianxiguanjiaActivity;
import com.calvator.car.model.ProviderDetail;
import com.calvator.car.model.StrongService;
import com.calvator.car.model.json.CustomerstewardlistJson;
import com.calvator.car.model.response.CustomerstewardlistResponse;
import com.calvator.car.model.response.request.CustomerstewardlistRequest;
import com.calvator.car.util.StringUtils;
import com.calvator.car.util.ToastUtil;
import com.calvator.car.widget.pulltorefresh.library.PullToRefreshBase;
import com.calvator.car.widget.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuanjiaFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2 {
	private KplusApplication mApplication;
	private Context mContext;
	private LayoutInflater layoutInflater;
	/**
	 * Built lazily on the first row bind and reused by every later row.
	 */
	private DisplayImageOptions options;

	private PullToRefreshListView ptrListView;
	private ListView lvListView;

	private TuijianGuanjiaAdapter adapter;
	/**
	 * Null until the first non-empty page arrives, and cleared in place rather than replaced on
	 * pull-down, so the adapter always reads the current list.
	 */
	private List<ProviderDetail> tuijianList;

	private boolean isFirstLoad = true;
	private boolean needRefresh = false;
	/**
	 * One-based page index sent with each request; stepped back when a later page fails, so the
	 * failed page is asked for again on the next pull-up.
	 */
	private int nPageNum = 1;
	/**
	 * Total provider count reported by the server; zero means unknown and keeps pull-up disabled.
	 */
	private int nTotal;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		mApplication = (KplusApplication) ((Activity) mContext).getApplication();
		layoutInflater = inflater;

		View view = inflater.inflate(R.layout.daze_guanjia_fragment_layout, container, false);
		ptrListView = (PullToRefreshListView) view.findViewById(R.id.ptrListView);
		lvListView = ptrListView.getRefreshableView();
		ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ptrListView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
		ptrListView.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
		ptrListView.getLoadingLayoutProxy().setReleaseLabel("释放更新");
		ptrListView.getLoadingLayoutProxy().setRefreshingLabelIm("刷新成功");
		ptrListView.getLoadingLayoutProxy().setmEndLabel("刷新成功");
		ptrListView.setOnRefreshListener(GuanjiaFragment.this);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The first resume always loads; later resumes reload only while an outside caller has set
		// needRefresh to true, and nothing here sets it back to false.
		if (isFirstLoad) {
			refresh();
			isFirstLoad = false;
		} else {
			if (needRefresh) {
				refresh();
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-up is switched off until the response shows there are more rows to fetch.
		ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		nPageNum = 1;
		nTotal = 0;
		// The adapter exists whenever the list does, since both are created together in the result
		// handler.
		if (tuijianList != null) {
			tuijianList.clear();
			adapter.notifyDataSetChanged();
		}

		if (!StringUtils.isEmpty(mApplication.getCityId())) {
			customerstewardlistRequest();
		} else {
			// Without a city no request is sent, so the refresh state is ended here or the spinner
			// would stay visible.
			ptrListView.onRefreshComplete();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Any failed page rolls this back in the result handler; the city check inside the request
		// method may send nothing, and then the page number stays raised.
		nPageNum++;
		customerstewardlistRequest();
	}

	public void setNeedRefresh(boolean needRefresh) {
		this.needRefresh = needRefresh;
	}

	public void refresh() {
		// Skipping this while a refresh is already running keeps one resume from starting a second
		// overlapping load.
		if (!ptrListView.isRefreshing()) {
			ptrListView.setRefreshing(false);
		}
	}

	// 推荐管家
	private void customerstewardlistRequest() {
		if (!StringUtils.isEmpty(mApplication.getCityId())) {
			new AsyncTask<Void, Void, CustomerstewardlistResponse>() {
				@Override
				protected void onPostExecute(CustomerstewardlistResponse customerstewardlistResponse) {
					super.onPostExecute(customerstewardlistResponse);

					// Only code 0 counts as success; a null response means the request threw in
					// the background and is reported as a network error.
					if (customerstewardlistResponse != null && customerstewardlistResponse.getCode() != null
							&& customerstewardlistResponse.getCode() == 0) {
						CustomerstewardlistJson data = customerstewardlistResponse.getData();
						if (data != null) {
							// The total is kept from an earlier page when a response leaves it
							// out.
							if (data.getProvidersTotal() != null) {
								nTotal = data.getProvidersTotal();
							}
							List<ProviderDetail> listTemp = data.getProviders();
							// An empty page on a successful response is shown as a toast with the
							// server message, falling back to the network-error text.
							if (listTemp != null && !listTemp.isEmpty()) {
								if (tuijianList == null) {
									tuijianList = new ArrayList<ProviderDetail>();
								}
								tuijianList.addAll(listTemp);
								// The adapter is attached only once; later pages just notify it.
								if (adapter == null) {
									adapter = new TuijianGuanjiaAdapter();
									lvListView.setAdapter(adapter);
								}
								adapter.notifyDataSetChanged();
								// The list sits inside a container whose height is not fixed, so
								// it is resized to its full content after each new page.
								setListViewHeightBasedOnChildren(lvListView);
							} else {
								ToastUtil.TextToast(mContext,
										!StringUtils.isEmpty(customerstewardlistResponse.getMsg()) ? customerstewardlistResponse
												.getMsg() : "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER);
							}
						} else {
							ToastUtil.TextToast(mContext,
									!StringUtils.isEmpty(customerstewardlistResponse.getMsg()) ? customerstewardlistResponse
											.getMsg() : "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER);
						}
					} else {
						// Page 1 is never stepped below, so a failed first load is retried as page
						// 1.
						if (nPageNum > 1) {
							nPageNum--;
						}
						ToastUtil.TextToast(
								mContext,
								customerstewardlistResponse == null ? "网络异常" : !StringUtils
										.isEmpty(customerstewardlistResponse.getMsg()) ? customerstewardlistResponse
										.getMsg() : "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER);
					}
					if (ptrListView.isRefreshing()) {
						ptrListView.onRefreshComplete();
					}
					// With a total of 25 and 10 rows loaded, 10 < 25 enables pull-up; once all 25
					// are held, or the total is 0, only pull-down remains.
					if (nTotal > 0 && tuijianList != null && tuijianList.size() < nTotal) {
						ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
					} else {
						ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}

				@Override
				protected CustomerstewardlistResponse doInBackground(Void... voids) {
					CustomerstewardlistRequest request = new CustomerstewardlistRequest();
					CustomerstewardlistResponse response = null;
					try {
						// the butler type of this page (GuanjiaActivity's pager); type 1 when none is given
						request.setParams(mApplication.getCityId(),
								getArguments() == null ? 1L : getArguments().getLong("typeId", 1L), nPageNum);
						// Any exception leaves the response null, which the result handler shows
						// as a network error.
						response = mApplication.client.execute(request);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return response;
				}
			}.execute();
		}
	}

	/**
	 * Reads the outer list directly, so counts follow every add and clear once
	 * notifyDataSetChanged is called.
	 */
	class TuijianGuanjiaAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return tuijianList == null ? 0 : tuijianList.size();
		}

		@Override
		public Object getItem(int position) {
			return tuijianList == null || tuijianList.isEmpty() ? null : tuijianList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The row's views are cached in a map keyed by name and stored as the row's tag, so
			// recycled rows skip findViewById.
			Map<String, Object> holder = null;
			if (convertView == null) {
				holder = new HashMap<String, Object>();
				convertView = layoutInflater.inflate(R.layout.daze_tuijian_guanjia_item, parent, false);

				ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.ivPhoto);
				holder.put("ivPhoto", ivPhoto);
				TextView tvGuanjiaName = (TextView) convertView.findViewById(R.id.tvGuanjiaName);
				holder.put("tvGuanjiaName", tvGuanjiaName);
				ImageView ivRenzheng = (ImageView) convertView.findViewById(R.id.ivRenzheng);
				holder.put("ivRenzheng", ivRenzheng);
				ImageView ivBaozhengjin = (ImageView) convertView.findViewById(R.id.ivBaozhengjin);
				holder.put("ivBaozhengjin", ivBaozhengjin);
				TextView tvStrong = (TextView) convertView.findViewById(R.id.tvStrong);
				holder.put("tvStrong", tvStrong);
				TextView tvIntroduce = (TextView) convertView.findViewById(R.id.tvIntroduce);
				holder.put("tvIntroduce", tvIntroduce);
				TextView tvLianxiguanjia = (TextView) convertView.findViewById(R.id.tvLianxiguanjia);
				holder.put("tvLianxiguanjia", tvLianxiguanjia);

				convertView.setTag(holder);
			} else {
				holder = (HashMap<String, Object>) convertView.getTag();
			}

			final ProviderDetail providerDetail = tuijianList.get(position);

			ImageView ivPhoto = (ImageView) holder.get("ivPhoto");
			if (options == null) {
				options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
						.showImageOnLoading(R.drawable.daze_default_avatar).showImageOnFail(R.drawable.daze_default_avatar)
						.showImageForEmptyUri(R.drawable.daze_default_avatar).build();
			}
			mApplication.imageLoader.displayImage(providerDetail.getImage(), ivPhoto, options);

			TextView tvGuanjiaName = (TextView) holder.get("tvGuanjiaName");
			tvGuanjiaName.setText(StringUtils.isEmpty(providerDetail.getStoreName()) ? "--" : providerDetail
					.getStoreName());
			tvGuanjiaName.requestLayout();

			ImageView ivRenzheng = (ImageView) holder.get("ivRenzheng");
			ImageView ivBaozhengjin = (ImageView) holder.get("ivBaozhengjin");
			// Both badges are hidden first because recycled rows may still show them from an
			// earlier provider.
			ivRenzheng.setVisibility(View.GONE);
			ivBaozhengjin.setVisibility(View.GONE);
			// A status of 1 shows the first badge and a deposit of 1 the second; null or other
			// values leave them hidden.
			if (providerDetail.getStatus() != null && providerDetail.getStatus() == 1) {
				ivRenzheng.setVisibility(View.VISIBLE);
			}
			if (providerDetail.getDeposit() != null && providerDetail.getDeposit() == 1) {
				ivBaozhengjin.setVisibility(View.VISIBLE);
			}

			TextView tvStrong = (TextView) holder.get("tvStrong");
			// Names of services flagged strong are joined with commas, so flags true, false, true
			// on A, B, C give "A,C"; with none flagged the label shows "--".
			String strTemp = "";
			List<StrongService> strongServices = providerDetail.getServiceStrong();
			if (strongServices != null && !strongServices.isEmpty()) {
				for (StrongService strongService : strongServices) {
					if (strongService.getStrong() != null && strongService.getStrong()) {
						if (strTemp.equals("")) {
							strTemp += strongService.getName();
						} else {
							strTemp += "," + strongService.getName();
						}
					}
				}
			}
			tvStrong.setText("服务强项:" + (StringUtils.isEmpty(strTemp) ? "--" : strTemp));

			TextView tvIntroduce = (TextView) holder.get("tvIntroduce");
			// Hidden unless there is remark text, for the same recycling reason as the badges.
			tvIntroduce.setVisibility(View.GONE);
			if (!StringUtils.isEmpty(providerDetail.getRemark())) {
				tvIntroduce.setText(providerDetail.getRemark());
				tvIntroduce.setVisibility(View.VISIBLE);
			}

			TextView tvLianxiguanjia = (TextView) holder.get("tvLianxiguanjia");
			// The listener is replaced on every bind so a recycled row opens the provider now
			// shown, not the one it first held.
			tvLianxiguanjia.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mContext, LianxiguanjiaActivity.class);
					intent.putExtra("flag", "1101");
					intent.putExtra("providerDetail", providerDetail);
					startActivity(intent);
				}
			});

			return convertView;
		}
	}

	/**
	 * 用于重新计算ListView的高度，解决高度不固定的问题
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		// Called only after a non-empty page is added, so the count here is at least one.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			// Each row is built fresh with no recycled view, so every measure starts from a clean
			// layout.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px, since n rows have n
		// − 1 dividers between them.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

}
