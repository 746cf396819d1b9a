/*
 * Shows the reminder stored for one vehicle and lets the user mark it as done. The vehicle number
 * and hpzl come from the arguments and are the lookup key into mApp.dbCache. onCreateView wires
 * the views and then calls bind. bind loads the record and rolls its dates forward once the due
 * date has passed or when no start date is set. mark sets the done flag and recalculates the
 * dates. Both methods save the record, update the alarm through RemindManager (type 2), sync it
 * when a user id is set, and redraw through updateUI, so the views must exist before either runs.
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
import com.calvator.car.activity.AlertDialogActivity;
import com.calvator.car.activity.NianjianActivity;
import com.calvator.car.activity.NianjianEditActivity;
import com.calvator.car.asynctask.RemindSyncTask;
import com.calvator.car.model.RemindNianjian;
import com.calvator.car.model.UserVehicle;
import com.calvator.car.model.WidgetNotify;
import com.calvator.car.receiver.RemindManager;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.DateUtil;
import com.calvator.car.util.EventAnalysisUtil;
import com.calvator.car.util.ServicesActionUtil;
import com.calvator.car.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NianjianFragment extends Fragment implements ClickUtils.NoFastClickListener {

	private View mAddLayout;
	private View mNianjianLayout;
	private TextView mDate;
	private TextView mDateUnit;
	private TextView mDateLabel;
	private View mNotStartLayout;
	private TextView mType;
	private TextView mType2;
	private TextView mTime;
	private View mStartLayout;
	private TextView mMark;
	private View mYuyueBtn;

	private KplusApplication mApp;

	private String mVehicleNum;
	private String mHpzl;
	private RemindNianjian mRemindNianjian;
	private WidgetNotify mWidgetNotify;

	/**
	 * Stores the vehicle under the "userVehicle" key, which onCreate reads back.
	 */
	public static NianjianFragment newInstance(UserVehicle userVehicle) {
		NianjianFragment f = new NianjianFragment();
		Bundle args = new Bundle();
		args.putSerializable("userVehicle", userVehicle);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments or a vehicle, mVehicleNum and mHpzl stay null and are passed unchanged
		// to the database lookup and to RemindManager.
		if (getArguments() != null) {
			UserVehicle userVehicle = (UserVehicle) getArguments().getSerializable("userVehicle");
			if (userVehicle != null) {
				mVehicleNum = userVehicle.getVehicleNum();
				mHpzl = userVehicle.getHpzl();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nianjian, container, false);

		mAddLayout = view.findViewById(R.id.add_nianjian_layout);
		mNianjianLayout = view.findViewById(R.id.nianjian_layout);
		mDate = (TextView) view.findViewById(R.id.date);
		mDateUnit = (TextView) view.findViewById(R.id.date_unit);
		mDateLabel = (TextView) view.findViewById(R.id.date_label);
		mNotStartLayout = view.findViewById(R.id.not_start_layout);
		mType = (TextView) view.findViewById(R.id.type);
		mType2 = (TextView) view.findViewById(R.id.type2);
		mTime = (TextView) view.findViewById(R.id.time);
		mStartLayout = view.findViewById(R.id.start_layout);
		mMark = (TextView) view.findViewById(R.id.mark);
		mYuyueBtn = view.findViewById(R.id.yuyue_btn);

		ClickUtils.setNoFastClickListener(mAddLayout, this);
		ClickUtils.setNoFastClickListener(mNianjianLayout, this);
		ClickUtils.setNoFastClickListener(mMark, this);
		ClickUtils.setNoFastClickListener(mYuyueBtn, this);

		// mApp must be assigned before bind, because bind reads mApp.dbCache straight away.
		mApp = (KplusApplication) getActivity().getApplication();
		bind();
		return view;
	}

	// 标记为已年检
	public void mark() {
		// The flag is set to 1 before calcDate so that DateUtil.getNextNianjianDate receives the
		// done state. oldCal holds the previous due date, and the remind times are shifted by the
		// day gap measured from it.
		if (mRemindNianjian != null) {
			mRemindNianjian.setMark(1);
			Calendar oldCal = Calendar.getInstance();
			// If the stored date fails to parse, oldCal keeps the current time, so the gap is
			// measured from now.
			try {
				oldCal.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(mRemindNianjian.getDate()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			calcDate(oldCal);
			mApp.dbCache.updateRemindNianjian(mRemindNianjian);
			// The type-2 alarm is cancelled here rather than set again, unlike in bind.
			RemindManager.getInstance(getActivity()).cancel(mVehicleNum, mHpzl, 2);

			// An id of 0 means no logged-in user, so the change stays local.
			if (mApp.getId() != 0) {
				new RemindSyncTask(mApp).execute(2);
			}

			updateUI();
		}
	}

	// 绑定数据，并更新UI
	public void bind() {
		// Re-reads the record on every call and replaces any copy held in memory.
		mRemindNianjian = mApp.dbCache.getRemindNianjian(mVehicleNum, mHpzl);

		if (mRemindNianjian != null && mRemindNianjian.getIsHidden() == 0) {
			Calendar oldCal = Calendar.getInstance();
			try {
				oldCal.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(mRemindNianjian.getDate()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar cal = Calendar.getInstance();
			// cal is this time yesterday. A due date D, parsed at midnight, is before it once the
			// current time passes midnight at the end of day D, so the dates roll over from the
			// following day on.
			cal.add(Calendar.DATE, -1);
			if (oldCal.before(cal) || StringUtils.isEmpty(mRemindNianjian.getStartDate())) {
				// A new cycle starts as not done. The type is then worked out from the original
				// date, the new due date, and whether accident equals 2.
				mRemindNianjian.setMark(0);
				calcDate(oldCal);
				mRemindNianjian.setType(DateUtil.getNianjianType(mRemindNianjian.getOrignalDate(), mRemindNianjian.getDate(), mRemindNianjian.getAccident() == 2));
				mApp.dbCache.updateRemindNianjian(mRemindNianjian);
				// Sets the type-2 alarm again for the new dates.
				RemindManager.getInstance(getActivity()).set(2, mVehicleNum, mHpzl, 0, null);

				// 同步数据到服务器
				if (mApp.getId() != 0) {
					new RemindSyncTask(mApp).execute(2);
				}
			}
		}

		// When a widget notify with id 4 exists, the booking button is shown in place of the type
		// text.
		mWidgetNotify = mApp.dbCache.getWidgetNotify(4);
		updateUI();
	}

	private void updateUI() {
		// A missing or hidden record shows only the add prompt.
		if (mRemindNianjian == null || mRemindNianjian.getIsHidden() == 1) {
			mAddLayout.setVisibility(View.VISIBLE);
			mNianjianLayout.setVisibility(View.GONE);
			return;
		}

		mAddLayout.setVisibility(View.GONE);
		mNianjianLayout.setVisibility(View.VISIBLE);

		Date startDate = null;
		try {
			startDate = new SimpleDateFormat("yyyy-MM-dd").parse(mRemindNianjian.getStartDate());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Calendar startCal = Calendar.getInstance();
		startCal.setTime(startDate);
		startCal.set(Calendar.HOUR_OF_DAY, 0);
		startCal.set(Calendar.MINUTE, 0);
		startCal.set(Calendar.SECOND, 0);

		// The period has begun once midnight of the start date has passed. From then on the view
		// counts down to the due date.
		if (startCal.before(Calendar.getInstance())) {// 已到年检开始时间
			Date date = null;
			try {
				date = new SimpleDateFormat("yyyy-MM-dd").parse(mRemindNianjian.getDate());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			int gap = DateUtil.getGapCount(Calendar.getInstance().getTime(), date);
			mDate.setText(String.valueOf(gap));
			mDateUnit.setText("天");
			// Gaps of 7 or fewer are shown in red, and this includes zero and negative values.
			if (gap <= 7) {
				int color = getResources().getColor(R.color.daze_red);
				mDate.setTextColor(color);
				mDateUnit.setTextColor(color);
			} else {
				int color = getResources().getColor(R.color.daze_black2);

				mDate.setTextColor(color);
				mDateUnit.setTextColor(color);
			}
			mDateLabel.setText("距本次年检结束");
			mNotStartLayout.setVisibility(View.GONE);
			mStartLayout.setVisibility(View.VISIBLE);

			// Mark values other than 0 are shown as already done.
			if (mRemindNianjian.getMark() == 0) {
				mMark.setText("标记为已年检");
			} else {
				mMark.setText("已年检");
			}

			if (mWidgetNotify != null) {// 显示预约代办
				mYuyueBtn.setVisibility(View.VISIBLE);
				mType2.setVisibility(View.GONE);
			} else {// 显示年检类型
				mYuyueBtn.setVisibility(View.GONE);
				mType2.setVisibility(View.VISIBLE);

				if (mRemindNianjian.getType() == 0) {
					mType2.setText("本次年检为免检");
				} else {
					mType2.setText("本次年检为上线验车");
				}
			}
		} else {
			int gap = DateUtil.getGapCount(Calendar.getInstance().getTime(), startDate);
			// Gaps over 60 are shown in months. The loop steps a copy of the start date back one
			// month until its year and month match today's, so a start three calendar months ahead
			// shows 3. The loop ends because in this branch the start date lies after now.
			if (gap > 60) {
				int month = 0;
				while (!(startCal.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) && startCal.get(Calendar.MONTH) == Calendar.getInstance().get(
						Calendar.MONTH))) {
					startCal.add(Calendar.MONTH, -1);
					month++;
				}
				mDate.setText(String.valueOf(month));
				mDateUnit.setText("月");
			} else {
				mDate.setText(String.valueOf(gap));
				mDateUnit.setText("天");
			}
			mDateLabel.setText("距下次年检开始");
			mNotStartLayout.setVisibility(View.VISIBLE);
			mStartLayout.setVisibility(View.GONE);

			// Shows the start and due dates with slashes in place of hyphens.
			mTime.setText("时间：" + mRemindNianjian.getStartDate().replaceAll("-", "/") + "~" + mRemindNianjian.getDate().replaceAll("-", "/"));
			if (mRemindNianjian.getType() == 0) {
				mType.setText("本次年检为免检");
			} else {
				mType.setText("本次年检为上线验车");
			}
		}
	}

	/**
	 * Sets the due date to the next date from DateUtil. The start date becomes the first day of
	 * the month before the due date, so a due date on the 15th gives a start on the 1st of the
	 * previous month. Both remind times move by the same number of days as the due date.
	 */
	private void calcDate(Calendar oldCal) {
		Calendar cal = DateUtil.getNextNianjianDate(mRemindNianjian.getOrignalDate(), mRemindNianjian.getMark());
		mRemindNianjian.setDate(new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));

		// The gap must be taken before cal is moved back to the start date.
		int gap = DateUtil.getGapCount(oldCal.getTime(), cal.getTime());

		cal.add(Calendar.MONTH, -1);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		mRemindNianjian.setStartDate(new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));

		try {
			cal.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(mRemindNianjian.getRemindDate1()));
			cal.add(Calendar.DATE, gap);
			mRemindNianjian.setRemindDate1(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(cal.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		try {
			cal.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(mRemindNianjian.getRemindDate2()));
			cal.add(Calendar.DATE, gap);
			mRemindNianjian.setRemindDate2(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(cal.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNoFastClick(View v) {
		// Each launch goes through the host activity's startActivityForResult, so results with
		// codes 2 and 33 reach the activity rather than this fragment.
		switch (v.getId()) {
		case R.id.add_nianjian_layout:
			EventAnalysisUtil.onEvent(getActivity(), "click_openRemind_InspectionTool", "工具页点击开启年检提醒", null);
			if (mApp.isUserLogin(true, "年检提醒需要绑定手机号")) {
				Intent i = new Intent(getActivity(), NianjianEditActivity.class);
				i.putExtra("vehicleNum", mVehicleNum);
				i.putExtra("hpzl", mHpzl);
				i.putExtra("RemindNianjian", mRemindNianjian);
				getActivity().startActivityForResult(i, 2);
			}
			break;

		case R.id.nianjian_layout:
			EventAnalysisUtil.onEvent(getActivity(), "goto_Detail_InspectionTool", "工具页进入年检提醒详情页", null);
			if (mApp.isUserLogin(true, "年检提醒需要绑定手机号")) {
				Intent i = new Intent(getActivity(), NianjianActivity.class);
				i.putExtra("vehicleNum", mVehicleNum);
				i.putExtra("hpzl", mHpzl);
				i.putExtra("RemindNianjian", mRemindNianjian);
				getActivity().startActivityForResult(i, 2);
			}
			break;

		case R.id.mark:
			// Only a record that is not yet done opens the confirmation dialog. This handler does
			// not call mark itself.
			if (mRemindNianjian.getMark() == 0) {
				EventAnalysisUtil.onEvent(getActivity(), "click_complete_InspectionTool", "工具页点击标记为已年检", null);
				if (mApp.isUserLogin(true, "标记为已年检需要绑定手机号")) {
					Intent intent = new Intent(getActivity(), AlertDialogActivity.class);
					intent.putExtra("alertType", 2);
					intent.putExtra("title", "确认信息");
					intent.putExtra("message", "确定标记该车辆为已年检吗？");
					getActivity().startActivityForResult(intent, 33);
				}
			}
			break;

		case R.id.yuyue_btn:
			EventAnalysisUtil.onEvent(getActivity(), "click_deriveActivity_InspectionTool", "工具页点击预约年检代办", null);
			if (mApp.isUserLogin(true, "预约年检代办需要绑定手机号")) {
				ServicesActionUtil servicesAction = new ServicesActionUtil(getActivity());
				// mWidgetNotify is non-null here, since updateUI shows this button only in that
				// case.
				servicesAction.onClickAction(mWidgetNotify.getMotionType(), mWidgetNotify.getMotionValue());
			}
			break;
		}
	}
}
