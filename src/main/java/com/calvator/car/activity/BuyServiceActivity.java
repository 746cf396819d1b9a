/*
 * Shows a steward's service for direct purchase, takes a price and a description from the user,
 * and places an order on a background thread. The GuanjiaInfo and ProviderServiceDetail extras are
 * read in loadData and stay in use up to the request. A live preview mirrors the typed price.
 * submit() checks the price and converts it to fen before starting an AsyncTask; a successful
 * response opens GuanjiaPayAactivity. When that payment screen returns, this screen closes.
 */
package com.calvator.car.activity;

import java.math.BigDecimal;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvator.car.R;
import com.calvator.car.model.GuanjiaInfo;
import com.calvator.car.model.ProviderDetail;
import com.calvator.car.model.ProviderServiceDetail;
import com.calvator.car.model.RequestOrderPutResult;
import com.calvator.car.model.response.RequestOrderPutResponse;
import com.calvator.car.model.response.request.RequestOrderPutResquest;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.StringUtils;
import com.calvator.car.util.ToastUtil;

/**
 * 管家服务详情的直接购买
 */
public class BuyServiceActivity  extends BaseActivity implements ClickUtils.NoFastClickListener {
	/**
	 * Request code for the payment screen; onActivityResult finishes this screen whenever this
	 * code comes back, whatever the result code is.
	 */
	private final int REQUEST_FOR_PAY = 1;
	
	/**
	 * Both extras must be present, because loadData finishes the screen if either is null;
	 * updateUI and submit dereference them without checks.
	 */
	private GuanjiaInfo guanjiaInfo;
	private ProviderServiceDetail serviceDetailInfo;
	
	private ImageView ivLeft;
	private TextView tvServiceName, tvBanlidi;
	private EditText etDescribe, etPrice;
	private TextView tvPrice;
	private TextView tvSubmit;
	/**
	 * Loading overlay, made visible just before the order request and hidden in onPostExecute.
	 */
	private View page_loading;
	
	@Override
	protected void initView() {
		// Android requires the custom title feature to be requested before setContentView, and its
		// layout is set with setFeatureInt afterwards.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.daze_buy_service_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.daze_title_layout);
		
		ivLeft = (ImageView)findViewById(R.id.ivLeft);
		ivLeft.setImageResource(R.drawable.daze_icon_goback);
		TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvTitle.setText("直接购买");
		
		tvServiceName = (TextView)findViewById(R.id.tvServiceName);
		tvBanlidi = (TextView)findViewById(R.id.tvBanlidi);
		etDescribe = (EditText)findViewById(R.id.etDescribe);
		etPrice = (EditText)findViewById(R.id.etPrice);
		tvPrice = (TextView)findViewById(R.id.tvPrice);
		tvSubmit = (TextView)findViewById(R.id.tvSubmit);
		page_loading = findViewById(R.id.page_loading);
	}

	@Override
	protected void loadData() {
		// These extra keys must match the ones the launching screen puts.
		guanjiaInfo = (GuanjiaInfo)getIntent().getSerializableExtra("guanjiaInfo");
		serviceDetailInfo = (ProviderServiceDetail)getIntent().getSerializableExtra("serviceDetailInfo");
		if(guanjiaInfo == null|| serviceDetailInfo == null) {
			ToastUtil.TextToast(this, "参数错误", Toast.LENGTH_SHORT, Gravity.CENTER);
			finish();
		}else{
			updateUI();
		}
	}

	@Override
	protected void setListener() {
		ClickUtils.setNoFastClickListener(ivLeft, this);
		ClickUtils.setNoFastClickListener(tvSubmit, this);
		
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
				// An empty or unparseable field keeps price at 0, so the preview reads "￥0.0";
				// typing "12.5" shows "￥12.5".
				float price = 0;
				try {
					price = Float.parseFloat(etPrice.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				tvPrice.setText("￥" + price);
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
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_FOR_PAY:
			// Whether payment succeeded or was cancelled, the order already exists, so this screen
			// simply closes.
			finish();
			break;
		}
	}
	
	private void updateUI() {
		String serviceName = serviceDetailInfo.getName();
		// A null or empty name is shown as the "--" placeholder.
		tvServiceName.setText(StringUtils.isEmpty(serviceName) ? "--" : serviceName);
		
		//办理地是选择该管家的市
		String name = null;
		// The provider detail may be null, in which case the location stays null and also shows
		// "--".
		ProviderDetail pd = guanjiaInfo.getProviderDetail();
		if(pd != null) {
			name = pd.getCityName();
		}
		tvBanlidi.setText(StringUtils.isEmpty(name) ? "--" : name);
		
		//参考价格
		Float price = serviceDetailInfo.getReferencePrice();
		// A null reference price leaves the field empty and the preview shows just "￥"; 12.5 shows
		// "12.5".
		etPrice.setText(price == null ? "" : (price + ""));
		tvPrice.setText("￥" + (price == null ? "" : (price + "")));
	}
	
	private void submit() {
		final long lPrice;	//lPrice是分为单位
		final float price;	//price是元为单位
		String strPrice = etPrice.getText().toString();
		if(StringUtils.isEmpty(strPrice)) {
			ToastUtil.TextToast(this, "请输入价格", Toast.LENGTH_SHORT, Gravity.CENTER);
			return;
		} else {
			// A parse failure leaves fPrice at 0, so the check below rejects bad text the same way
			// as zero.
			float fPrice = 0;
			try {
				fPrice = Float.parseFloat(strPrice);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Rejects negative prices and anything within 0.0001 of zero.
			if(fPrice < 0 || Math.abs(fPrice) < 0.0001) {	//price为0是错误的
				ToastUtil.TextToast(this, "输入价格错误", Toast.LENGTH_SHORT, Gravity.CENTER);
				return;
			}
			price = fPrice;
			// Building the BigDecimal from Float.toString keeps the decimal digits as printed,
			// movePointRight(2) turns yuan into fen, and longValue drops any remainder: "12.5"
			// becomes 1250, "12.345" becomes 1234.
			lPrice = new BigDecimal(Float.toString(fPrice)).movePointRight(2).longValue();
		}
		page_loading.setVisibility(View.VISIBLE);
		new AsyncTask<Void, Void, RequestOrderPutResponse>() {

			@Override
			protected RequestOrderPutResponse doInBackground(Void... params) {
				// Any exception while building or sending the request leaves response null, which
				// onPostExecute treats as a failure with the default message.
				RequestOrderPutResponse response = null;
				try {
					RequestOrderPutResquest request = new RequestOrderPutResquest();
					request.setParams(null, mApplication.getpId(), mApplication.getId(), mApplication.getUserId_(), 
							(int)(lPrice), 
							serviceDetailInfo.getServiceId(), 
							serviceDetailInfo.getName(), 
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
				
				// Success needs code 0, non-null data, and both orderId and orderNum; every other
				// path toasts the server message, or "下单失败" when that message is empty.
				if(response != null && response.getCode() != null && response.getCode().intValue() == 0) {
					RequestOrderPutResult data = response.getData();
					if(data != null) {
						Long orderId = data.getOrderId();
						String orderNum = data.getOrderNum();
						if(orderId != null && orderNum != null) {
							// The payment screen gets the amount in yuan plus the order
							// identifiers; it is started for REQUEST_FOR_PAY so this screen closes
							// when it returns.
							Intent intent = new Intent(BuyServiceActivity.this, GuanjiaPayAactivity.class);
							intent.putExtra("requestCode", data.getRequestCode());
							intent.putExtra("amount", price);
							intent.putExtra("orderId", orderId);
							intent.putExtra("orderNum", orderNum);
							intent.putExtra("from", "BuyServiceActivity");
							startActivityForResult(intent, REQUEST_FOR_PAY);
						} else {
							String msg = "下单失败";
							if(!StringUtils.isEmpty(response.getMsg())) {
								msg = response.getMsg();
							}
							ToastUtil.TextToast(BuyServiceActivity.this, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
						}
					} else {
						String msg = "下单失败";
						if(!StringUtils.isEmpty(response.getMsg())) {
							msg = response.getMsg();
						}
						ToastUtil.TextToast(BuyServiceActivity.this, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
					}
				} else {
					String msg = "下单失败";
					if(response != null && !StringUtils.isEmpty(response.getMsg())) {
						msg = response.getMsg();
					}
					ToastUtil.TextToast(BuyServiceActivity.this, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
				}
			}
			
		}.execute();
	}
}
