/*
 * Shows one service offered by a provider. It reads providerId, cityId and serviceId from the
 * launching intent and fetches the provider detail on a background task. From that detail it picks
 * the service whose id matches serviceId, drops stopped services from the provider's list and
 * fills three view holders. The buttons dial the provider's phone once a confirmation screen
 * returns RESULT_OK, open a chat with the provider, or pass guanjiaInfo and serviceDetailInfo to
 * BuyServiceActivity. Opening a chat depends on the IM login state: when not logged in, it logs in
 * with stored credentials or fetches them first, and registers a receiver whose login broadcast
 * later opens the chat; onPause unregisters that receiver.
 */
package com.calvator.car.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.login.YWLoginState;
import com.calvator.car.KplusApplication;
import com.calvator.car.R;
import com.calvator.car.adapter.ServiceSummaryViewHolder;
import com.calvator.car.adapter.ShopIntroductionViewHolder;
import com.calvator.car.adapter.ShopSummaryViewHolder;
import com.calvator.car.model.GuanjiaInfo;
import com.calvator.car.model.ProviderDetail;
import com.calvator.car.model.ProviderInfo;
import com.calvator.car.model.ProviderServiceDetail;
import com.calvator.car.model.UserOpenIm;
import com.calvator.car.model.response.GetUserOpenImResponse;
import com.calvator.car.model.response.ProvidersDetailResponse;
import com.calvator.car.model.response.request.GetUserOpenImRequest;
import com.calvator.car.model.response.request.ProvidersDetailRequest;
import com.calvator.car.util.BroadcastReceiverUtil;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.StringUtils;
import com.calvator.car.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务购买
 *
 */
public class GuanjiaServiceActivity extends BaseActivity implements ClickUtils.NoFastClickListener, BroadcastReceiverUtil.BroadcastListener {
    private ImageView ivLeft;
    private ImageView ivRight;
    private TextView tvTitle;
    private View serviceSummary;
    private ServiceSummaryViewHolder serviceSummaryViewHolder;
    private View shopSummary;
    private ShopSummaryViewHolder shopSummaryViewHolder;
    private View shopIntroduction;
    private ShopIntroductionViewHolder shopIntroductionViewHolder;
    private View dialBtn;
    private View consultantBtn;
    private View buyBtn;

    /**
     * Identify the provider, city and service to show; set once in loadData from intent extras,
     * with 0 as the default for the two long values.
     */
    private String providerId;
    private long cityId;
    private long serviceId;
    /**
     * Set from every detail response whose code is 0, so a refresh replaces it, and a response
     * with no data sets it to null.
     */
    private GuanjiaInfo guanjiaInfo;
    /**
     * The provider's services after getShopDetail has removed every entry whose stoped value is 1.
     */
    private List<ProviderServiceDetail> providerServiceDetails;
    /**
     * Listens for the IM login broadcast; it is non-null only from registration in openIm or
     * getOpenImParams until onPause clears it.
     */
    private BroadcastReceiver receiver;
    /**
     * True from onPause until onResume; it keeps a credential response that arrives while paused
     * from registering a receiver that onPause would never remove.
     */
    private boolean paused;
    private View page_loading;
    /**
     * The provider service whose serviceId equals serviceId; while it stays null, updateUI leaves
     * the title and the service summary untouched.
     */
    private ProviderServiceDetail serviceDetailInfo;

    @Override
    protected void initView() {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.daze_guanjia_service_activity);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.daze_title_layout);
        ivLeft = (ImageView) findViewById(R.id.ivLeft);
        ivLeft.setImageResource(R.drawable.daze_icon_goback);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        ivRight.setImageResource(R.drawable.daze_icon_refresh);
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        serviceSummary = findViewById(R.id.serviceSummary);
        serviceSummaryViewHolder = new ServiceSummaryViewHolder(serviceSummary, this);

        shopSummary = findViewById(R.id.shopSummary);
        shopSummaryViewHolder = new ShopSummaryViewHolder(this, shopSummary, this);
        shopSummaryViewHolder.setShowGuanzhu(false);

        shopIntroduction = findViewById(R.id.shopIntroduction);

        shopIntroductionViewHolder = new ShopIntroductionViewHolder(shopIntroduction, this);
        dialBtn = findViewById(R.id.dialBtn);
        consultantBtn = findViewById(R.id.consultantBtn);
        buyBtn = findViewById(R.id.buyBtn);
        page_loading = findViewById(R.id.page_loading);
    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();
        providerId = intent.getStringExtra("providerId");
        cityId = intent.getLongExtra("cityId", 0);
        serviceId = intent.getLongExtra("serviceId", 0);
        if (!StringUtils.isEmpty(providerId) && serviceId > 0) {
            getShopDetail();
        } else {
            ToastUtil.TextToast(this, "参数错误", Toast.LENGTH_SHORT, Gravity.CENTER);
            finish();
        }
    }

    @Override
    protected void setListener() {
        ClickUtils.setNoFastClickListener(ivLeft, this);
        ClickUtils.setNoFastClickListener(ivRight, this);
        ClickUtils.setNoFastClickListener(dialBtn, this);
        ClickUtils.setNoFastClickListener(consultantBtn, this);
        ClickUtils.setNoFastClickListener(buyBtn, this);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeft:
                finish();
                break;
            case R.id.dialBtn:
                // Confirmation is shown only once a provider with a non-empty phone number has
                // loaded.
                if (guanjiaInfo == null || guanjiaInfo.getProviderDetail() == null
                        || StringUtils.isEmpty(guanjiaInfo.getProviderDetail().getPhone())) {
                    ToastUtil.TextToast(this, "缺少电话号码", Toast.LENGTH_SHORT, Gravity.CENTER);
                } else {
                    Intent intent = new Intent(this, AlertDialogActivity.class);
                    intent.putExtra("alertType", 2);
                    intent.putExtra("message", "是否拨打号码" + guanjiaInfo.getProviderDetail().getPhone());
                    startActivityForResult(intent, REQUEST_FOR_DIAL);
                }
                break;
            case R.id.consultantBtn:
                // An application id of 0 counts as not logged in, so the user is sent to the login
                // screen instead of to chat.
                if (mApplication.getId() == 0) {
                    startActivity(new Intent().setClassName(this, KplusApplication.LOGIN_SCREEN));
                } else if (guanjiaInfo != null) {
                    openIm();
                }
                break;
            case R.id.buyBtn:
                // Hands the loaded provider and the selected service to the purchase screen as
                // extras.
                Intent intent = new Intent(this, BuyServiceActivity.class);
                intent.putExtra("guanjiaInfo", guanjiaInfo);
                intent.putExtra("serviceDetailInfo", serviceDetailInfo);
                startActivity(intent);
                break;
            case R.id.ivRight:
                getShopDetail();
                break;
        }
    }

    /**
     * Request code that onActivityResult matches to recognise the result of the dial confirmation.
     */
    private final int REQUEST_FOR_DIAL = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FOR_DIAL:
                    try {
                        // Opens the dialer with the number filled in rather than placing the call;
                        // an exception while building or starting the intent is printed and
                        // ignored.
                        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + guanjiaInfo.getProviderDetail().getPhone()));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void onReceiverBroadcast(Intent data) {
        if (data != null) {
            String action = data.getAction();
            if (action != null && action.equals("android.kplus.car.action.login.ali")) {
                String openUserId = guanjiaInfo.getProviderDetail().getOpenUserId();
                if (!StringUtils.isEmpty(openUserId)) {
                    if(!mApplication.getOpenImUsers().containsKey(openUserId)){
                        ProviderInfo providerInfo = new ProviderInfo();
                        providerInfo.setOpenUserId(openUserId);
                        providerInfo.setName(guanjiaInfo.getProviderDetail().getName());
                        providerInfo.setImage(guanjiaInfo.getProviderDetail().getImage());
                        mApplication.getOpenImUsers().put(openUserId, providerInfo);
                        mApplication.dbCache.saveProviderInfo(providerInfo);
                    }
                    Intent intent = mApplication.mYWIMKIT.getChattingActivityIntent(openUserId, "YOUR_OPENIM_APP_KEY");
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (receiver != null) {
            BroadcastReceiverUtil.unRegisterReceiver(getApplicationContext(), receiver);
            receiver = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    /**
     * Reads guanjiaInfo without a null check, so callers must have loaded it first. The
     * introduction block is shown when either a remark or an address is present; for example, an
     * address with an empty remark still shows it.
     */
    private void updateUI() {
        if (serviceDetailInfo != null) {
            tvTitle.setText(serviceDetailInfo.getName() != null ? serviceDetailInfo.getName() : "");
            serviceSummaryViewHolder.setValue(0, serviceDetailInfo);
        }
        shopSummaryViewHolder.setShowGuanzhu(false);
        shopSummaryViewHolder.setValue(0, guanjiaInfo);

        ProviderDetail providerDetail = guanjiaInfo.getProviderDetail();
        if (providerDetail != null
                && (!StringUtils.isEmpty(providerDetail.getRemark()) || !StringUtils.isEmpty(providerDetail.getAddress()))) {
            shopIntroduction.setVisibility(View.VISIBLE);
            shopIntroductionViewHolder.setShowLabel(false);
            shopIntroductionViewHolder.setValue(0, guanjiaInfo);
        } else {
            shopIntroduction.setVisibility(View.GONE);
        }
    }

    /**
     * Branches on the IM login state. When logged in, the chat opens at once; while a login is in
     * progress, only a toast is shown. Otherwise it logs in with the stored credentials after
     * registering for the login broadcast, or it fetches the credentials first when either one is
     * empty.
     */
    private void openIm() {
        ProviderDetail providerDetail = guanjiaInfo.getProviderDetail();
        if (providerDetail != null) {
            String openUserId = providerDetail.getOpenUserId();
            if (StringUtils.isEmpty(openUserId)) {
                ToastUtil.TextToast(this, "缺少用户信息", Toast.LENGTH_SHORT, Gravity.CENTER);
            } else if (mApplication.mYWIMKIT.getIMCore().getLoginState() == YWLoginState.success) {
                mApplication.setContactProfileCallback();
                if(!mApplication.getOpenImUsers().containsKey(openUserId)){
                    ProviderInfo providerInfo = new ProviderInfo();
                    providerInfo.setOpenUserId(openUserId);
                    providerInfo.setName(guanjiaInfo.getProviderDetail().getName());
                    providerInfo.setImage(guanjiaInfo.getProviderDetail().getImage());
                    mApplication.getOpenImUsers().put(openUserId, providerInfo);
                    mApplication.dbCache.saveProviderInfo(providerInfo);
                }
                Intent intent = mApplication.mYWIMKIT.getChattingActivityIntent(openUserId, "YOUR_OPENIM_APP_KEY");
                startActivity(intent);
            } else if (mApplication.mYWIMKIT.getIMCore().getLoginState() == YWLoginState.logining) {
                ToastUtil.TextToast(this, "正在开启聊天，请稍候", Toast.LENGTH_SHORT, Gravity.CENTER);
            } else {
                String userId = mApplication.getOpenImUserId();
                String passWord = mApplication.getOpenImPassWord();
                if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(passWord)) {
                    getOpenImParams();
                } else {
                    // Registers only once, so a receiver left over from an earlier tap is reused.
                    if (receiver == null) {
                        receiver = BroadcastReceiverUtil.createBroadcastReceiver(this);
                        BroadcastReceiverUtil.registerReceiver(getApplicationContext(), "android.kplus.car.action.login.ali", receiver);
                    }
                    mApplication.initTaobao();
                    mApplication.loginTaobao(userId, passWord);
                }
            }
        }
    }

    /**
     * Requests IM credentials for the current user id off the main thread; an exception during the
     * request leaves the result null, which onPostExecute reports with a default message.
     */
    private void getOpenImParams() {
        new AsyncTask<Void, Void, GetUserOpenImResponse>() {

            @Override
            protected GetUserOpenImResponse doInBackground(Void... params) {
                GetUserOpenImRequest request = new GetUserOpenImRequest();
                request.setParams(mApplication.getId());
                GetUserOpenImResponse response = null;
                try {
                    response = mApplication.client.execute(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return response;
            }

            @Override
            protected void onPostExecute(GetUserOpenImResponse result) {
                // Success needs code 0 and both credentials non-empty. Both are stored on the
                // application, so later openIm calls log in without making this request.
                if (result != null && result.getCode() != null && result.getCode() == 0) {
                    UserOpenIm data = result.getData();
                    if (data != null && !StringUtils.isEmpty(data.getOpenUserid())
                            && !StringUtils.isEmpty(data.getOpenPassword())) {
                        // No receiver is registered if the activity was paused while the request
                        // ran, because onPause has already run and would not remove it; the login
                        // still starts.
                        if (receiver == null && !paused) {
                            receiver = BroadcastReceiverUtil.createBroadcastReceiver(GuanjiaServiceActivity.this);
                            BroadcastReceiverUtil.registerReceiver(getApplicationContext(), "android.kplus.car.action.login.ali", receiver);
                        }
                        mApplication.setOpenImUserId(data.getOpenUserid());
                        mApplication.setOpenImPassWord(data.getOpenPassword());
                        mApplication.initTaobao();
                        mApplication.loginTaobao(data.getOpenUserid(), data.getOpenPassword());
                    } else {
                        ToastUtil.TextToast(GuanjiaServiceActivity.this,
                                StringUtils.isEmpty(result.getMsg()) ? "获取账户信息失败" : result.getMsg(), Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                } else {
                    ToastUtil.TextToast(GuanjiaServiceActivity.this, result != null && !StringUtils.isEmpty(result.getMsg()) ? result.getMsg() : "获取账户信息失败", Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            }
        }.execute();
    }

    /**
     * Shows the loading view, which onPostExecute hides on every outcome. The refresh button also
     * calls this, so each call replaces guanjiaInfo and, when a service matches,
     * serviceDetailInfo.
     */
    private void getShopDetail() {
        page_loading.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, ProvidersDetailResponse>() {

            @Override
            protected void onPostExecute(ProvidersDetailResponse response) {
                super.onPostExecute(response);
                page_loading.setVisibility(View.GONE);
                if (response != null && response.getCode() != null && response.getCode() == 0) {
                    guanjiaInfo = response.getData();
                    if (guanjiaInfo != null) {
                        providerServiceDetails = guanjiaInfo.getProviderServiceDetail();
                        if (providerServiceDetails != null && !providerServiceDetails.isEmpty()) {
                            // Stopped entries are gathered and removed after the loop, because
                            // removing them from the list during the for-each would throw
                            // ConcurrentModificationException; temp is allocated only when a
                            // stopped entry exists.
                            List<ProviderServiceDetail> temp = null;
                            for (ProviderServiceDetail psd : providerServiceDetails) {
                                if (psd.getStoped() != null && psd.getStoped() == 1) {
                                    if (temp == null) {
                                        temp = new ArrayList<ProviderServiceDetail>();
                                    }
                                    temp.add(psd);
                                }
                                // Matching also checks stopped entries, and when several entries
                                // share the id, the last one is kept.
                                if (psd.getServiceId() != null && psd.getServiceId() == serviceId) {
                                    serviceDetailInfo = psd;
                                }
                            }
                            if (temp != null && !temp.isEmpty()) {
                                providerServiceDetails.removeAll(temp);
                            }
                        }
                        updateUI();
                    } else {
                        ToastUtil.TextToast(GuanjiaServiceActivity.this,
                                StringUtils.isEmpty(response.getMsg()) ? "获取管家详情失败" : response.getMsg(), Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                } else {
                    ToastUtil.TextToast(GuanjiaServiceActivity.this, response != null && !StringUtils.isEmpty(response.getMsg()) ? response.getMsg() : "获取管家详情失败", Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            }

            @Override
            protected ProvidersDetailResponse doInBackground(Void... params) {
                ProvidersDetailRequest request = new ProvidersDetailRequest();
                // The city id and user id are sent as strings, so a user id of 0 goes as "0".
                request.setParams(providerId, cityId + "", mApplication.getId() + "");
                // Any exception from the request leaves this null, which onPostExecute treats as a
                // failure.
                ProvidersDetailResponse response = null;
                try {
                    response = mApplication.client.execute(request);
                } catch (Exception e) {
                }
                return response;
            }
        }.execute();
    }
}
