/*
 * Loads one service request's details from the server and renders them as a title, a status line,
 * three stacked sections and a status-dependent bottom bar. getRequestDetail fills requestInfo,
 * providerInfos and settlementDay, which updateUI, updateState and the bottom-bar helpers then
 * read. Most taps open a confirmation screen for result, and onActivityResult sends the confirmed
 * action to a background network call that then refreshes the page, re-renders it or finishes.
 * Opening a chat logs into the application's IM kit when needed, fetching credentials from the
 * server if none are stored. The chat itself is opened later by onReceiverBroadcast when the login
 * broadcast arrives.
 */
package com.calvator.car.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.login.YWLoginState;
import com.calvator.car.KplusApplication;
import com.calvator.car.R;
import com.calvator.car.Response;
import com.calvator.car.adapter.GuanjiaDetailChengjiaoViewHolder;
import com.calvator.car.adapter.GuanjiaDetailOrderViewHolder;
import com.calvator.car.adapter.GuanjiaeDetailServiceViewHolder;
import com.calvator.car.model.FWOrderInfo;
import com.calvator.car.model.FWProviderInfo;
import com.calvator.car.model.FWRequestInfo;
import com.calvator.car.model.ProviderInfo;
import com.calvator.car.model.UserOpenIm;
import com.calvator.car.model.response.GetRequestDetailResponse;
import com.calvator.car.model.response.GetResultResponse;
import com.calvator.car.model.response.GetUserOpenImResponse;
import com.calvator.car.model.response.request.ConfirmRequest;
import com.calvator.car.model.response.request.DelayOrderRequest;
import com.calvator.car.model.response.request.DoRefundRequest;
import com.calvator.car.model.response.request.FWDeleteRequestRequest;
import com.calvator.car.model.response.request.GetRequestDetailRequest;
import com.calvator.car.model.response.request.GetUserOpenImRequest;
import com.calvator.car.util.BroadcastReceiverUtil;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.StringUtils;
import com.calvator.car.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Receives filtered taps from its own views, the bottom-bar buttons and the three view holders,
 * each of which is given this activity as an argument. It is also the listener for the IM login
 * broadcast.
 */
public class GuanjiaDetailActivity extends BaseActivity implements ClickUtils.NoFastClickListener,
        BroadcastReceiverUtil.BroadcastListener {
    private ImageView ivLeft;
    private View leftView;
    private ImageView ivRight;
    private View rightView;
    private TextView tvTitle;

    private TextView tvServiceName;
    private TextView tvState;

    private LinearLayout containerView;
    private LinearLayout bottomView;

    private View orderView;
    private View serviceView;
    private View chengjiaoView;

    private GuanjiaDetailOrderViewHolder guanjiaDetailOrderViewHolder;
    private GuanjiaeDetailServiceViewHolder guanjiaeDetailServiceViewHolder;
    private GuanjiaDetailChengjiaoViewHolder guanjiaDetailChengjiaoViewHolder;

    /**
     * Identifies the request to load. When it is non-empty it takes precedence over orderId in
     * getRequestDetail. onActivityResult's parameter of the same name shadows it inside that
     * method.
     */
    private String requestCode;
    /**
     * A value of 0 means no order ID was passed. getLongExtra returns 0 when the extra is missing.
     */
    private long orderId;
    /**
     * Replaced on every successful refresh. It is read by the UI helpers and by the background
     * tasks that send the order or request ID.
     */
    private FWRequestInfo requestInfo;
    /**
     * Holds the providers from the latest response. updateUI and guanjiaDetailChengjiaoChengjiao
     * may cut this list down to the single provider marked "T", or empty it.
     */
    private List<FWProviderInfo> providerInfos;

    /**
     * Result codes that onActivityResult uses to tell apart the screens started for result. Paying
     * from the bottom bar and the tvJiaoyi screen share REQUEST_FOR_PAY, so both trigger a
     * refresh.
     */
    private final int REQUEST_FOR_DIAL = 1;
    private final int REQUEST_FOR_CANCELED = 2;
    private final int REQUEST_FOR_QUXIAOTUIKUAN = 3;
    private final int REQUEST_FOR_SHENQING_TUIKUAN = 4;
    private final int REQUEST_FOR_EXTEND = 5;
    private final int REQUEST_FOR_YANSHOUWANCHENG = 6;
    private final int REQUEST_FOR_PINGJIA = 7;
    private final int REQUEST_FOR_PAY = 8;
    private LayoutInflater layoutInflater;
    /**
     * Phone number taken from the tapped dial view's tag. It is read again in onActivityResult
     * after the confirmation screen returns, and any later tap clears it.
     */
    private String phone;

    /**
     * Loading overlay. It is shown before each background call and hidden in that call's
     * onPostExecute.
     */
    private View page_loading;

    /**
     * Overlay holding the description editor. It starts hidden, and tapping the overlay itself,
     * Cancel, or OK with text closes it.
     */
    private View editView;
    private View tvMenuCancel;
    private View tvMenuOk;
    private EditText etItem;
    /**
     * Chat target, set together with fwProviderInfo by the tvOpenIm tap. onReceiverBroadcast needs
     * both after login finishes, so a tap in between clears them and no chat opens.
     */
    private String openUserId;
    private FWProviderInfo fwProviderInfo;
    /**
     * Non-null only while registered. onPause unregisters it and resets it to null, so a later
     * openIm registers a new one.
     */
    private BroadcastReceiver receiver;

    /**
     * Number of days after service completion before acceptance is confirmed automatically. It
     * keeps its old value, starting at 0, when the order info carries none.
     */
    private int settlementDay;

    /**
     * Created with the activity, so its delayed runnables run on the main thread, where
     * getRequestDetail may touch views.
     */
    private Handler handler = new Handler();

    @Override
    protected void initView() {
        // Android requires the custom-title feature to be requested before setContentView.
        // setFeatureInt can only set the title layout after the content is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_guanjia_detail);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.daze_title_layout);

        ivLeft = (ImageView) findViewById(R.id.ivLeft);
        ivLeft.setImageResource(R.drawable.daze_icon_goback);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        ivRight.setImageResource(R.drawable.daze_icon_refresh);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("需求详情");

        leftView = findViewById(R.id.leftView);
        rightView = findViewById(R.id.rightView);

        tvServiceName = (TextView) findViewById(R.id.tvServiceName);
        tvState = (TextView) findViewById(R.id.tvState);
        containerView = (LinearLayout) findViewById(R.id.containerView);

        layoutInflater = LayoutInflater.from(this);
        // Inflated with no parent so it can be added to containerView below. It stays hidden until
        // updateUI decides the status has an order to show.
        orderView = layoutInflater.inflate(R.layout.daze_guanjia_detail_order_layout, null);
        orderView.setVisibility(View.GONE);
        guanjiaDetailOrderViewHolder = new GuanjiaDetailOrderViewHolder(this, orderView, this);

        serviceView = layoutInflater.inflate(R.layout.daze_guanjia_detail_service_layout, null);
        guanjiaeDetailServiceViewHolder = new GuanjiaeDetailServiceViewHolder(this, serviceView, this);

        chengjiaoView = layoutInflater.inflate(R.layout.daze_guanjia_detail_chengjiaofuwushang_layout, null);
        guanjiaDetailChengjiaoViewHolder = new GuanjiaDetailChengjiaoViewHolder(this, chengjiaoView, this);

        bottomView = (LinearLayout) findViewById(R.id.bottomView);

        page_loading = findViewById(R.id.page_loading);

        // Section order on screen is order, service, then deal/provider list, matching the order
        // of these addView calls.
        containerView.addView(orderView);
        containerView.addView(serviceView);
        containerView.addView(chengjiaoView);

        editView = findViewById(R.id.editView);
        editView.setVisibility(View.GONE);
        tvMenuCancel = findViewById(R.id.tvMenuCancel);
        tvMenuOk = findViewById(R.id.tvMenuOk);
        etItem = (EditText) findViewById(R.id.etItem);
    }

    @Override
    protected void loadData() {
        // An intent without "orderId" yields 0, the same as an explicit 0. Both count as missing.
        requestCode = getIntent().getStringExtra("requestCode");
        orderId = getIntent().getLongExtra("orderId", 0);
        // With neither identifier there is nothing to load, so the screen closes immediately after
        // the toast.
        if (StringUtils.isEmpty(requestCode) && orderId == 0) {
            ToastUtil.TextToast(this, "参数错误", Toast.LENGTH_SHORT, Gravity.CENTER);
            finish();
        } else {
            getRequestDetail();
        }
    }

    /**
     * Only the static views are wired here. Bottom-bar buttons are wired each time
     * addBottomOneButton or addBottomTwoButton inflates them.
     */
    @Override
    protected void setListener() {
        ClickUtils.setNoFastClickListener(leftView, this);
        ClickUtils.setNoFastClickListener(rightView, this);
        ClickUtils.setNoFastClickListener(editView, this);
        ClickUtils.setNoFastClickListener(tvMenuCancel, this);
        ClickUtils.setNoFastClickListener(tvMenuOk, this);
    }

    @Override
    public void onNoFastClick(View v) {
        // Resets per-tap state, so phone, fwProviderInfo and openUserId only hold values set by
        // the current tap.
        phone = null;
        fwProviderInfo = null;
        openUserId = null;
        String text;
        switch (v.getId()) {
            // Empty input keeps the editor open and shows a prompt. Non-empty input just closes
            // the overlay.
            case R.id.tvMenuOk:
                String content = etItem.getText().toString();
                if (!StringUtils.isEmpty(content)) {
                    editView.setVisibility(View.GONE);
                } else {
                    ToastUtil.TextToast(this, "请输入需求描述", Toast.LENGTH_SHORT, Gravity.CENTER);
                }
                break;
            case R.id.editView:
            case R.id.tvMenuCancel:
                editView.setVisibility(View.GONE);
                break;
            // Returns the latest requestInfo even on back, so the caller can pick up state changes
            // from this screen. The result code is RESULT_CANCELED.
            case R.id.leftView:
                Intent intent = new Intent();
                intent.putExtra("requestInfo", requestInfo);
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
            // Refresh button; it reloads details with the same requestCode or orderId given at
            // launch.
            case R.id.rightView:
                getRequestDetail();
                break;
            // The same view triggers different actions depending on its current label. The label
            // text, not the ID alone, decides between opening the editor and asking to request a
            // refund.
            case R.id.tvEditService: {
                text = ((TextView) v).getText().toString();
                if (text != null) {
                    if (text.equals("编辑内容")) {
                        if (requestInfo != null && !StringUtils.isEmpty(requestInfo.getRemark())) {
                            etItem.setText(requestInfo.getRemark());
                        } else {
                            etItem.setText("");
                        }
                        editView.setVisibility(View.VISIBLE);
                    } else if (text.equals("申请退款")) {
                        intent = new Intent(this, AlertDialogActivity.class);
                        intent.putExtra("alertType", 2);
                        intent.putExtra("message", "是否申请退款？");
                        startActivityForResult(intent, REQUEST_FOR_SHENQING_TUIKUAN);
                    }
                }
            }
            break;
            // "取消需求" and "取消订单" both lead to REQUEST_FOR_CANCELED and so to cancelRequest. "取消退款"
            // leads to a refund call of the cancel type.
            case R.id.tvQuxiaochewu: {
                text = ((TextView) v).getText().toString();
                if (text != null) {
                    if (text.equals("取消需求")) {
                        intent = new Intent(this, AlertDialogActivity.class);
                        intent.putExtra("alertType", 2);
                        intent.putExtra("message", "确认要取消此需求吗？");
                        startActivityForResult(intent, REQUEST_FOR_CANCELED);
                    } else if (text.equals("取消订单")) {
                        intent = new Intent(this, AlertDialogActivity.class);
                        intent.putExtra("alertType", 2);
                        intent.putExtra("message", "确认要取消此订单吗？");
                        startActivityForResult(intent, REQUEST_FOR_CANCELED);
                    } else if (text.equals("取消退款")) {
                        intent = new Intent(this, AlertDialogActivity.class);
                        intent.putExtra("alertType", 2);
                        intent.putExtra("message", "是否取消退款？");
                        startActivityForResult(intent, REQUEST_FOR_QUXIAOTUIKUAN);
                    }
                }
            }
            break;
            // The provider comes from the view's tag. If the tag is missing, the tap does nothing.
            case R.id.tvJiaoyi: {
                fwProviderInfo = (FWProviderInfo) v.getTag();
                if (fwProviderInfo != null) {
                    intent = new Intent(this, GuanjiaJiaoyineirongActivity.class);
                    intent.putExtra("requestInfo", requestInfo);
                    intent.putExtra("providerInfo", fwProviderInfo);
                    startActivityForResult(intent, REQUEST_FOR_PAY);
                }
            }
            break;
            // Stores the chat target before openIm, because login may finish later through the
            // broadcast.
            case R.id.tvOpenIm: {
                fwProviderInfo = (FWProviderInfo) v.getTag();
                if (fwProviderInfo != null) {
                    openUserId = fwProviderInfo.getOpenUserId();
                    openIm();
                }
            }
            break;
            case R.id.tvDial:   //拨号
                phone = (String) v.getTag();
                showDialAalert();
                break;
            case R.id.tvOperate1: {
                text = ((TextView) v).getText().toString();
                if (text != null) {
                    // Handles the first button of the two-button bar, which fuwuwanchengFabu
                    // labels "延长期限".
                    if (text.equals("延长期限")) {
                        intent = new Intent(this, AlertDialogActivity.class);
                        intent.putExtra("alertType", 2);
                        intent.putExtra("title", "确定延长验收时间？");
                        intent.putExtra("message", "每笔订单只能延长一次，延长期限为5天。");
                        startActivityForResult(intent, REQUEST_FOR_EXTEND);
                    }
                }
            }
            break;
            // Handles the single or second bottom-bar button. Its labels must match the strings
            // set by the bottom-bar helpers, or the tap does nothing.
            case R.id.tvOperate: {
                text = ((TextView) v).getText().toString();
                if (text != null) {
                    if (text.equals("评价对方")) {   //评价对方
                        intent = new Intent(this, GuanjiaEvaluateActivity.class);
                        intent.putExtra("requestInfo", requestInfo);
                        startActivityForResult(intent, REQUEST_FOR_PINGJIA);
                    } else if (text.equals("验收完成")) {   //验收完成
                        intent = new Intent(this, AlertDialogActivity.class);
                        intent.putExtra("alertType", 2);
                        intent.putExtra("title", "确定验收完成？");
                        intent.putExtra("message", "验收完成后，服务费将打给对方");
                        startActivityForResult(intent, REQUEST_FOR_YANSHOUWANCHENG);
                    } else if (text.contains("去支付") && providerInfos != null && !providerInfos.isEmpty() && providerInfos.get(0) != null) { //去支付
                        intent = new Intent(this, GuanjiaPayAactivity.class);
                        intent.putExtra("requestCode", requestInfo.getCode());
                        // Price holds the cent amount copied from the order info, so 12345 is sent
                        // as 123.45f.
                        intent.putExtra("amount", requestInfo.getPrice() / 100f);
                        intent.putExtra("orderId", requestInfo.getOrderInfo().getOrderId());
                        intent.putExtra("orderNum", requestInfo.getOrderInfo().getOrderNum());
                        startActivityForResult(intent, REQUEST_FOR_PAY);
                    }
                }
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Confirmation screens that close with any other result leave everything unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The dial screen is only opened, not a direct call, and only for a non-empty
                // phone. Any failure to start it is caught and logged.
                case REQUEST_FOR_DIAL:
                    try {
                        if (!StringUtils.isEmpty(phone)) {
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Refreshes run on OK from both rating and payment, because those screens change
                // the order on the server.
                case REQUEST_FOR_CANCELED:
                    cancelRequest();
                    break;
                case REQUEST_FOR_QUXIAOTUIKUAN:
                    refund(DoRefundRequest.QUXIAOTUIKUAN);
                    break;
                case REQUEST_FOR_SHENQING_TUIKUAN:
                    refund(DoRefundRequest.SHENGQINGTUIKUAN);
                    break;
                case REQUEST_FOR_EXTEND:
                    extend();
                    break;
                case REQUEST_FOR_YANSHOUWANCHENG:
                    confirm();
                    break;
                case REQUEST_FOR_PINGJIA:
                    getRequestDetail();
                    break;
                case REQUEST_FOR_PAY:
                    getRequestDetail();
                    break;
            }
        }
    }

    /**
     * Shows the overlay, fetches the details in the background, and on success normalises
     * requestInfo before re-rendering. Each completion path hides the overlay again.
     */
    private void getRequestDetail() {
        page_loading.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, GetRequestDetailResponse>() {

            @Override
            protected void onPostExecute(GetRequestDetailResponse result) {
                super.onPostExecute(result);
                // A response counts as successful only when it is non-null and its code is exactly
                // 0. A null code or any other code goes to the error toast.
                if (result != null && result.getCode() != null && result.getCode() == 0) {
                    requestInfo = result.getData();
                    if (requestInfo != null) {
                        // Copies order fields onto requestInfo, so later code can read status,
                        // price and IDs from requestInfo alone. Null order fields leave the
                        // existing values in place.
                        FWOrderInfo orderInfo = requestInfo.getOrderInfo();
                        if (orderInfo != null) {
                            if (orderInfo.getSettlementDay() != null) {
                                settlementDay = orderInfo.getSettlementDay();
                            }
                            if (orderInfo.getStatus() != null) {
                                requestInfo.setOrderStatus(orderInfo.getStatus());
                            }
                            if (orderInfo.getAmount() != null) {
                                requestInfo.setPrice(orderInfo.getAmount());
                            }
                            if (orderInfo.getOrderId() != null) {
                                requestInfo.setOrderId(orderInfo.getOrderId());
                            }
                            if (orderInfo.getOrderNum() != null) {
                                requestInfo.setOrderNum(orderInfo.getOrderNum());
                            }
                        }
                        // The first provider whose isOrder is "T" becomes requestInfo's provider
                        // ID and name. If none is marked, those fields keep whatever the response
                        // gave.
                        providerInfos = requestInfo.getProviderList();
                        if (providerInfos != null && !providerInfos.isEmpty()) {
                            for (FWProviderInfo providerInfo : providerInfos) {
                                if (providerInfo.getIsOrder() != null && providerInfo.getIsOrder().equals("T")) {
                                    requestInfo.setProviderId(providerInfo.getProviderId());
                                    requestInfo.setProviderName(providerInfo.getName());
                                    break;
                                }
                            }
                        }
                        updateUI();
                    } else {
                        // This branch runs with a successful code but no data, so it shows the
                        // server message if any, otherwise a fixed failure text.
                        String message = result != null && !StringUtils.isEmpty(result.getMsg()) ? result.getMsg() : "获取需求详情失败";
                        ToastUtil.TextToast(GuanjiaDetailActivity.this, message, Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                } else {
                    String message = result != null && !StringUtils.isEmpty(result.getMsg()) ? result.getMsg() : "获取需求详情失败";
                    ToastUtil.TextToast(GuanjiaDetailActivity.this, message, Toast.LENGTH_SHORT, Gravity.CENTER);
                }
                page_loading.setVisibility(View.GONE);
            }

            @Override
            protected GetRequestDetailResponse doInBackground(Void... params) {
                GetRequestDetailRequest req = new GetRequestDetailRequest();
                GetRequestDetailResponse res = null;
                // The request code wins when present. Otherwise the numeric order ID is sent, and
                // loadData guarantees one of the two exists. Both forms also send the
                // application's user ID.
                if (!StringUtils.isEmpty(requestCode)) {
                    req.setParams(requestCode, mApplication.getId());
                } else {
                    req.setParams(orderId, mApplication.getId());
                }

                try {
                    res = mApplication.client.execute(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return res;
            }
        }.execute();
    }

    /**
     * Renders every section from requestInfo and providerInfos. It must run after getRequestDetail
     * has set requestInfo, which it does not null-check.
     */
    private void updateUI() {
        String serviceName = requestInfo.getServiceName();
        tvServiceName.setText(StringUtils.isEmpty(serviceName) ? "--" : serviceName);

        updateState();

        // The order section is shown for status "3" always, and for "4" or "2" only when order
        // info exists. Any other status hides it.
        String status = requestInfo.getStatus();
        if (status != null && status.equals("3")) {
            guanjiaDetailOrderViewHolder.setValue(0, requestInfo);
            orderView.setVisibility(View.VISIBLE);
        } else if (status != null && (status.equals("4") || status.equals("2"))) {
            FWOrderInfo orderInfo = requestInfo.getOrderInfo();
            if (orderInfo != null) {
                guanjiaDetailOrderViewHolder.setValue(0, requestInfo);
                orderView.setVisibility(View.VISIBLE);
            }
        } else {
            orderView.setVisibility(View.GONE);
        }

        guanjiaeDetailServiceViewHolder.setValue(0, requestInfo);

        // Status "3" always uses the deal layout. Otherwise a provider marked "T" narrows the list
        // to that one and still uses the deal layout. With none marked, the waiting layout shows
        // every provider.
        if (status != null && status.equals("3")) {
            guanjiaDetailChengjiaoChengjiao();
        } else {
            FWProviderInfo pi = null;
            if (providerInfos != null && !providerInfos.isEmpty()) {
                for (FWProviderInfo pi2 : providerInfos) {
                    if ("T".equals(pi2.getIsOrder())) {
                        pi = pi2;
                        break;
                    }
                }
            }
            if (pi != null) {
                providerInfos.clear();
                providerInfos.add(pi);
                guanjiaDetailChengjiaoChengjiao();
            } else {
                guanjiaDetailChengjiaoDengdai();
            }
        }
    }

    //等待成交
    private void guanjiaDetailChengjiaoDengdai() {
        // Waiting layout; the count line shows null counts as 0. For example, joinNum 5 and
        // quoteNum null give "(当前5人接单, 0人报价)".
        guanjiaDetailChengjiaoViewHolder.setType(GuanjiaDetailChengjiaoViewHolder.TYPE_JIEDAN);
        guanjiaDetailChengjiaoViewHolder.setRequestInfo(requestInfo);
        guanjiaDetailChengjiaoViewHolder.setValue(0, providerInfos);
        Integer joinNum = requestInfo.getJoinNum();
        Integer quoteNum = requestInfo.getQuoteNum();
        guanjiaDetailChengjiaoViewHolder
                .getTvChengjiaoBaojiaCount()
                .setText(
                        "(当前"
                                + ((joinNum == null) ? 0 : joinNum)
                                + "人接单, "
                                + ((quoteNum == null) ? 0 : quoteNum)
                                + "人报价)");
    }

    //成交
    private void guanjiaDetailChengjiaoChengjiao() {
        // Keeps only the first provider marked "T". If there are three providers and none is
        // marked, the list ends up empty and the holder gets an empty list.
        guanjiaDetailChengjiaoViewHolder.setType(GuanjiaDetailChengjiaoViewHolder.TYPE_CHENGJIAO);
        if (providerInfos != null && !providerInfos.isEmpty()) {
            FWProviderInfo pi = null;
            for (FWProviderInfo pi2 : providerInfos) {
                if ("T".equals(pi2.getIsOrder())) {
                    pi = pi2;
                    break;
                }
            }

            providerInfos.clear();

            if (pi != null) {
                providerInfos.add(pi);
            }
        }

        guanjiaDetailChengjiaoViewHolder.setRequestInfo(requestInfo);
        guanjiaDetailChengjiaoViewHolder.setValue(0, providerInfos);
        // The count line only applies to the waiting layout, so it is cleared here.
        guanjiaDetailChengjiaoViewHolder.getTvChengjiaoBaojiaCount().setText("");
    }

    //根据状态更新底部布局
    private void updateState() {
        // A null status changes nothing, so the state text and bottom bar keep their previous
        // content.
        String status = requestInfo.getStatus();
        if (status != null) {
            if (status.equals("0") || status.equals("1")) {
                daichengjiaoFabu();
            } else if (status.equals("3")) {
                // Under status "3" the order status picks the bottom bar. An order status not
                // listed here also leaves the previous state text and bar in place.
                String orderStatus = requestInfo.getOrderStatus();
                if (orderStatus != null) {
                    if (orderStatus.equals("10") || orderStatus.equals("19")) {
                        daizhifuFabu();
                    } else if (orderStatus.equals("25")) {
                        zhifuzhongFabu();
                    } else if (orderStatus.equals("29")) {
                        yichengjiaoFabu();
                    } else if (orderStatus.equals("37")) {
                        fuwuzhongFabu();
                    } else if (orderStatus.equals("39")) {
                        fuwuwanchengFabu();
                    } else if (orderStatus.equals("49")) {
                        daipingjiaFabu();
                    } else if (orderStatus.equals("70")) {
                        daituikuanFabu();
                    } else if (orderStatus.equals("75")) {
                        tuizhongkuanFabu();
                    } else if (orderStatus.equals("79")) {
                        yituikuanFabu();
                    } else if (orderStatus.equals("69")) {
                        yipingjiaFabu();
                    }
                }
            } else if (status.equals("4") || status.equals("2")) {
                yiguanbiFabu();
            } else {
                weizhiFabu();
            }
        }
    }


    // ――――――――――底部布局――――――――――
    //待成交
    private void daichengjiaoFabu() {
        // Removes any bar content but leaves the bar's visibility as it was.
        tvState.setText("待成交");
        bottomView.removeAllViews();
    }

    //待支付
    private void daizhifuFabu() {
        // The amount is in cents and uses integer division. For example, 12345 gives "去支付123元",
        // while 50 gives 0 and the label stays "去支付".
        tvState.setText("待支付");
        String btnText = "去支付";
        FWOrderInfo orderInfo = requestInfo.getOrderInfo();
        if (orderInfo != null) {
            Integer amount = orderInfo.getAmount();
            if (amount != null) {
                amount = amount / 100;
            }
            if (amount != null && amount > 0) {
                btnText += amount + "元";
            }
        }
        addBottomOneButton("等待您支付服务费", btnText);
    }

    private void zhifuzhongFabu() {
        tvState.setText("支付结果确认中");
        addBottomRemark("等待确认支付结果");
    }

    private void yichengjiaoFabu() {
        tvState.setText("已成交");
        addBottomRemark("已成交，等待对方开始服务");
    }

    private void fuwuzhongFabu() {
        tvState.setText("服务中");
        addBottomRemark("对方已经开始为您服务");
    }

    /**
     * Shows a countdown to automatic confirmation, counted from the completion time plus
     * settlementDay days. A past deadline, one under a minute away, or an unparsable time leaves
     * the suffix empty.
     */
    private void fuwuwanchengFabu() {
        tvState.setText("服务完成");
        String strTime = "";
        String serviceCompleteTime = requestInfo.getServiceCompleteTime();
        if (!StringUtils.isEmpty(serviceCompleteTime)) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long time = sdf.parse(serviceCompleteTime).getTime();
                // The 24L forces long arithmetic. For example, 30 days is 2,592,000,000 ms, which
                // is more than an int can hold.
                time += (settlementDay * 24L * 60 * 60 * 1000);
                long nowTime = System.currentTimeMillis();

                // Examples: a gap of 90 minutes gives "1小时后自动确认". A gap of 45 minutes gives
                // "45分钟后自动确认".
                long timeGap = time - nowTime;
                if (timeGap < 0) {
                } else if (timeGap < 60 * 1000) {
                } else {
                    if (timeGap < 60 * 60 * 1000) {
                        strTime = "（" + timeGap / (60 * 1000) + "分钟后自动确认）";
                    } else if (timeGap < 24 * 60 * 60 * 1000) {
                        strTime = "（" + timeGap / (60 * 60 * 1000) + "小时后自动确认）";
                    } else {
                        // Hours are added only when the whole-day count is below settlementDay.
                        // With settlementDay 7 and a gap of 2 days 5 hours, day is 2 and hour is
                        // 5, giving "2天5小时后自动确认".
                        int day = (int) (timeGap / (24 * 60 * 60 * 1000));
                        int hour = 0;
                        if (day < settlementDay) {
                            hour = (int) ((timeGap % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000));
                        }
                        strTime = "（" + timeGap / (24 * 60 * 60 * 1000) + "天" + (hour > 0 ? hour + "小时" : "") + "后自动确认）";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Above 7 settlement days only the acceptance button is offered. Otherwise the extend
        // button is added before it.
        if (settlementDay > 7) {
            addBottomOneButton("对方已经完成服务，等待您的验收" + strTime, "验收完成");
        } else {
            addBottomTwoButton("对方已经完成服务，等待您的验收" + strTime, "延长期限", "验收完成");
        }
    }

    private void daipingjiaFabu() {
        tvState.setText("待评价");
        addBottomOneButton("给个好评吧", "评价对方");
    }

    private void daituikuanFabu() {
        tvState.setText("待退款");
        addBottomRemark("已经向对方申请退款");
    }

    private void tuizhongkuanFabu() {
        tvState.setText("退款中");
        addBottomRemark("对方已同意退款");
    }

    private void yituikuanFabu() {
        tvState.setText("已退款");
        addBottomRemark("对方已同意退款");
    }

    private void yipingjiaFabu() {
        tvState.setText("已评价");
        addBottomRemark("圆满完工");
    }

    private void yiguanbiFabu() {
        tvState.setText("已关闭");
        addBottomRemark("您已经取消了该车务");
    }

    /**
     * Unrecognised status; this is the only state that hides the bottom bar. Later bar helpers
     * make it visible again.
     */
    private void weizhiFabu() {
        tvState.setText("未知");
        bottomView.setVisibility(View.GONE);
    }

    /**
     * Each bottom helper first clears the bar, so only one bar layout is present at a time.
     */
    private void addBottomRemark(String remark) {
        bottomView.removeAllViews();
        View view = layoutInflater.inflate(R.layout.daze_guanjia_bottom_no_button, null);
        ((TextView) view.findViewById(R.id.tvText)).setText(remark);
        bottomView.addView(view);
        bottomView.setVisibility(View.VISIBLE);
    }

    /**
     * The button is wired to this activity, so taps reach the tvOperate case in onNoFastClick,
     * which acts on the text set here.
     */
    private void addBottomOneButton(String remark, String buttonText) {
        bottomView.removeAllViews();
        View view = layoutInflater.inflate(R.layout.daze_guanjia_bottom_one_button, null);
        ((TextView) view.findViewById(R.id.tvText)).setText(remark);
        ((TextView) view.findViewById(R.id.tvOperate)).setText(buttonText);
        ClickUtils.setNoFastClickListener(view.findViewById(R.id.tvOperate), this);
        bottomView.addView(view);
        bottomView.setVisibility(View.VISIBLE);
    }

    /**
     * The first button uses the tvOperate1 ID and the second uses tvOperate, matching the two
     * separate cases in onNoFastClick.
     */
    private void addBottomTwoButton(String remark, String buttonText1, String buttonText2) {
        bottomView.removeAllViews();
        View view = layoutInflater.inflate(R.layout.daze_guanjia_bottom_two_button, null);
        ((TextView) view.findViewById(R.id.tvText)).setText(remark);
        ((TextView) view.findViewById(R.id.tvOperate1)).setText(buttonText1);
        ClickUtils.setNoFastClickListener(view.findViewById(R.id.tvOperate1), this);
        ((TextView) view.findViewById(R.id.tvOperate)).setText(buttonText2);
        ClickUtils.setNoFastClickListener(view.findViewById(R.id.tvOperate), this);
        bottomView.addView(view);
        bottomView.setVisibility(View.VISIBLE);
    }

    //拨号提示
    private void showDialAalert() {
        // The number is only dialled after the confirmation returns RESULT_OK. A missing number
        // shows a toast instead.
        if (!StringUtils.isEmpty(phone)) {
            Intent intent = new Intent(this, AlertDialogActivity.class);
            intent.putExtra("alertType", 2);
            intent.putExtra("message", "是否拨打号码" + phone);
            startActivityForResult(intent, REQUEST_FOR_DIAL);
        } else {
            ToastUtil.TextToast(this, "缺少电话信息", Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }

    //取消需求
    private void cancelRequest() {
        // On success the status is set to "4" locally. requestInfo goes back to the caller with
        // RESULT_OK and the screen closes without reloading. On failure the screen stays and shows
        // the server message or a fixed text.
        page_loading.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, GetResultResponse>() {

            @Override
            protected void onPostExecute(GetResultResponse result) {
                super.onPostExecute(result);
                if (result != null && result.getCode() != null && result.getCode() == 0) {
                    requestInfo.setStatus("4");
                    Intent it = new Intent();
                    it.putExtra("requestInfo", requestInfo);
                    setResult(RESULT_OK, it);
                    finish();
                } else {
                    String message = result != null && !StringUtils.isEmpty(result.getMsg()) ? result.getMsg() : "取消需求失败";
                    ToastUtil.TextToast(GuanjiaDetailActivity.this, message, Toast.LENGTH_SHORT, Gravity.CENTER);
                }
                page_loading.setVisibility(View.GONE);
            }

            @Override
            protected GetResultResponse doInBackground(Void... params) {
                GetResultResponse res = null;
                try {
                    FWDeleteRequestRequest req = new FWDeleteRequestRequest();
                    // Sends the request's code, not orderId, so requestInfo must already be
                    // loaded.
                    req.setParams("1", requestInfo.getCode());
                    res = mApplication.client.execute(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return res;
            }
        }.execute();
    }

    /**
     * The type is one of DoRefundRequest's two constants. It picks both the server action and the
     * toast texts.
     */
    private void refund(final int type) {
        page_loading.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, Response>() {

            @Override
            protected void onPostExecute(Response result) {
                super.onPostExecute(result);
                page_loading.setVisibility(View.GONE);
                if (result != null && result.getCode() != null && result.getCode() == 0) {
                    if (type == DoRefundRequest.SHENGQINGTUIKUAN) {
                        ToastUtil.TextToast(GuanjiaDetailActivity.this, "申请退款成功", Toast.LENGTH_SHORT, Gravity.CENTER);
                    } else {
                        ToastUtil.TextToast(GuanjiaDetailActivity.this, "取消退款成功", Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                    // Keeps the overlay up during the 2-second wait before the refresh, which
                    // hides it again when it finishes.
                    page_loading.setVisibility(View.VISIBLE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getRequestDetail();
                        }
                    }, 2000);
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMsg())) {
                        ToastUtil.TextToast(GuanjiaDetailActivity.this, result.getMsg(), Toast.LENGTH_SHORT, Gravity.CENTER);
                    } else {
                        ToastUtil.TextToast(GuanjiaDetailActivity.this, type == DoRefundRequest.SHENGQINGTUIKUAN ? "申请退款失败" : "取消退款失败", Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                }
            }

            @Override
            protected Response doInBackground(Void... params) {
                Response res = null;
                DoRefundRequest req = new DoRefundRequest();
                // The order ID is read outside the try block, so requestInfo and its order info
                // must be present for this background call.
                req.setParams(requestInfo.getOrderInfo().getOrderId(), type);
                try {
                    res = mApplication.client.execute(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return res;
            }
        }.execute();
    }

    /**
     * Same flow as refund: toast on success, then keep the overlay up and refresh after 2 seconds.
     * The order ID must be present.
     */
    private void extend() {
        page_loading.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, Response>() {

            @Override
            protected void onPostExecute(Response result) {
                super.onPostExecute(result);
                page_loading.setVisibility(View.GONE);
                if (result != null && result.getCode() != null && result.getCode() == 0) {
                    ToastUtil.TextToast(GuanjiaDetailActivity.this, "延长期限成功", Toast.LENGTH_SHORT, Gravity.CENTER);
                    page_loading.setVisibility(View.VISIBLE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getRequestDetail();
                        }
                    }, 2000);
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMsg())) {
                        ToastUtil.TextToast(GuanjiaDetailActivity.this, result.getMsg(), Toast.LENGTH_SHORT, Gravity.CENTER);
                    } else {
                        ToastUtil.TextToast(GuanjiaDetailActivity.this, "延长期限失败", Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                }
            }

            @Override
            protected Response doInBackground(Void... params) {
                Response res = null;
                DelayOrderRequest req = new DelayOrderRequest();
                req.setParams(requestInfo.getOrderInfo().getOrderId());
                try {
                    res = mApplication.client.execute(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return res;
            }
        }.execute();
    }

    /**
     * On success the page is not reloaded. The order status is set locally and the page
     * re-rendered instead.
     */
    private void confirm() {
        page_loading.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, Response>() {

            @Override
            protected void onPostExecute(Response result) {
                super.onPostExecute(result);
                page_loading.setVisibility(View.GONE);
                if (result != null && result.getCode() != null && result.getCode() == 0) {
                    ToastUtil.TextToast(GuanjiaDetailActivity.this, "验收完成成功", Toast.LENGTH_SHORT, Gravity.CENTER);
                    // Order status "49" makes updateState show the rating state and its "评价对方"
                    // button.
                    requestInfo.setOrderStatus("49");
                    updateUI();
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMsg())) {
                        ToastUtil.TextToast(GuanjiaDetailActivity.this, result.getMsg(), Toast.LENGTH_SHORT, Gravity.CENTER);
                    } else {
                        ToastUtil.TextToast(GuanjiaDetailActivity.this, "验收完成失败", Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                }
            }

            @Override
            protected Response doInBackground(Void... params) {
                Response res = null;
                ConfirmRequest req = new ConfirmRequest();
                req.setParams(requestInfo.getOrderInfo().getOrderId());
                try {
                    res = mApplication.client.execute(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return res;
            }
        }.execute();
    }

    //OpenIM登录并打开聊天
    private void openIm() {
        // A user ID of 0 is taken as not logged in, so the login screen opens instead of a chat.
        if (mApplication.getId() == 0) {
            Intent intent = new Intent().setClassName(this, KplusApplication.LOGIN_SCREEN);
            startActivity(intent);
        } else {
            if (StringUtils.isEmpty(openUserId)) {
                ToastUtil.TextToast(this, "缺少用户信息", Toast.LENGTH_SHORT, Gravity.CENTER);
            } else {
                // With the IM kit already logged in, the provider is cached in memory and the
                // database only if its ID is new, then the chat opens at once.
                if (mApplication.mYWIMKIT.getIMCore().getLoginState() == YWLoginState.success) {
                    mApplication.setContactProfileCallback();
                    if (!mApplication.getOpenImUsers().containsKey(openUserId)) {
                        ProviderInfo providerInfo = new ProviderInfo();
                        providerInfo.setOpenUserId(openUserId);
                        providerInfo.setName(fwProviderInfo.getName());
                        providerInfo.setImage(fwProviderInfo.getImgUrl());
                        mApplication.getOpenImUsers().put(openUserId, providerInfo);
                        mApplication.dbCache.saveProviderInfo(providerInfo);
                    }
                    Intent intent = mApplication.mYWIMKIT
                            .getChattingActivityIntent(openUserId, "YOUR_OPENIM_APP_KEY");
                    startActivity(intent);
                } else if (mApplication.mYWIMKIT.getIMCore().getLoginState() == YWLoginState.logining) {
                    ToastUtil.TextToast(this, "正在开启聊天，请稍候", Toast.LENGTH_SHORT, Gravity.CENTER);
                } else {
                    String userId = mApplication.getOpenImUserId();
                    String passWord = mApplication.getOpenImPassWord();
                    if (!StringUtils.isEmpty(userId) && !StringUtils.isEmpty(passWord)) {
                        // Registers the receiver at most once, on the application context, before
                        // starting login. The login broadcast then reaches onReceiverBroadcast.
                        if (receiver == null) {
                            receiver = BroadcastReceiverUtil.createBroadcastReceiver(this);
                            BroadcastReceiverUtil.registerReceiver(getApplicationContext(),
                                    "android.kplus.car.action.login.ali", receiver);
                        }
                        mApplication.initTaobao();
                        mApplication.loginTaobao(userId, passWord);
                    } else {
                        // With no stored credentials, they are fetched first. getOpenImParams then
                        // stores them and starts the same login.
                        getOpenImParams();
                    }
                }
            }
        }
    }

    /**
     * On success it saves the credentials on the application, so the next openIm can log in
     * directly, then registers the receiver and logs in. Missing fields or a failed call show the
     * server message or a fixed text.
     */
    private void getOpenImParams() {
        new AsyncTask<Void, Void, GetUserOpenImResponse>() {

            @Override
            protected GetUserOpenImResponse doInBackground(Void... params) {
                GetUserOpenImResponse res = null;
                GetUserOpenImRequest req = new GetUserOpenImRequest();
                req.setParams(mApplication.getId());
                try {
                    res = mApplication.client.execute(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return res;
            }

            @Override
            protected void onPostExecute(GetUserOpenImResponse result) {
                if (result != null && result.getCode() != null && result.getCode() == 0) {
                    UserOpenIm data = result.getData();
                    if (data != null && !StringUtils.isEmpty(data.getOpenUserid()) && !StringUtils.isEmpty(data.getOpenPassword())) {
                        if (receiver == null) {
                            receiver = BroadcastReceiverUtil.createBroadcastReceiver(GuanjiaDetailActivity.this);
                            BroadcastReceiverUtil.registerReceiver(getApplicationContext(),
                                    "android.kplus.car.action.login.ali", receiver);
                        }
                        mApplication.setOpenImUserId(data.getOpenUserid());
                        mApplication.setOpenImPassWord(data.getOpenPassword());
                        mApplication.initTaobao();
                        mApplication.loginTaobao(data.getOpenUserid(), data.getOpenPassword());
                    } else {
                        String message = !StringUtils.isEmpty(result.getMsg()) ? result.getMsg() : "获取账户信息失败";
                        ToastUtil.TextToast(GuanjiaDetailActivity.this, message, Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                } else {
                    String message = result != null && !StringUtils.isEmpty(result.getMsg()) ? result.getMsg() : "获取账户信息失败";
                    ToastUtil.TextToast(GuanjiaDetailActivity.this, message, Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            }
        }.execute();
    }

    /**
     * Completes a chat started in openIm, using the openUserId and fwProviderInfo saved by the
     * tvOpenIm tap. It caches the provider the same way as the logged-in path before opening the
     * chat.
     */
    @Override
    public void onReceiverBroadcast(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && action.equals("android.kplus.car.action.login.ali")) {
                if (!StringUtils.isEmpty(openUserId)) {
                    if (!mApplication.getOpenImUsers().containsKey(openUserId)) {
                        ProviderInfo providerInfo = new ProviderInfo();
                        providerInfo.setOpenUserId(openUserId);
                        providerInfo.setName(fwProviderInfo.getName());
                        providerInfo.setImage(fwProviderInfo.getImgUrl());
                        mApplication.getOpenImUsers().put(openUserId, providerInfo);
                        mApplication.dbCache.saveProviderInfo(providerInfo);
                    }
                    Intent chattingActivityIntent = mApplication.mYWIMKIT
                            .getChattingActivityIntent(openUserId, "YOUR_OPENIM_APP_KEY");
                    startActivity(chattingActivityIntent);
                }
            }
        }
    }

    /**
     * Unregistering here means a login broadcast that arrives while the activity is paused does
     * not open a chat.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (receiver != null) {
            BroadcastReceiverUtil.unRegisterReceiver(getApplicationContext(), receiver);
            receiver = null;
        }
    }
}
