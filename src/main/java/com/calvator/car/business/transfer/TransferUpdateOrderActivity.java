/*
 * Edits an existing transfer order, passed in as a serialized TransferOrderInfo under KEY_ORDER,
 * and submits the change as a ModifyOrderReq through TransferUpdateOrderViewModel. initData fills
 * the screen from the order; for orders that are not drop-offs it also shows the flight block and
 * loads the arrival date and the offset in minutes after arrival. The time pickers, the flight
 * selection result and the rider selection result each overwrite their own pending field. The
 * submit button merges these pending fields with the original order, using the original value for
 * anything left untouched. A successful result raises the refresh flags of the trip list and order
 * detail screens and closes this one.
 */
package com.calvator.car.business.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.fragment.ArgumentFragment;
import app.transfer.TransferUpdateOrderViewModel;
import app.ui.FlightArrivalsPickerUtil;
import app.ui.OptionsPickerUtil;
import app.util.AppUtils;
import app.util.DateUtils;

import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.activity.BaseMVVMActivity;
import com.calvator.car.business.transfer.dialog.TransferHint2PopupView;
import com.calvator.car.business.transfer.req.ModifyOrderReq;
import com.calvator.car.business.transfer.res.ContactsData;
import com.calvator.car.business.transfer.res.FlightData;
import com.calvator.car.business.transfer.res.TransferOrderInfo;
import com.calvator.car.view.textview.AutoLinkStyleTextView;
import com.lxj.xpopup.core.BasePopupView;

import time.TimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import com.lxj.xpopup.XPopup;

public class TransferUpdateOrderActivity extends BaseMVVMActivity implements View.OnClickListener {
    private TextView service_type;
    private OptionsPickerUtil mOptionsPickerViewUtil;
    private FlightArrivalsPickerUtil mFlightArrivalsPickerViewUtil;

    private TextView transfer_flight_number;
    private TextView transfer_begcity;
    private TextView transfer_endcity;
    private TextView transfer_time;

    private TextView transfer_item_txt1;
    private TextView transfer_item_txt2;
    private TextView transfer_item_txt3;
    private TextView transfer_item_txt4;

    private RelativeLayout transfer_flight_rlayout;
    private AutoLinkStyleTextView mTransferUpdateDes;
    private TransferOrderInfo mTransferOrderInfo;

    /**
     * Flight arrival date and time; parseUserCarTime adds minute to it to derive the pickup time.
     */
    private Date date;
    /**
     * Pickup offset in minutes after arrival. A value of 0 or less means none is known, and the
     * submit then falls back to the order's own value.
     */
    private int minute;
    private Calendar userCarTime;
    /**
     * Rider chosen in SelectRiderActivity; while null, the submit keeps the order's rider name and
     * phone.
     */
    private ContactsData mContactsData;
    private BasePopupView mXPopup;

    /**
     * Pending edits sent on submit; while empty, each one falls back to the matching value of the
     * original order.
     */
    private String mAppointmentTime;
    private String mFlightNum;
    private String mArriveTime;

    public static final String KEY_ORDER = "KEY_ORDER";

    /**
     * Both entry points pack the order into a Bundle under KEY_ORDER, which initViews reads back.
     */
    public static void startActivity(BaseActivity context, TransferOrderInfo transferOrderInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_ORDER, transferOrderInfo);
        context.startActivity(TransferUpdateOrderActivity.class, bundle);
    }

    public static void startActivity(ArgumentFragment fragment, TransferOrderInfo transferOrderInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_ORDER, transferOrderInfo);
        fragment.startActivity(TransferUpdateOrderActivity.class, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_update_order;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTitle("修改订单");
        // Without an order there is nothing to edit, so the screen closes before any view is
        // bound.
        mTransferOrderInfo = getSerializable(KEY_ORDER);
        if (mTransferOrderInfo == null) {
            onBackPressed();
            return;
        }
        transfer_flight_number = findViewById(R.id.transfer_flight_number);
        transfer_begcity = findViewById(R.id.transfer_begcity);
        transfer_endcity = findViewById(R.id.transfer_endcity);
        transfer_time = findViewById(R.id.transfer_time);

        transfer_item_txt1 = findViewById(R.id.transfer_item_txt1);
        transfer_item_txt2 = findViewById(R.id.transfer_item_txt2);
        transfer_item_txt3 = findViewById(R.id.transfer_item_txt3);
        transfer_item_txt4 = findViewById(R.id.transfer_item_txt4);

        service_type = findViewById(R.id.service_type);
        transfer_flight_rlayout = findViewById(R.id.transfer_flight_rlayout);
        transfer_flight_rlayout.setVisibility(View.GONE);
        // Both pickers attach to the same root view: the first edits the appointment time for
        // drop-offs, the second the offset after flight arrival.
        mOptionsPickerViewUtil = new OptionsPickerUtil(this, (ViewGroup) findViewById(R.id.transfer_order_root));//用户上车时间选择
        mOptionsPickerViewUtil.setOnDateSelectListener((text1, text2, text3) -> onAppointmentPicked(text1, text2, text3));//数据选择后回调
        mFlightArrivalsPickerViewUtil = new FlightArrivalsPickerUtil(this, (ViewGroup) findViewById(R.id.transfer_order_root));//航班到达时间选择
        mFlightArrivalsPickerViewUtil.setOnFlightArrivalSelectListener((text1, text2, text3) -> onArrivalPicked(text1, text2, text3));//航班到达时间

        mTransferUpdateDes = findViewById(R.id.transfer_update_des);
        // Only position 0 of the styled description opens the hint popup; other positions are
        // ignored.
        mTransferUpdateDes.setOnClickCallBack(position -> showHintPopup(position));

        initData();
    }

    @Override
    public void observe() {
        getViewModel(TransferUpdateOrderViewModel.class).getResult().observe(this, data -> onUpdateSuccess(data));
    }

    private void initData() {
        // Service type "1" selects the type1 description text, and any other value selects type2.
        mTransferUpdateDes.setText(getResources().getString(TextUtils.equals(mTransferOrderInfo.getServiceType(), "1") ? R.string.transfer_update_des_type1 : R.string.transfer_update_des_type2));
        mTransferUpdateDes.setStyle();
        transfer_item_txt1.setText(mTransferOrderInfo.getStartAdress());
        transfer_item_txt2.setText(mTransferOrderInfo.getDestination());
        transfer_item_txt4.setText(mTransferOrderInfo.getRiderNameAndRiderPhone());
        service_type.setText(mTransferOrderInfo.getServiceTypeNameByOrder(getResources()));
        transfer_item_txt3.setText(mTransferOrderInfo.getAppointmentTimeHandle());
        // For pickups the time row shows the offset after arrival instead of the appointment time.
        // minute and date are loaded here so that parseUserCarTime can recompute the pickup when
        // only one of them changes later.
        if (!mTransferOrderInfo.isDropOff()) {
            minute = mTransferOrderInfo.getOrderTime();
            date = DateUtils.parseDateTimeStrict(mTransferOrderInfo.getArriveTime());
            String time = TimeUtils.getHourText(minute) + TimeUtils.getMinuteText(minute);
            transfer_item_txt3.setText(String.format("航班到达后%s", time));
            transfer_flight_rlayout.setVisibility(View.VISIBLE);
            FlightData flightData = new FlightData();
            flightData.setFlightNo(mTransferOrderInfo.getFlightNum());
            flightData.setFlightDep(mTransferOrderInfo.getStartCity());
            flightData.setFlightArr(mTransferOrderInfo.getEndCity());
            showFlightData(flightData, mTransferOrderInfo.getArriveTimeHandle());
        }
    }

    /**
     * Drop-off pick: the first text is shown in the row, and text2 becomes the appointment time
     * sent on submit.
     */
    private void onAppointmentPicked(String text1, String text2, long milliseconds) {
        transfer_item_txt3.setText(text1);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        mAppointmentTime = text2;
    }

    private void onArrivalPicked(String time, int offsetTime, int minute) {
        // The new offset replaces minute, and the pickup time is recomputed from the current
        // arrival date before the row text is updated.
        this.minute = offsetTime;
        parseUserCarTime();
        transfer_item_txt3.setText(time);
    }

    private void showHintPopup(int position) {
        if (position == 0) {
            // Any earlier popup is dismissed first, so at most one is live; onDestroy dismisses
            // the last one.
            if (mXPopup != null) {
                mXPopup.dismiss();
            }
            mXPopup = new XPopup.Builder(this)
                    .dismissOnTouchOutside(Boolean.FALSE)
                    .dismissOnBackPressed(true)
                    .asCustom(new TransferHint2PopupView(self))
                    .show();
        }
    }

    public void parseUserCarTime() {
        // Both a positive offset and a known arrival date are required; otherwise the previous
        // appointment time stays. For example, arrival 10:00 with minute 45 yields 10:45,
        // formatted with seconds.
        if (minute > 0 && null != date) {
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.setTime(date);
            calendar.add(Calendar.MINUTE, minute);
            userCarTime = calendar;
            mAppointmentTime = DateUtils.formatDateTimeSeconds(calendar.getTime());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 668://选择航班
                // 999 is the result code treated as a completed selection; any other code leaves
                // every pending field unchanged.
                if (resultCode != 999) {
                    return;
                }
                FlightData data1 = getSerializable(data, "RETURN_SINGLE_TAG");
                String time = getString(data, "TIME");
                String date = getString(data, "DATE");
                Date dateTime = DateUtils.parseDateTimeStrict(time);
                showFlightData(data1, data1.getPickuPOffDesByUpdate(date));
                // The new arrival date replaces the old one before parseUserCarTime, so the
                // appointment is recomputed with the existing offset. The arrival time sent on
                // submit is the parsed date formatted again.
                this.date = dateTime;
                parseUserCarTime();
                Calendar arr = Calendar.getInstance(Locale.CHINA);
                arr.setTime(dateTime);
                mFlightNum = data1.getFlightNo();
                mArriveTime = DateUtils.formatDateTimeSeconds(arr.getTime());
                break;
            case SelectRiderActivity.REQUEST_CODE://选择联系人回调
                if (resultCode != 999) {
                    return;
                }
                ContactsData contactsData = getSerializable(data, "RIDER");
                mContactsData = contactsData;
                // A null contact still clears mContactsData, so the submit falls back to the
                // original rider while the row keeps its text.
                if (null != contactsData) {
                    transfer_item_txt4.setText(contactsData.getContactNameAndContactPhone());
                }
                break;
        }
    }

    private void showFlightData(FlightData flightData, String time) {
        transfer_flight_number.setText(flightData.getFlightNo());
        transfer_begcity.setText(flightData.getFlightDep());
        transfer_endcity.setText(flightData.getFlightArr());
        transfer_time.setText(time);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.transfer_end://选择时间
                // Drop-off orders edit the appointment time directly; other orders edit the offset
                // after flight arrival.
                if (mTransferOrderInfo.isDropOff()) {
                    mOptionsPickerViewUtil.show(false);
                } else {
                    mFlightArrivalsPickerViewUtil.show();
                }
                break;
            case R.id.transfer_flight_rlayout://选择航班
                Bundle bundle = new Bundle();
                bundle.putString("ARG_0", mTransferOrderInfo.getStartAdress());
                // Request code 668 is matched in onActivityResult to handle the chosen flight.
                startActivity(SelectFlightActivity.class, bundle, 668);
                break;
            case R.id.transfer_persion://选择乘机人
                SelectRiderActivity.startActivity(this);
                break;
            case R.id.transfer_updateorder_btn://修改订单
                if (mTransferOrderInfo != null) {
                    String orderNo = mTransferOrderInfo.getOrderNo();
                    // Each field takes the pending edit when present, otherwise the original
                    // order's value, so a submit without changes resends the order as it was.
                    String userCarTime = TextUtils.isEmpty(mAppointmentTime) ? mTransferOrderInfo.getAppointmentTime() : mAppointmentTime;
                    String riderName = null == mContactsData ? mTransferOrderInfo.getRiderName() : mContactsData.getContactName();
                    String riderPhone = null == mContactsData ? mTransferOrderInfo.getRiderPhone() : mContactsData.getContactPhone();
                    String flightNum = TextUtils.isEmpty(mFlightNum) ? mTransferOrderInfo.getFlightNum() : mFlightNum;
                    String arriveTime = TextUtils.isEmpty(mArriveTime) ? mTransferOrderInfo.getArriveTime() : mArriveTime;
                    // A positive minute, whether loaded or picked, wins; otherwise the order's
                    // time is used. The value is sent as a string.
                    String orderTime = (minute > 0 ? minute : mTransferOrderInfo.getOrderTime()) + "";
                    // Drop-off orders send null for the flight number, arrival time and offset;
                    // other orders send all three.
                    ModifyOrderReq modifyOrderReq = mTransferOrderInfo.isDropOff() ? new ModifyOrderReq(orderNo, userCarTime, riderName, riderPhone, null, null, null) : new ModifyOrderReq(orderNo, userCarTime, riderName, riderPhone, flightNum, arriveTime, orderTime);
                    getViewModel(TransferUpdateOrderViewModel.class).modifyOrder(modifyOrderReq);
                }
                break;
        }
    }

    private void onUpdateSuccess(String data) {
        AppUtils.showToast(CNApplication.getInstance(), "修改订单成功");
        // Static flags on the trip list and order detail screens are raised before this screen
        // closes.
        MyStrokeActivity.isRefresh = true;
        TransferOrderDetailsActivity.isRefresh = true;
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The popup may still be showing when the activity goes away, so it is dismissed here.
        if (mXPopup != null) {
            mXPopup.dismiss();
        }
    }
}
