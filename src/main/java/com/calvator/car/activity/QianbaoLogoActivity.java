/*
 * Splash screen that requests a redirect URL for the page extra and opens it in the app's web
 * screen. On the first run (stored first_qianbao not yet "false") the request is delayed 2000 ms
 * so the logo stays visible; later launches request at once. Every response path finishes the
 * activity.
 */
package com.calvator.car.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import com.calvator.car.KplusApplication;
import com.calvator.car.R;
import com.calvator.car.model.response.GetRedirectUrlResponse;
import com.calvator.car.model.response.request.GetRedirectUrlRequest;
import com.calvator.car.util.ToastUtil;

public class QianbaoLogoActivity extends BaseActivity{

	private final Handler mHandler = new Handler();

	@Override
	protected void initView() {
		setContentView(R.layout.activity_qianbao_logo);
	}

	@Override
	protected void loadData() {
		// The flag is written right after scheduling, so only the first launch is delayed even if
		// that launch is closed before the delay ends.
		String first = mApplication.dbCache.getValue("first_qianbao");
		if("false".equals(first)){
			
			String page = getIntent().getStringExtra("page");
			getRedirectUrl(page);
		}else {
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					String page = getIntent().getStringExtra("page");
					getRedirectUrl(page);
				}
			}, 2000);
			mApplication.dbCache.putValue("first_qianbao", "false");
		}

	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void onDestroy() {
		// Drops the delayed request if the activity closes within the 2000 ms.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	private void getRedirectUrl(final String page){
		
		new AsyncTask<Void, Void, GetRedirectUrlResponse>() {

			@Override
			protected GetRedirectUrlResponse doInBackground(Void... params) {
				
				GetRedirectUrlRequest req = new GetRedirectUrlRequest();
				// Sends the app id with the page, e.g. cninvest from the pay screen's deposit
				// button.
				req.setParams(mApplication.getId(), page);

				GetRedirectUrlResponse response = null;

				try {
					response = mApplication.client.execute(req);

				} catch (Exception e) {
					e.printStackTrace();
				}

				return response;
			}

			@Override
			protected void onPostExecute(GetRedirectUrlResponse response) {
				// Success opens KplusApplication.WEB_SCREEN by class name with the URL extra; a
				// server error shows its message and no response shows a generic toast.
				if((response != null) && (response.getCode() != null) && (response.getCode().intValue() == 0)){
					
					Intent intent = new Intent().setClassName(QianbaoLogoActivity.this, KplusApplication.WEB_SCREEN);
					intent.putExtra("URL", response.getData().getRedirectUrl());
					startActivity(intent);
				} else if(response != null){
					ToastUtil.makeShortToast(QianbaoLogoActivity.this, response.getMsg());
				} else {
					ToastUtil.makeShortToast(QianbaoLogoActivity.this, "获取地址失败，请稍后重试...");
				}
				// Finishing in every case leaves the web screen, or the previous screen, on top.
				finish();
			}
			
		}.execute();
	}
}
