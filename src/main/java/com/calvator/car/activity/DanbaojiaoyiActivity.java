/*
 * Builds a guaranteed-trade order for a steward chosen on an earlier screen. On start it fetches
 * the service types for the current city and shows them in a four-column grid, with one type
 * highlighted as the selection. It also fills the place-of-handling label from the app's city or
 * lets the user pick one. submit() validates the price, place, and selected index, converts yuan
 * to fen, and posts the order in an AsyncTask; success opens GuanjiaPayAactivity, and this screen
 * closes when that returns. serviceList and nCurrentServiceIndex are shared between the grid
 * adapter, the click listener, and the submit task.
 */
package com.calvator.car.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.calvator.car.R;
import com.calvator.car.asynctask.FWCityServiceTask;
import com.calvator.car.model.CityVehicle;
import com.calvator.car.model.FWCityService;
import com.calvator.car.model.GuanjiaInfo;
import com.calvator.car.model.RequestOrderPutResult;
import com.calvator.car.model.response.FWCityServiceResponse;
import com.calvator.car.model.response.RequestOrderPutResponse;
import com.calvator.car.model.response.request.RequestOrderPutResquest;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.StringUtils;
import com.calvator.car.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 担保交易下单页面
 */
public class DanbaojiaoyiActivity  extends BaseActivity implements ClickUtils.NoFastClickListener {
	private final int REQUEST_FOR_PAY = 1;
	/**
	 * Request code for CitySelectActivity; its result only updates the place label.
	 */
	private final int REQUEST_FOR_CITY = 2;
	
	/**
	 * Required extra; without it loadData finishes the screen before any network call.
	 */
	private GuanjiaInfo guanjiaInfo;
	
	private ImageView ivLeft;
	private GridView gvSeivices;
	private ImageView ivBanlidi;
	private TextView tvBanlidi;
	private EditText etDescribe, etPrice;
	private TextView tvPrice;
	private View tvSubmit;
	private View page_loading;
	
	@Override
	protected void initView() {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.daze_danbaojiaoyi_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.daze_title_layout);
		
		ivLeft = (ImageView)findViewById(R.id.ivLeft);
		ivLeft.setImageResource(R.drawable.daze_icon_goback);
		TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvTitle.setText("担保交易");
		
		gvSeivices = (GridView)findViewById(R.id.gvSeivices);
		etDescribe = (EditText)findViewById(R.id.etDescribe);
		etPrice = (EditText)findViewById(R.id.etPrice);
		tvPrice = (TextView)findViewById(R.id.tvPrice);
		tvSubmit = (View)findViewById(R.id.tvSubmit);
		page_loading = findViewById(R.id.page_loading);
		tvBanlidi = (TextView)findViewById(R.id.tvBanlidi);
		ivBanlidi = (ImageView)findViewById(R.id.ivBanlidi);
	}

	@Override
	protected void loadData() {
		guanjiaInfo = (GuanjiaInfo)getIntent().getSerializableExtra("guanjiaInfo");
		if(guanjiaInfo == null) {
			ToastUtil.TextToast(this, "参数错误", Toast.LENGTH_SHORT, Gravity.CENTER);
			finish();
		}else{
			// Must be set before the service request returns, because ServiceAdapter.getView
			// inflates grid cells with it.
			layoutInflater = LayoutInflater.from(this);
			
			// Runs asynchronously; the grid is filled later in the task's onPostExecute.
			getCityService();
			String cityName = mApplication.getCityName();
			// With no app city name, the label is left empty and clickable with its arrow shown;
			// otherwise it shows the city fixed and is disabled so it cannot be changed.
			if(StringUtils.isEmpty(cityName)) {
				tvBanlidi.setText("");
				ivBanlidi.setVisibility(View.VISIBLE);
				tvBanlidi.setEnabled(true);
			}else{
				tvBanlidi.setText(cityName);
				ivBanlidi.setVisibility(View.GONE);
				tvBanlidi.setEnabled(false);
			}
		}
	}

	@Override
	protected void setListener() {
		ClickUtils.setNoFastClickListener(ivLeft, this);
		ClickUtils.setNoFastClickListener(tvSubmit, this);
		ClickUtils.setNoFastClickListener(tvBanlidi, this);
		
		etPrice.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				float price = 0;
				try {
					price = Float.parseFloat(etPrice.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				tvPrice.setText("￥" + price);
			}
		});
		
		//seviceList listener
		gvSeivices.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ignores out-of-range positions and taps on the already selected cell;
				// notifyDataSetChanged redraws so the highlight moves.
				if(position >= 0 && position < serviceList.size() && nCurrentServiceIndex != position) {
					nCurrentServiceIndex = position;
					serviceAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onNoFastClick(View v) {
		switch (v.getId()) {
		case R.id.ivLeft:
			finish();
			break;

		case R.id.tvSubmit:	//提交
			submit();
			break;

		case R.id.tvBanlidi:	//办理地
			// Passes fromType 5 and the current city name to the picker.
			Intent intent = new Intent(this, CitySelectActivity.class);
			intent.putExtra("fromType", 5);
			intent.putExtra("cityName", mApplication.getCityName());
			startActivityForResult(intent, REQUEST_FOR_CITY);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_FOR_PAY:
			finish();
			break;
		case REQUEST_FOR_CITY:
			if (resultCode == RESULT_OK) {
				// Only the first selected city's name is used, and only the label text changes.
				ArrayList<CityVehicle> listTemp = data.getParcelableArrayListExtra("selectedCity");
				if (listTemp != null && !listTemp.isEmpty()) {
					tvBanlidi.setText(listTemp.get(0).getName());
				}
			}
			break;
		}
	}
	
	private LayoutInflater layoutInflater;
	/**
	 * Reads the activity's serviceList and nCurrentServiceIndex directly, so it must be notified
	 * after either one changes.
	 */
	class ServiceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return serviceList == null ? 0 : serviceList.size();
		}

		@Override
		public Object getItem(int position) {
			return serviceList == null ? null : serviceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item id is 0; the click listener relies on position instead.
			return 0;
		}

		@SuppressWarnings("unchecked")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, Object> holder;
			// A map stored as the view tag caches the name TextView so recycled cells skip
			// findViewById.
			if(convertView == null) {
				holder = new HashMap<String, Object>();
				convertView = layoutInflater.inflate(R.layout.daze_service_gridview_item, parent, false);
				TextView tvName = (TextView)convertView.findViewById(R.id.tvName);
				holder.put("tvName", tvName);
				convertView.setTag(holder);
			} else {
				holder = (Map<String, Object>)convertView.getTag();
			}
			
			TextView tvName = (TextView)holder.get("tvName");
			tvName.setText(serviceList.get(position).getName());

			// The selected cell is drawn orange-red with white text; all others are white with
			// black text.
			if(nCurrentServiceIndex == position) {
				tvName.setBackgroundColor(getResources().getColor(R.color.daze_orangered5));
				tvName.setTextColor(getResources().getColor(R.color.daze_white));
			}else {
				tvName.setBackgroundColor(getResources().getColor(R.color.daze_white));
				tvName.setTextColor(getResources().getColor(R.color.daze_black));
			}
			return convertView;
		}
		
	}
	
	/**
	 * Starts at 0, so the first service is selected as soon as the list loads.
	 */
	private int nCurrentServiceIndex = 0;
	private List<FWCityService> serviceList;
	private ServiceAdapter serviceAdapter;
	//获取当前城市的服务类型
	private void getCityService() {
		page_loading.setVisibility(View.VISIBLE);
		new FWCityServiceTask(mApplication){
			@Override
			protected void onPostExecute(FWCityServiceResponse response) {
				page_loading.setVisibility(View.GONE);
				
				if(response != null && response.getCode() != null && response.getCode().intValue() == 0) {
					// The list is replaced on each response; the adapter is created once, and the
					// grid height is recomputed before the redraw.
					serviceList = response.getData().getList();
					if(serviceList != null && serviceList.size() > 0) {
						if(serviceAdapter == null) {
							serviceAdapter = new ServiceAdapter();
							gvSeivices.setAdapter(serviceAdapter);
						}
						setGridViewHeightBasedOnChildren(gvSeivices);
						serviceAdapter.notifyDataSetChanged();
					} else {
						// An empty list or a failed request closes the screen, since an order
						// cannot be placed without a service.
						ToastUtil.TextToast(DanbaojiaoyiActivity.this, "获取服务失败", Toast.LENGTH_SHORT, Gravity.CENTER);
						finish();
					}
				} else {
					ToastUtil.TextToast(DanbaojiaoyiActivity.this, "获取服务失败", Toast.LENGTH_SHORT, Gravity.CENTER);
					finish();
				}
			}
			
		}.execute();
	}
	
	private void submit() {
		final long lPrice;	//lPrice是分为单位
		final float price;	//price是元为单位
		String strPrice = etPrice.getText().toString();
		if(StringUtils.isEmpty(strPrice)) {
			ToastUtil.TextToast(this, "请输入价格", Toast.LENGTH_SHORT, Gravity.CENTER);
			return;
		} else {
			float fPrice = 0;
			try {
				fPrice = Float.parseFloat(strPrice);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(fPrice < 0 || Math.abs(fPrice) < 0.0001) {	//price为0是错误的
				ToastUtil.TextToast(this, "输入价格错误", Toast.LENGTH_SHORT, Gravity.CENTER);
				return;
			}
			price = fPrice;
			// Yuan to fen, rounded to the nearest fen. For example, 12.5 becomes 1250.
			lPrice = Math.round(fPrice * 100);
		}
		
		//服务地
		String nameABBR = tvBanlidi.getText().toString();
		// Only checks that the label is non-empty.
		if(StringUtils.isEmpty(nameABBR)) {
			ToastUtil.TextToast(this, "请选择办理地", Toast.LENGTH_SHORT, Gravity.CENTER);
			return;
		}
		
		//服务项目index
		if(nCurrentServiceIndex < 0) {
			ToastUtil.TextToast(this, "请选择服务项目", Toast.LENGTH_SHORT, Gravity.CENTER);
			return;
		}
		
		page_loading.setVisibility(View.VISIBLE);
		new AsyncTask<Void, Void, RequestOrderPutResponse>() {

			@Override
			protected RequestOrderPutResponse doInBackground(Void... params) {
				RequestOrderPutResponse response = null;
				try {
					// The index is read when the background task runs, so it reflects the
					// selection at that moment.
					FWCityService fwcs = serviceList.get(nCurrentServiceIndex);
					
					RequestOrderPutResquest request = new RequestOrderPutResquest();
					request.setParams(null, mApplication.getpId(), mApplication.getId(), mApplication.getUserId_(), 
							(int)(lPrice), 
							fwcs.getId(), 
							fwcs.getName(),
							mApplication.getCityId(), 
							guanjiaInfo.getProviderDetail().getId(), 
							etDescribe.getText().toString());
					response = mApplication.client.execute(request);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return response;
			}

			@Override
			protected void onPostExecute(RequestOrderPutResponse response) {
				super.onPostExecute(response);
				page_loading.setVisibility(View.GONE);
				
				// Uses the same success rule as in BuyServiceActivity: code 0, non-null data, and
				// both orderId and orderNum, with the server message or "下单失败" otherwise.
				if(response != null && response.getCode() != null && response.getCode().intValue() == 0) {
					RequestOrderPutResult data = response.getData();
					if(data != null) {
						Long orderId = data.getOrderId();
						String orderNum = data.getOrderNum();
						if(orderId != null && orderNum != null) {
							Intent intent = new Intent(DanbaojiaoyiActivity.this, GuanjiaPayAactivity.class);
							intent.putExtra("requestCode", data.getRequestCode());
							intent.putExtra("amount", price);
							intent.putExtra("orderId", orderId);
							intent.putExtra("orderNum", orderNum);
							intent.putExtra("from", "DanbaojiaoyiActivity");
							// Uses REQUEST_FOR_PAY so onActivityResult closes this screen after
							// payment.
							startActivityForResult(intent, REQUEST_FOR_PAY);
						} else {
							String msg = "下单失败";
							if(!StringUtils.isEmpty(response.getMsg())) {
								msg = response.getMsg();
							}
							ToastUtil.TextToast(DanbaojiaoyiActivity.this, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
						}
					} else {
						String msg = "下单失败";
						if(!StringUtils.isEmpty(response.getMsg())) {
							msg = response.getMsg();
						}
						ToastUtil.TextToast(DanbaojiaoyiActivity.this, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
					}
				} else {
					String msg = "下单失败";
					if(response != null && !StringUtils.isEmpty(response.getMsg())) {
						msg = response.getMsg();
					}
					ToastUtil.TextToast(DanbaojiaoyiActivity.this, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
				}
			}
			
		}.execute();
	}
	
	/**
	 * 解决GridView无法正常显示的问题
	 * 
	 * @param gridView
	 */
	private void setGridViewHeightBasedOnChildren(GridView gridView) {
		// 获取gridView对应的Adapter
		ListAdapter listAdapter = gridView.getAdapter();
		// With no adapter set there is nothing to measure, and the height is left unchanged.
		if (listAdapter == null) {
			return;
		}

		// 固定列宽，有多少列
		int col = 4;// 列数
		// 行数 = 项数 / 列数，有余数时再加一行
		int rows = listAdapter.getCount() / col;
		// Ceiling division: 10 items over 4 columns gives 2 rows with remainder 2, so 3 rows.
		if (listAdapter.getCount() % col != 0) {
			rows++;
		}
		// totalHeight = 行数*行高
		int totalHeight = 0;
		for (int i = 0; i < rows; i++) {
			// Each row is assumed to be 48dp, converted to pixels by dip2px.
			totalHeight += dip2px(this, 48.0F);
		}

		// With 3 rows the height becomes 3 × dip2px(48) plus 2 × dip2px(1) for the gaps between
		// rows.
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// 最后加上行之间的间距 (间距 * (行数 - 1))
		params.height = dip2px(this, 1.0F) * (rows - 1) + totalHeight;
		// params.height最后得到整个GridView完整显示需要的高度
		gridView.setLayoutParams(params);
	}

}
