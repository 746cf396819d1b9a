/*
 * Shows the maintenance reminder card for one vehicle, identified by the plate number and hpzl
 * passed in through newInstance. bind loads the stored reminder. If the due date is already past,
 * bind archives it as a record, moves the reminder forward one year, resets the alarm and syncs.
 * bind then loads this year's records and the widget notice, and updateUI renders a countdown or
 * booking button with the yearly spend. Clicks open edit, detail, booking or add-record screens
 * after a login check.
 */
package com.calvator.car.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvator.car.KplusApplication;
import com.calvator.car.R;
import com.calvator.car.activity.BaoyangActivity;
import com.calvator.car.activity.BaoyangEditActivity;
import com.calvator.car.activity.BaoyangRecordActivity;
import com.calvator.car.asynctask.RemindSyncTask;
import com.calvator.car.model.BaoyangRecord;
import com.calvator.car.model.RemindBaoyang;
import com.calvator.car.model.UserVehicle;
import com.calvator.car.model.WidgetNotify;
import com.calvator.car.receiver.RemindManager;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.DateUtil;
import com.calvator.car.util.EventAnalysisUtil;
import com.calvator.car.util.ServicesActionUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BaoyangFragment extends Fragment implements ClickUtils.NoFastClickListener {

    /**
     * Prompt shown when no visible reminder exists; it is toggled against mBaoyangLayout.
     */
    private View mAddLayout;
    private View mBaoyangLayout;
    private View mDateLayout;
    private View mYuyueBtn;
    private TextView mDate;
    private TextView mDateUnit;
    private TextView mDateLabel;
    private TextView mBaofei;
    private TextView mBaofeiUnit;

    private KplusApplication mApp;
    private String mVehicleNum;
    private String mHpzl;
    /**
     * Null when the vehicle has no reminder stored; getIsHidden 1 means the user hid it.
     */
    private RemindBaoyang mRemindBaoyang;
    /**
     * Notice with id 3; when it is present the booking button replaces the countdown.
     */
    private WidgetNotify mWidgetNotify;
    private List<BaoyangRecord> mListBaoyangRecord;

    /**
     * The vehicle travels as a Serializable argument, so the fragment can be rebuilt from its
     * arguments.
     */
    public static BaoyangFragment newInstance(UserVehicle uv) {
        BaoyangFragment fragment = new BaoyangFragment();
        Bundle args = new Bundle();
        args.putSerializable("userVehicle", uv);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            UserVehicle uv = (UserVehicle) getArguments().getSerializable("userVehicle");
            // Without a vehicle, mVehicleNum and mHpzl stay null and the database lookups run with
            // nulls.
            if (uv != null) {
                mVehicleNum = uv.getVehicleNum();
                mHpzl = uv.getHpzl();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_baoyang, container, false);
        mAddLayout = v.findViewById(R.id.add_baoyang_layout);
        mBaoyangLayout = v.findViewById(R.id.baoyang_layout);
        mDateLayout = v.findViewById(R.id.date_layout);
        mYuyueBtn = v.findViewById(R.id.yuyue_btn);
        mDate = (TextView) v.findViewById(R.id.date);
        mDateUnit = (TextView) v.findViewById(R.id.date_unit);
        mDateLabel = (TextView) v.findViewById(R.id.date_label);
        mBaofei = (TextView) v.findViewById(R.id.baofei);
        mBaofeiUnit = (TextView) v.findViewById(R.id.baofei_unit);

        ClickUtils.setNoFastClickListener(mAddLayout, this);
        ClickUtils.setNoFastClickListener(mBaoyangLayout, this);
        ClickUtils.setNoFastClickListener(mYuyueBtn, this);
        ClickUtils.setNoFastClickListener(v.findViewById(R.id.add_baoyang_record), this);

        // mApp must be set before bind, because bind reads dbCache through it.
        mApp = (KplusApplication) getActivity().getApplication();

        // bind is public so callers can reload the card, for example after an edit screen returns.
        bind();

        return v;
    }

    public void bind() {
        mRemindBaoyang = mApp.dbCache.getRemindBaoyang(mVehicleNum, mHpzl);
        if (mRemindBaoyang != null
                && mRemindBaoyang.getIsHidden() == 0) {   //车辆绑定了保养，同时没有隐藏此车保养提醒
            // If parsing fails, oldDate keeps the current time and the rollover below does not
            // run.
            Calendar oldDate = Calendar.getInstance();
            try {
                oldDate.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(mRemindBaoyang.getDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar today = Calendar.getInstance();
            // Comparing against now minus one day makes a due date of yesterday or earlier (parsed
            // at midnight) count as past, while today's date does not.
            today.add(Calendar.DAY_OF_MONTH, -1);
            if(oldDate.before(today)) {    // 如果原保养日期在今天之前
                //保存保养记录
                BaoyangRecord baoyangRecord = new BaoyangRecord(
                        mRemindBaoyang.getVehicleNum());
                baoyangRecord.setDate(mRemindBaoyang.getDate());
                baoyangRecord.setLicheng(mRemindBaoyang.getLicheng());
                mApp.dbCache.addBaoyangRecord(baoyangRecord);

                //更新保养提醒记录
                today.setTime(oldDate.getTime());
                today.add(Calendar.YEAR, 1);
                mRemindBaoyang.setDate(new SimpleDateFormat("yyyy-MM-dd").format(today.getTime()));//更新为新保养日期
                // gap is the day count of that year, 365 or 366 in most cases; the two remind
                // dates below move by it, so they keep the same distance before the due date.
                int gap = DateUtil.getGapCount(oldDate.getTime(), today.getTime());
                try {
                    // If a remind date does not parse, it is left as it was and only the other
                    // fields change.
                    today.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(mRemindBaoyang.getRemindDate1()));
                    today.add(Calendar.DAY_OF_MONTH, gap);
                    mRemindBaoyang.setRemindDate1(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(today.getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    today.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(mRemindBaoyang.getRemindDate2()));
                    today.add(Calendar.DAY_OF_MONTH, gap);
                    mRemindBaoyang.setRemindDate2(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(today.getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The next due mileage is the old mileage plus the interval; for example, 20000
                // plus 5000 gives 25000.
                mRemindBaoyang.setLicheng(mRemindBaoyang.getLicheng() + mRemindBaoyang.getJiange());//更新为新保养里程
                mApp.dbCache.updateRemindBaoyang(mRemindBaoyang);

                //更新闹钟
                RemindManager.getInstance(getActivity()).set(
                        6, mRemindBaoyang.getVehicleNum(), mRemindBaoyang.getHpzl(),
                        0, null);
                //并且同步到后台
                if(mApp.getId()!=0L) {
                    new RemindSyncTask(mApp).execute(6);
                }
            }
        }

        // Records are loaded after the rollover, so a record archived just now is included in this
        // year's total.
        mListBaoyangRecord = mApp.dbCache.getBaoyangRecord(mVehicleNum, mHpzl);
        mWidgetNotify = mApp.dbCache.getWidgetNotify(3);

        updateUI();
    }

    /**
     * A missing or hidden reminder shows only the add prompt; otherwise the card shows the
     * countdown and the spend.
     */
    private void updateUI() {
        if(mRemindBaoyang==null || mRemindBaoyang.getIsHidden()==1) {
            mAddLayout.setVisibility(View.VISIBLE);
            mBaoyangLayout.setVisibility(View.GONE);
        } else {
            mAddLayout.setVisibility(View.GONE);
            mBaoyangLayout.setVisibility(View.VISIBLE);

            Date d = null;
            try {
                d = new SimpleDateFormat("yyyy-MM-dd").parse(mRemindBaoyang.getDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The day count from now to the due date; it is shown as is, without a sign check.
            int gap = DateUtil.getGapCount(Calendar.getInstance().getTime(), d);
            mDate.setText(String.valueOf(gap));

            // Seven days or fewer, including a zero or negative count, counts as near.
            if (gap <= 7) {
                // When near and the notice exists, the number is moved into the label and the
                // booking button replaces the date block.
                if(mWidgetNotify!=null) {
                    mDateLayout.setVisibility(View.GONE);
                    mYuyueBtn.setVisibility(View.VISIBLE);
                    mDateLabel.setText("距下次保养" + gap + "天");
                } else {
                    // When near with no notice, the countdown is shown in red.
                    mDateLayout.setVisibility(View.VISIBLE);
                    mYuyueBtn.setVisibility(View.GONE);
                    int color = getResources().getColor(R.color.daze_red);
                    mDate.setTextColor(color);
                    mDateUnit.setTextColor(color);
                    mDateLabel.setText("距下次保养");
                }
            } else {
                // When far away, the countdown is shown in the normal dark colour, so a colour
                // left from an earlier call is reset.
                mDateLayout.setVisibility(View.VISIBLE);
                mYuyueBtn.setVisibility(View.GONE);
                int color = getResources().getColor(R.color.daze_black2);
                mDate.setTextColor(color);
                mDateUnit.setTextColor(color);
                mDateLabel.setText("距下次保养");
            }

            // The total adds getMoney over records dated in the current calendar year; records
            // that fail to parse are skipped and the loop goes on.
            double fee = 0;
            if(mListBaoyangRecord!=null) {
                for(BaoyangRecord record : mListBaoyangRecord) {
                    try {
                        d = new SimpleDateFormat("yyyy-MM-dd").parse(record.getDate());
                        Calendar c = Calendar.getInstance();
                        c.setTime(d);
                        int year = c.get(Calendar.YEAR);
                        Calendar today = Calendar.getInstance();
                        int todayyear = today.get(Calendar.YEAR);
                        if(year==todayyear) {
                            fee += (double) record.getMoney();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            // From 1000 up, the amount is shown in units of ten thousand with at most two
            // decimals: 1500 gives 0.15 and 12345 gives 1.23.
            if(fee>=1000) {
                mBaofei.setText(new DecimalFormat("#.##").format(fee/10000));
                mBaofeiUnit.setText("万元");
            } else {
                // Below 1000, the decimals are cut off: 999.9 gives 999.
                mBaofei.setText(String.valueOf((int)fee));
                mBaofeiUnit.setText("元");
            }
        }
    }

    @Override
    public void onNoFastClick(View v) {
        Intent intent;
        // Each action first passes isUserLogin, which is given a prompt message; the screens are
        // started through the activity, so results with codes 6 and 9 arrive at the activity.
        switch (v.getId()) {
            case R.id.add_baoyang_layout: {
                EventAnalysisUtil.onEvent(getActivity(),"click_openRemind_MaintainTool","工具页点击开启保养提醒",null);
                if(mApp.isUserLogin(true, "保养提醒需要绑定手机号")) {
                    intent = new Intent(getActivity(), BaoyangEditActivity.class);
                    intent.putExtra("vehicleNum", mVehicleNum);
                    intent.putExtra("hpzl", mHpzl);
                    intent.putExtra("RemindBaoyang", mRemindBaoyang);
                    getActivity().startActivityForResult(intent, 6);
                }}
                break;
            case R.id.baoyang_layout: {
                EventAnalysisUtil.onEvent(getActivity(),"goto_Detail_MaintainTool","工具页进入保养提醒详情页",null);
                if(mApp.isUserLogin(true, "保养提醒需要绑定手机号")) {
                    intent = new Intent(getActivity(), BaoyangActivity.class);
                    intent.putExtra("vehicleNum", mVehicleNum);
                    intent.putExtra("hpzl", mHpzl);
                    intent.putExtra("RemindBaoyang", mRemindBaoyang);
                    getActivity().startActivityForResult(intent, 6);
                }}
                break;
            case R.id.yuyue_btn: {
                if(mApp.isUserLogin(true, "预约保养需要绑定手机号")) {
                    // mWidgetNotify is not null-checked here; the button is made visible only in
                    // the branch where it is not null.
                    ServicesActionUtil servicesAction = new ServicesActionUtil(getActivity());
                    servicesAction.onClickAction(mWidgetNotify.getMotionType(), mWidgetNotify.getMotionValue());
                }}
                break;
            case R.id.add_baoyang_record: {
                EventAnalysisUtil.onEvent(getActivity(),"click_addRecord_MaintainTool","工具页点击添加保养记录",null);
                // The add-record screen gets only the vehicle keys, not the reminder.
                if(mApp.isUserLogin(true, "保养记录需要绑定手机号")) {
                    intent = new Intent(getActivity(), BaoyangRecordActivity.class);
                    intent.putExtra("vehicleNum", mVehicleNum);
                    intent.putExtra("hpzl", mHpzl);
                    getActivity().startActivityForResult(intent, 9);
                }}
                break;
            default:
                break;
        }
    }
}
