/*
 * Shows a contact panel for a provider whose details arrive in the launching Intent, with up to
 * four option views shown according to a four-character flag string. Tapping the phone option
 * opens AlertDialogActivity for confirmation and, on RESULT_OK, hands the number to the system
 * dialer. Tapping the chat option checks the OpenIM login state in openIm and either opens a chat
 * at once or logs in first, fetching missing credentials off the main thread through
 * getOpenImParams. A successful login arrives as a broadcast in onReceiverBroadcast, which calls
 * startChatting, and the receiver field holds that registration until onDestroy.
 */
package com.calvator.car.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.alibaba.mobileim.login.YWLoginState;
import com.calvator.car.R;
import com.calvator.car.model.ProviderDetail;
import com.calvator.car.model.ProviderInfo;
import com.calvator.car.model.UserOpenIm;
import com.calvator.car.model.response.GetUserOpenImResponse;
import com.calvator.car.model.response.request.GetUserOpenImRequest;
import com.calvator.car.util.BroadcastReceiverUtil;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.EventAnalysisUtil;
import com.calvator.car.util.StringUtils;
import com.calvator.car.util.ToastUtil;

/**
 * @description:联系管家
 */
public class LianxiguanjiaActivity extends BaseActivity implements ClickUtils.NoFastClickListener, BroadcastReceiverUtil.BroadcastListener {

    /**
     * Option views are all hidden in initView and selectively shown by loadData from the flag
     * characters.
     */
    private View dianhuazixun;
    private View zaixianzixun;
    private View mianfeitijiaoxuqiu;
    private View quxiao;
    /**
     * Positional switch string from the Intent: characters 0 to 3 map, in order, to the four
     * option views above, and a '1' shows that view.
     */
    private String flag;
    //管家信息
    private ProviderDetail providerDetail;
    /**
     * Created on the first login attempt and then reused, so at most one registration exists; null
     * means there is nothing to unregister.
     */
    private BroadcastReceiver receiver;
    /**
     * Request code checked in onActivityResult to recognise the dial confirmation result.
     */
    private final int REQUEST_FOR_DIAL = 1;//拨打电话确认对话框

    /**
     * 来源于ToolsActivity，表示首页
     * 来源于TuijianguanjiaFragment，表示推荐管家
     */
    private String from;//来源，用于事件统计



    @Override
    protected void initView() {
        // Window features have to be requested before setContentView, so this call must stay
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.daze_lianxiguanjia_layout);

        // Each option starts GONE so that only the options enabled by flag ever appear.
        dianhuazixun = findViewById(R.id.dianhuazixun);
        dianhuazixun.setVisibility(View.GONE);
        zaixianzixun = findViewById(R.id.zaixianzixun);
        zaixianzixun.setVisibility(View.GONE);
        mianfeitijiaoxuqiu = findViewById(R.id.mianfeitijiaoxuqiu);
        mianfeitijiaoxuqiu.setVisibility(View.GONE);
        quxiao = findViewById(R.id.quxiao);
        quxiao.setVisibility(View.GONE);

    }

    @Override
    protected void loadData() {
        // from only selects analytics event names; null or any other value skips event logging.
        from = getIntent().getStringExtra("from");
        flag = getIntent().getStringExtra("flag");
        providerDetail = (ProviderDetail) getIntent().getSerializableExtra("providerDetail");
        // Without a flag or provider there is nothing to show, so the panel closes at once with
        // every option still hidden.
        if (StringUtils.isEmpty(flag) || providerDetail == null) {
            finish();
        } else {
            // Example: flag "1101" shows the phone, chat and last option and leaves the third
            // hidden; positions 0 to 3 are read directly.
            if (flag.charAt(0) == '1') {
                dianhuazixun.setVisibility(View.VISIBLE);
            }
            if (flag.charAt(1) == '1') {
                zaixianzixun.setVisibility(View.VISIBLE);
            }
            if (flag.charAt(2) == '1') {
                mianfeitijiaoxuqiu.setVisibility(View.VISIBLE);
            }
            if (flag.charAt(3) == '1') {
                quxiao.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void setListener() {
        // ClickUtils filters rapid repeat taps before they reach onNoFastClick.
        ClickUtils.setNoFastClickListener(dianhuazixun, this);
        ClickUtils.setNoFastClickListener(zaixianzixun, this);
        ClickUtils.setNoFastClickListener(mianfeitijiaoxuqiu, this);
        ClickUtils.setNoFastClickListener(quxiao, this);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.dianhuazixun:
                // The event ID depends on the source: the homepage-prefixed ID for ToolsActivity,
                // the plain one for TuijianguanjiaFragment.
                if (from != null) {
                    if (from.equals("ToolsActivity")) {
                        EventAnalysisUtil.onEvent(this,"homepage_facilitator_call","呼叫管家",null);
                    } else if (from.equals("TuijianguanjiaFragment")) {
                        EventAnalysisUtil.onEvent(this,"facilitator_call","呼叫管家",null);
                    }
                }
                // The confirmation dialog opens only when a number exists; otherwise a toast
                // explains and the panel stays open.
                if (StringUtils.isEmpty(providerDetail.getPhone())) {
                    ToastUtil.TextToast(this, "缺少电话信息", Toast.LENGTH_SHORT, Gravity.CENTER);
                } else {
                    //弹出拨号确认对话框
                    Intent intent = new Intent(this, AlertDialogActivity.class);
                    intent.putExtra("alertType", 2);
                    intent.putExtra("message", "是否拨打" + providerDetail.getPhone());
                    intent.putExtra("rightButtonText","拨打");
                    // The actual dial happens in onActivityResult, only after the user confirms.
                    startActivityForResult(intent, REQUEST_FOR_DIAL);

                }
                break;
            case R.id.zaixianzixun:
                if (from != null) {
                    if (from.equals("ToolsActivity")) {
                        EventAnalysisUtil.onEvent(this,"homepage_facilitator_im","呼叫管家",null);
                    } else if (from.equals("TuijianguanjiaFragment")) {
                        EventAnalysisUtil.onEvent(this,"facilitator_im","呼叫管家",null);
                    }
                }
                openIm();
                break;
            case R.id.quxiao:
                finish();
                break;
        }
    }

    @Override
    public void onReceiverBroadcast(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // Only the login action is handled; the chat target is read again from providerDetail
            // and skipped if empty.
            if (action != null && action.equals("android.kplus.car.action.login.ali")) {
                String openUserId = providerDetail.getOpenUserId();
                if (!StringUtils.isEmpty(openUserId)) {
                    startChatting(openUserId);
                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled dialog returns a non-OK code, which leaves the panel open.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_FOR_DIAL) {
                try {
                    //android系统拨打电话
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + providerDetail.getPhone()));
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * <p>onDestroy</p>
     * <p>销毁时取消注册广播</p>
     */
    @Override
    protected void onDestroy() {
        // Only a login attempt creates the receiver, so panels that never tried to log in have
        // nothing to unregister.
        if (receiver != null) {
            BroadcastReceiverUtil.unRegisterReceiver(this, receiver);
        }

        super.onDestroy();
    }

    private void openIm() {
        String openUserId = providerDetail.getOpenUserId();
        if (StringUtils.isEmpty(openUserId)) {
            ToastUtil.TextToast(this, "缺少用户信息", Toast.LENGTH_SHORT, Gravity.CENTER);
        } else {
            //1。判断是否登录，若未登录，尝试登录。
            YWLoginState loginState = mApplication.mYWIMKIT.getIMCore().getLoginState();

            if (loginState == YWLoginState.success) {
                //2。已登录，直接跳转聊天界面
                startChatting(openUserId);
            } else if (loginState == YWLoginState.logining) {
                // While a login is already running, no second login is started.
                ToastUtil.TextToast(this, "正在开启聊天，请稍候", Toast.LENGTH_SHORT, Gravity.CENTER);
            } else {
                //3.未登录或登录失败，尝试登录
                String openImUserId = mApplication.getOpenImUserId();
                String openImPassWord = mApplication.getOpenImPassWord();
                // If either stored credential is missing, getOpenImParams fetches both from the
                // server and starts the login itself.
                if (StringUtils.isEmpty(openImUserId) || StringUtils.isEmpty(openImPassWord)) {
                    //4.获取账号密码
                    getOpenImParams();
                } else {
                    // Registering before loginTaobao lets the resulting login broadcast reach
                    // onReceiverBroadcast.
                    if (receiver == null) {
                        receiver = BroadcastReceiverUtil.createBroadcastReceiver(this);
                        BroadcastReceiverUtil.registerReceiver(getApplicationContext(), "android.kplus.car.action.login.ali", receiver);
                    }
                    mApplication.initTaobao();
                    mApplication.loginTaobao(openImUserId, openImPassWord);
                }
            }

        }

    }


    /**
     * <p>startChatting</p>
     * <p>开启会话</p>
     *
     * @param openUserId
     */
    private void startChatting(String openUserId) {
        //1.设置会话界面顶部自定义view的回调函数
        mApplication.setContactProfileCallback();
        //2.缓存providerDetail，并保存到数据库，用于会话界面顶部的自定义view显示
        if (!mApplication.getOpenImUsers().containsKey(openUserId)) {
            ProviderInfo provider = new ProviderInfo();
            provider.setOpenUserId(openUserId);
            provider.setName(providerDetail.getStoreName());
            provider.setImage(providerDetail.getImage());
            mApplication.getOpenImUsers().put(openUserId, provider);
            mApplication.dbCache.saveProviderInfo(provider);
        }
        //3.开启会话
        Intent intent = mApplication.mYWIMKIT.getChattingActivityIntent(openUserId, "YOUR_OPENIM_APP_KEY");
        startActivity(intent);
        // Finishing after the chat opens means going back from the chat skips this panel.
        finish();
    }


    /**
     * <p>getOpenImParams</p>
     * <p>获取阿里im登录参数</p>
     */
    private void getOpenImParams() {
        AsyncTask<Void, Void, GetUserOpenImResponse> task = new AsyncTask<Void, Void, GetUserOpenImResponse>() {

            @Override
            protected GetUserOpenImResponse doInBackground(Void... params) {
                // The request is keyed by the current user id; any exception leaves the response
                // null, which onPostExecute treats as failure.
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
            protected void onPostExecute(GetUserOpenImResponse response) {
                // Success requires code 0. Any other code, a null code or a null response shows an
                // error toast, preferring the server message over the default text.
                if (response != null && response.getCode() != null
                        && response.getCode().intValue() == 0) {
                    UserOpenIm userOpenIm = response.getData();
                    if (userOpenIm == null || StringUtils.isEmpty(userOpenIm.getOpenUserid()) || StringUtils.isEmpty(userOpenIm.getOpenPassword())) {
                        String msg = StringUtils.isEmpty(response.getMsg()) ? "获取账户信息失败" : response.getMsg();
                        ToastUtil.TextToast(LianxiguanjiaActivity.this, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
                    } else {
                        // isDestroyed keeps the receiver from being registered for a panel that
                        // closed while the request ran.
                        if (receiver == null && !isDestroyed()) {
                            receiver = BroadcastReceiverUtil.createBroadcastReceiver(LianxiguanjiaActivity.this);
                            BroadcastReceiverUtil.registerReceiver(getApplicationContext(), "android.kplus.car.action.login.ali", receiver);
                        }
                        // The credentials are stored on the application, so the next openIm call
                        // can log in directly without this request.
                        mApplication.setOpenImUserId(userOpenIm.getOpenUserid());
                        mApplication.setOpenImPassWord(userOpenIm.getOpenPassword());
                        mApplication.initTaobao();
                        mApplication.loginTaobao(userOpenIm.getOpenUserid(), userOpenIm.getOpenPassword());
                    }
                } else {
                    String msg = (response == null || StringUtils.isEmpty(response.getMsg())) ? "获取账户信息失败" : response.getMsg();
                    ToastUtil.TextToast(LianxiguanjiaActivity.this, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            }
        };
        task.execute();
    }

}
