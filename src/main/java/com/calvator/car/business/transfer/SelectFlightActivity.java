/*
 * Looks up a flight by number and departure date and returns the chosen flight's arrival time and
 * date as a 999 result. The user types the number and picks a date through FlightDatePicker, and
 * selectFlight sends both to FlightQueryViewModel. observe passes the reply to showFlightData,
 * which fills an overlay list. A tap on a flight is refused when a start address arrived as ARG_0
 * and differs from that flight's arrival airport and terminal. Otherwise the result bundle carries
 * the FlightData, its arrival time and its arrival date.
 */
package com.calvator.car.business.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseMVVMActivity;
import com.calvator.car.business.transfer.res.FlightData;

import org.byteam.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.transfer.FlightQueryViewModel;

import app.util.DateUtils;
import util.InputHelper;
import app.util.AppUtils;

import app.ui.FlightDatePicker;

import org.byteam.superadapter.SuperAdapter;

import timeutil.FlightTimeUtils;

public class SelectFlightActivity extends BaseMVVMActivity implements View.OnClickListener {

    public static final String DATE = "DATE";
    public static final String TIME = "TIME";
    public static final String SINGLE_TAG = "RETURN_SINGLE_TAG";

    private EditText select_flight_text1_2;
    private TextView select_flight_text2_2;

    private FlightDatePicker mTakeoffTimePickerViewUtil;

    /**
     * Set only by onDateSelected, and only after the 30-day check passes.
     */
    private Date mDate;      // 起飞时间

    private View mRootFlight;      // 查询到航班后的浮层根布局

    private ListView mListView;

    private TextView mFlightName;

    private TextView mFlightTime;
    //可以先处理下开始地点是不是用的和网络返回地址一致
    private String mStartAdress;

    /**
     * Holds the date of the last query, not the picker's current date, so the results stay tied to
     * the date they were fetched for.
     */
    private String mSelectJsonDate;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle("");
        findViewById(R.id.title).setBackgroundColor(0xffffffff);
        mStartAdress = getString("ARG_0");
        findViewById(R.id.select_flight_btn).setOnClickListener(this);
        select_flight_text1_2 = findViewById(R.id.select_flight_text1_2);
        InputHelper.setupEditText(select_flight_text1_2);
        select_flight_text2_2 = findViewById(R.id.select_flight_text2_2);
        select_flight_text2_2.setOnClickListener(this);

        mTakeoffTimePickerViewUtil = new FlightDatePicker(this, (ViewGroup) findViewById(R.id.select_flight_root));
        mTakeoffTimePickerViewUtil.setOnDateSelectedListener((dateText, date) -> onDateSelected(dateText, date));

        mFlightName = findViewById(R.id.flight_name);
        mFlightTime = findViewById(R.id.flight_time);
        mListView = findViewById(R.id.flight_listView);
        mRootFlight = findViewById(R.id.root_flight);
        mRootFlight.setOnClickListener(view -> hideFlightList(view));
    }

    @Override
    public void observe() {
        getViewModel(FlightQueryViewModel.class).getResult().observe(this, this::showFlightData);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_flight;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_flight_btn:
                selectFlight();
                break;
            case R.id.select_flight_text2_2:
                // Passes the last accepted date to the picker; it is null if no date has been
                // accepted yet.
                mTakeoffTimePickerViewUtil.setSelectedDate(mDate);
                break;
        }
    }

    // 航班号查询接口
    private void selectFlight() {
        String flightNumber = select_flight_text1_2.getText().toString();
        if (TextUtils.isEmpty(flightNumber)) {
            AppUtils.showToast(this, "");
            return;
        }
        // Both the flight number and the date are required before any request is sent.
        if (mDate == null) {
            AppUtils.showToast(this, "请输入起飞日期");
            return;
        }

        // The query and the later arrival-date calculation both use this yyyy-MM-dd text.
        mSelectJsonDate = DateUtils.formatDateWithPattern(mDate, "yyyy-MM-dd");
        getViewModel(FlightQueryViewModel.class).queryFlights(flightNumber, mSelectJsonDate);
    }

    public void showFlightData(ArrayList<FlightData> data) {
        // Null or empty results keep the overlay hidden and only show a toast.
        if (data == null || data.size() == 0) {
            AppUtils.showToast(self, "未查询到航班号");
            return;
        }
        mRootFlight.setVisibility(View.VISIBLE);
        mFlightName.setText(String.format("", data.get(0).getFlightNo()));
        mFlightTime.setText(mSelectJsonDate);

        mListView.setAdapter(new SuperAdapter<FlightData>(this, data, R.layout.item_flight) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, FlightData item) {
                holder.setOnClickListener(R.id.item_flight, view -> onFlightClick(item, view));

                holder.setText(R.id.flight_starttime, item.getFlightDeptimePlanDate());
                holder.setText(R.id.flight_endtime, item.getFlightArrtimePlanDate());
                holder.setText(R.id.flight_startairport, item.getFlightDepAirport());
                holder.setText(R.id.flight_endairport, item.getFlightArrAirport());
                holder.setText(R.id.flight_startterminal, item.getFlightHTerminal());
                holder.setText(R.id.flight_endtterminal, item.getFlightTerminal());
                // An acrossDay above zero marks arrival on a later day, e.g. 1 shows "+1" next to
                // the arrival time; zero or less hides the marker.
                holder.setVisibility(R.id.flight_endtime_addday, item.getAcrossDay() > 0 ? View.VISIBLE : View.GONE);
                holder.setText(R.id.flight_endtime_addday, item.getAcrossDay() > 0 ? ("+" + item.getAcrossDay() + "") : "");
            }

            private void onFlightClick(FlightData item, View view) {
                // Checked only when a start address was given; in that case the flight must arrive
                // at exactly that airport-and-terminal text.
                if (!TextUtils.isEmpty(mStartAdress) && !TextUtils.equals(mStartAdress, item.getFlightArrAirportAndFlightTerminal())) {
                    AppUtils.showToast(CNApplication.getInstance(), getResources().getString(R.string.transfer_update_ts1));
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable(SINGLE_TAG, item);

                // The arrival date-time combines the queried date with the planned arrival time
                // and is then moved forward by acrossDay days, e.g. a query for day D with
                // acrossDay 1 gives an arrival on day D+1.
                Calendar calendar1 = FlightTimeUtils.parseCalendar(mSelectJsonDate + "" +
                        item.getFlightArrtimePlanDate() + "");
                Calendar time2 = FlightTimeUtils.addDays(calendar1, item.getAcrossDay());
                String timeStr = FlightTimeUtils.formatTime(time2);
                String dateTimeStr = FlightTimeUtils.formatDate(time2);
                bundle.putString(TIME, timeStr);
                bundle.putString(DATE, dateTimeStr);

                intent.putExtras(bundle);
                setResult(999, intent);
                onBackPressed();
            }
        });

    }


    private void onDateSelected(String dateText, Date calendar) {
        Date date1 = new Date();
        date1.setTime(System.currentTimeMillis());
        // Counts the days between now and the picked date; more than 30 is refused and the
        // previous choice is kept, e.g. 31 days ahead is rejected while 30 is accepted.
        long day = DateUtils.daysBetween(date1, calendar);
        if (day > 30) {
            AppUtils.showToast(CNApplication.getInstance(), "仅支持预约30天内的用车服务");
            return;
        }

        this.mDate = calendar;
        select_flight_text2_2.setText(dateText);
        // Tagging the view with the Date keeps the picked value together with the text shown.
        select_flight_text2_2.setTag(calendar);
    }

    /**
     * Tapping the overlay background closes it without choosing a flight.
     */
    private void hideFlightList(View v) {
        mRootFlight.setVisibility(View.GONE);
    }
}
