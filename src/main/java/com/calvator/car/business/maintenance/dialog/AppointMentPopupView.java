/*
 * Bottom popup for booking a maintenance slot. The constructor builds seven DateInfo entries
 * starting today and observes AppointTimeViewModel. setShopCode or onCheckShop requests the shop's
 * slots, and onTimesLoaded replaces mTimeInfos and redraws them. The chosen day and slot live in
 * mCheckDateInfo and mCheckTimeInfos, which bindDates and bindTimes redraw, and a slot can be
 * taken only after a day is chosen.
 */
package com.calvator.car.business.maintenance.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.javabean.HttpReqHeader;
import com.calvator.car.business.maintenance.view.entity.DateInfo;
import com.lxj.xpopup.core.BottomPopupView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.callback2.Callback;
import app.callback2.ResultCallback2;
import app.util.AppUtils;
import app.util.DateUtils;
import viewmodel.MaintenanceViewModels;

/**
 * Appointment picker of the maintenance order: the next seven days and the shop's time slots.
 * Picking a day and then a slot hands "MM-dd(周X) slot" back and closes the popup.
 */
public class AppointMentPopupView extends BottomPopupView {

    private final BaseActivity mActivity;
    private final Callback mDismissCallback;
    private final ResultCallback2<String> mSelectCallback;
    /**
     * This list is filled once in the constructor and never rebuilt.
     */
    private final List<DateInfo> mDateInfos = new ArrayList<>();
    private final List<TimeInfo> mTimeInfos = new ArrayList<>();
    private DateInfo mCheckDateInfo;
    private TimeInfo mCheckTimeInfos;
    private String mShopCode;
    /**
     * One-shot callback from onCheckShop, run and cleared by the next onTimesLoaded.
     */
    private Callback mOnLoaded;
    private LinearLayout mDateList;
    private LinearLayout mTimeList;

    public AppointMentPopupView(@NonNull BaseActivity activity, Callback dismissCallback, ResultCallback2<String> selectCallback) {
        super(activity);
        this.mActivity = activity;
        this.mDismissCallback = dismissCallback;
        this.mSelectCallback = selectCallback;
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
        // i = 0 is today; each pass moves the calendar one day on, giving today plus the six days
        // after it.
        for (int i = 0; i < 7; i++) {
            DateInfo info = new DateInfo();
            info.setDate(dayFormat.format(calendar.getTime()));
            info.setWeek(DateUtils.getWeekdayName(calendar));
            info.setDataStr(DateUtils.formatDate(calendar.getTime()));
            mDateInfos.add(info);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        activity.getViewModel(MaintenanceViewModels.AppointTimeViewModel.class).getResult().observe(activity, this::onTimesLoaded);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_appointment;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mDateList = findViewById(R.id.appoint_dates);
        mTimeList = findViewById(R.id.appoint_times);
        findViewById(R.id.appoint_close).setOnClickListener(v -> mDismissCallback.onCallback());
        // Binding here draws any days and slots that were set before the layout existed.
        bindDates();
        bindTimes();
    }

    public DateInfo getmCheckDateInfo() {
        return mCheckDateInfo;
    }

    public TimeInfo getmCheckTimeInfos() {
        return mCheckTimeInfos;
    }

    /**
     * Asks the shop's time slots; a new shop drops the picked day and slot.
     */
    public void setShopCode(String shopCode) {
        // A different shop clears both picks and redraws the days; the same shop keeps its picks
        // but still requests its slots again.
        if (!android.text.TextUtils.equals(mShopCode, shopCode)) {
            mCheckDateInfo = null;
            mCheckTimeInfos = null;
            bindDates();
        }
        mShopCode = shopCode;
        TimeReq req = new TimeReq();
        req.shopCode = shopCode;
        mActivity.getViewModel(MaintenanceViewModels.AppointTimeViewModel.class).requestWithHeader("/v6_3/maintain/queryAppointTime", req, TimeInfo[].class);
    }

    /**
     * onShow runs once the shop's slots are there (at once when they already are).
     */
    public void onCheckShop(String shopCode, Callback onShow) {
        // When slots for this shop are already loaded, no request is sent and onShow runs at once.
        if (android.text.TextUtils.equals(mShopCode, shopCode) && mTimeInfos.size() > 0) {
            onShow.onCallback();
            return;
        }
        // Otherwise onShow waits for the response; a second call before the response arrives
        // replaces the first onShow.
        mOnLoaded = onShow;
        setShopCode(shopCode);
    }

    private void onTimesLoaded(List<TimeInfo> list) {
        mTimeInfos.clear();
        if (list != null) {
            mTimeInfos.addAll(list);
        }
        bindTimes();
        if (mOnLoaded != null) {
            // mOnLoaded is cleared before the call, so a callback set from inside onShow survives
            // and later responses do not run this one again.
            Callback onShow = mOnLoaded;
            mOnLoaded = null;
            onShow.onCallback();
        }
    }

    private void bindDates() {
        // This is null until onCreate inflates the layout; earlier calls change only the state,
        // which onCreate then draws.
        if (mDateList == null) {
            return;
        }
        mDateList.removeAllViews();
        // The whole row is rebuilt on each change, and the picked day is matched by identity with
        // mCheckDateInfo.
        for (DateInfo info : mDateInfos) {
            TextView item = (TextView) AppUtils.inflateView(getContext(), R.layout.item_appoint_option);
            item.setText(info.getDateStr());
            item.setSelected(info == mCheckDateInfo);
            item.setOnClickListener(v -> {
                mCheckDateInfo = info;
                bindDates();
            });
            mDateList.addView(item);
        }
    }

    private void bindTimes() {
        if (mTimeList == null) {
            return;
        }
        mTimeList.removeAllViews();
        for (TimeInfo info : mTimeInfos) {
            TextView item = (TextView) AppUtils.inflateView(getContext(), R.layout.item_appoint_option);
            item.setText(info.getAppointTimeName());
            item.setSelected(info == mCheckTimeInfos);
            item.setOnClickListener(v -> onTimeClick(info));
            mTimeList.addView(item);
        }
    }

    private void onTimeClick(TimeInfo info) {
        // A slot tapped before a day is chosen is ignored.
        if (mCheckDateInfo == null) {
            return;
        }
        mCheckTimeInfos = info;
        bindTimes();
        // The result is the day's getDateStr and the slot name joined by one space, after which
        // the popup closes through the dismiss callback.
        mSelectCallback.getOneT(String.format("%s %s", mCheckDateInfo.getDateStr(), info.getAppointTimeName()));
        mDismissCallback.onCallback();
    }

    /**
     * One bookable slot of the shop.
     */
    public static class TimeInfo implements Serializable {
        private String appointTimeId;
        private String appointTimeName;

        public String getAppointTimeId() {
            return appointTimeId;
        }

        public String getAppointTimeName() {
            return appointTimeName;
        }
    }

    /**
     * Request body for queryAppointTime: the fields of HttpReqHeader plus shopCode.
     */
    public static class TimeReq extends HttpReqHeader {
        public String shopCode;
    }
}
