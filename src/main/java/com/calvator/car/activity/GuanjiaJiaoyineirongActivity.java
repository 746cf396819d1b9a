/*
 * Shows the trade details for a service request and a chosen provider, then places an order and
 * opens the payment screen. loadData reads both objects from the intent extras and fills the
 * views. If the provider already has a quote, the price field is locked to it; otherwise the user
 * types a price. The next button runs submit, which turns the price into hundredths and posts the
 * order on a background thread. On success it starts GuanjiaPayAactivity for a result; RESULT_OK
 * from it is passed back to this screen's caller, and this screen closes on any returned result.
 */
package com.calvator.car.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvator.car.R;
import com.calvator.car.model.FWProviderInfo;
import com.calvator.car.model.FWRequestInfo;
import com.calvator.car.model.RequestOrderPutResult;
import com.calvator.car.model.response.RequestOrderPutResponse;
import com.calvator.car.model.response.request.RequestOrderPutResquest;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.StringUtils;
import com.calvator.car.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class GuanjiaJiaoyineirongActivity extends BaseActivity implements ClickUtils.NoFastClickListener {

    private FWRequestInfo requestInfo;
    private FWProviderInfo providerInfo;
    private DisplayImageOptions options;
    private View page_loading;
    private ImageView ivLeft;
    private ImageView ivImg;
    private TextView tvCompanyName;
    private TextView tvServiceName;
    private EditText etServicePrice;// 服务价格
    private TextView tvNext;

    @Override
    protected void initView() {
        // The custom title feature must be requested before setContentView, otherwise Android
        // throws when the feature is requested.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.daze_guanjia_jiaoyineirong_layout);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.daze_title_layout);
        ivLeft = (ImageView) findViewById(R.id.ivLeft);
        ivLeft.setImageResource(R.drawable.daze_goback_24);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("交易内容");

        ivImg = (ImageView) findViewById(R.id.ivImg);
        tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
        tvServiceName = (TextView) findViewById(R.id.tvServiceName);
        etServicePrice = (EditText) findViewById(R.id.etServicePrice);
        tvNext = (TextView) findViewById(R.id.tvNext);
        page_loading = findViewById(R.id.page_loading);
    }

    @Override
    protected void loadData() {
        // Empty or failed image URLs show the default avatar, and loaded images are cached both in
        // memory and on disk.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.daze_default_avatar)
                .showImageOnFail(R.drawable.daze_default_avatar).cacheOnDisk(true).cacheInMemory(true).build();
        requestInfo = (FWRequestInfo) getIntent().getSerializableExtra("requestInfo");
        providerInfo = (FWProviderInfo) getIntent().getSerializableExtra("providerInfo");
        // Both extras are required, since every later step reads from them; the return stops the
        // rest of the method after finish.
        if (requestInfo == null || providerInfo == null) {
            ToastUtil.TextToast(this, "参数错误", Toast.LENGTH_SHORT, Gravity.CENTER);
            finish();
            return;
        }
        Integer quoteAmount = providerInfo.getQuoteAmount();
        // Quotes are held as integer hundredths, so 12050 is shown as "120.5". The field is
        // disabled so that submit sends exactly the quote.
        if (null != quoteAmount && quoteAmount.intValue() > 0) {
            etServicePrice.setText("" + quoteAmount.intValue() / 100f);
            etServicePrice.setEnabled(false);
        } else {
            etServicePrice.setText("");
            etServicePrice.setEnabled(true);
        }

        // The display name falls back to the requester's nickname, then to "--".
        String str = providerInfo.getName();
        if (StringUtils.isEmpty(str)) {
            str = requestInfo.getNickName();
        }
        tvCompanyName.setText(StringUtils.isEmpty(str) ? "--" : str);

        str = requestInfo.getServiceName();
        tvServiceName.setText(StringUtils.isEmpty(str) ? "--" : str);
        tvNext.setEnabled(true);

        // If neither URL is set, the loader gets an empty value and shows the default avatar.
        str = providerInfo.getImgUrl();
        if (StringUtils.isEmpty(str)) {
            str = requestInfo.getImgUrl();
        }
        mApplication.imageLoader.displayImage(str, ivImg, options);
    }

    @Override
    protected void setListener() {
        ClickUtils.setNoFastClickListener(ivLeft, this);
        ClickUtils.setNoFastClickListener(tvNext, this);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeft:
                finish();
                break;
            case R.id.tvNext:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Links the startActivityForResult call in onPostExecute to the check in onActivityResult.
     */
    private final int REQUEST_FOR_PAY = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the payment screen closes this one, but only RESULT_OK is forwarded.
        if (REQUEST_FOR_PAY == requestCode) {
            if (RESULT_OK == resultCode) {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    private void submit() {
        // Declared final so the anonymous AsyncTask below can capture it.
        final Integer nAmount;
        Integer qAmount = providerInfo.getQuoteAmount();
        // A missing or non-positive quote means the typed price must be used.
        if (null == qAmount || qAmount.intValue() <= 0) {// 没有报价信息
            String strPrice = etServicePrice.getText().toString();
            if (StringUtils.isEmpty(strPrice)) {
                ToastUtil.TextToast(this, "请输入价格", Toast.LENGTH_SHORT, Gravity.CENTER);
                return;
            } else {
                try {
                    // Converts to hundredths and truncates, e.g. "12.5" gives 1250. Non-numeric
                    // text throws and is reported as a wrong price.
                    nAmount = (int) (Float.parseFloat(strPrice) * 100);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.TextToast(this, "输入价格错误", Toast.LENGTH_SHORT, Gravity.CENTER);
                    return;
                }
            }
            // Rejects amounts that truncate to zero or below, e.g. "0.001" gives 0.1, which casts
            // to 0.
            if (nAmount == null || nAmount.intValue() <= 0) {
                ToastUtil.TextToast(this, "输入价格错误", Toast.LENGTH_SHORT, Gravity.CENTER);
                return;
            }
        } else {
            nAmount = qAmount;
        }

        // The loading overlay stays visible until onPostExecute hides it, whatever the outcome.
        page_loading.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, RequestOrderPutResponse>() {

            @Override
            protected RequestOrderPutResponse doInBackground(Void... params) {
                RequestOrderPutResquest req = new RequestOrderPutResquest();
                // The order carries the request code, the application's user identifiers, the
                // amount in hundredths, the service type and name, the city and the provider id.
                req.setParams(requestInfo.getCode(), mApplication.getpId(), mApplication.getId(), mApplication.getUserId_(), nAmount,
                        requestInfo.getServiceType().intValue(), requestInfo.getServiceName(), mApplication.getCityId(), providerInfo.getProviderId(), null);
                RequestOrderPutResponse res = null;
                try {
                    // A failed call leaves res null, which onPostExecute reports as a generic
                    // order failure.
                    res = mApplication.client.execute(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return res;
            }

            @Override
            protected void onPostExecute(RequestOrderPutResponse res) {
                super.onPostExecute(res);
                page_loading.setVisibility(View.GONE);
                // Success needs response code 0, and then data holding both orderId and orderNum.
                // Every other case shows the server's message if it has one, otherwise "下单失败".
                if (res != null && res.getCode() != null && res.getCode().intValue() == 0) {
                    RequestOrderPutResult mResult = res.getData();
                    if (mResult != null) {
                        Long orderId = mResult.getOrderId();
                        String orderNum = mResult.getOrderNum();
                        if (orderId != null && orderNum != null) {
                            Intent intent = new Intent(GuanjiaJiaoyineirongActivity.this, GuanjiaPayAactivity.class);
                            intent.putExtra("requestCode", requestInfo.getCode());
                            // The payment screen gets the amount in whole units as a float, e.g.
                            // 1250 becomes 12.5.
                            intent.putExtra("amount", nAmount / 100f);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("orderNum", orderNum);
                            startActivityForResult(intent, REQUEST_FOR_PAY);
                        } else {
                            ToastUtil.TextToast(GuanjiaJiaoyineirongActivity.this, !StringUtils.isEmpty(res.getMsg()) ? res.getMsg() : "下单失败",
                                    Toast.LENGTH_SHORT, Gravity.CENTER);
                        }
                    } else {
                        ToastUtil.TextToast(GuanjiaJiaoyineirongActivity.this, !StringUtils.isEmpty(res.getMsg()) ? res.getMsg() : "下单失败",
                                Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                } else {
                    ToastUtil.TextToast(GuanjiaJiaoyineirongActivity.this, res != null && !StringUtils.isEmpty(res.getMsg()) ? res.getMsg() : "下单失败",
                            Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            }
        }.execute();
    }
}
