/*
 * Edits a vehicle's annual inspection reminder with the shared reminder form, showing only the
 * date field and the accident box. On save the registration date is checked, DateUtil gives the
 * next due date and a type, and the window start and two remind times are derived from the due
 * date. The reminder then goes to the local cache, RemindManager is called, and the screen closes
 * with RESULT_OK.
 */
package com.calvator.car.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.model.RemindNianjian;
import com.calvator.car.receiver.RemindManager;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.DateUtil;
import com.calvator.car.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Sets up the annual inspection reminder of a vehicle (extras "vehicleNum", "hpzl",
 * "RemindNianjian" when one exists): from the registration date and whether the car had an
 * accident, the next due date, its window start and the two remind dates are worked out, stored
 * and scheduled; RESULT_OK.
 */
public class NianjianActivity extends BaseActivity implements ClickUtils.NoFastClickListener {

    protected String vehicleNum;
    protected String hpzl;
    /**
     * This is the reminder passed in, when one exists; saving updates it in place, so fields not
     * set here keep their values.
     */
    protected RemindNianjian remind;
    private EditText etDate;
    private CheckBox cbAccident;

    @Override
    protected void initView() {
        setContentView(R.layout.daze_remind_edit_layout);
        etDate = (EditText) findViewById(R.id.etRemindDate);
        cbAccident = (CheckBox) findViewById(R.id.cbAccident);
        findViewById(R.id.etMileage).setVisibility(View.GONE);
        findViewById(R.id.etInterval).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tvRemindTitle)).setText(R.string.oldgen_nianjian_title);
        etDate.setHint(R.string.oldgen_register_date);
    }

    @Override
    protected void loadData() {
        vehicleNum = getIntent().getStringExtra("vehicleNum");
        hpzl = getIntent().getStringExtra("hpzl");
        remind = (RemindNianjian) getIntent().getSerializableExtra("RemindNianjian");
        if (vehicleNum == null) {
            finish();
            return;
        }
        if (remind != null) {
            etDate.setText(remind.getOrignalDate());
            // An accident is stored as 2 for yes and 1 for no; a null value leaves the box
            // unchecked.
            cbAccident.setChecked(remind.getAccident() != null && remind.getAccident() == 2);
        }
    }

    @Override
    protected void setListener() {
        ClickUtils.setNoFastClickListener(findViewById(R.id.tvRemindSave), this);
    }

    @Override
    public void onNoFastClick(View v) {
        String orignal = etDate.getText().toString().trim();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Strict parsing rejects impossible dates such as 2023-02-29.
        day.setLenient(false);
        try {
            // This only checks the date; the typed text, not a reformatted one, is what gets
            // stored as the original date.
            day.parse(orignal);
        } catch (ParseException e) {
            ToastUtil.makeShortToast(this, getString(R.string.oldgen_date_format));
            return;
        }
        RemindNianjian r = remind != null ? remind : new RemindNianjian();
        r.setVehicleNum(vehicleNum);
        r.setHpzl(hpzl);
        r.setOrignalDate(orignal);
        r.setAccident(cbAccident.isChecked() ? 2 : 1);
        r.setIsHidden(0);
        r.setMark(0);
        // DateUtil gives the due date with 0 as its second argument. The type is then worked out
        // from r.getDate(), so setDate has to run first.
        Calendar due = DateUtil.getNextNianjianDate(orignal, 0);
        r.setDate(day.format(due.getTime()));
        r.setType(DateUtil.getNianjianType(orignal, r.getDate(), cbAccident.isChecked()));
        Calendar start = (Calendar) due.clone();
        // The window starts on the first day of the month before the due date: a due date of
        // 2024-06-15 gives a start of 2024-05-01, and the first remind is that day at hour 9.
        start.add(Calendar.MONTH, -1);
        start.set(Calendar.DAY_OF_MONTH, 1);
        r.setStartDate(day.format(start.getTime()));
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        start.set(Calendar.HOUR_OF_DAY, 9);
        r.setRemindDate1(minute.format(start.getTime()));
        // The second remind falls a week before the due date, at hour 9: 2024-06-08 for a due date
        // of 2024-06-15.
        Calendar last = (Calendar) due.clone();
        last.add(Calendar.DAY_OF_MONTH, -7);
        last.set(Calendar.HOUR_OF_DAY, 9);
        r.setRemindDate2(minute.format(last.getTime()));
        mApplication.dbCache.updateRemindNianjian(r);
        // This runs after the cache write, with type 2 for this inspection screen.
        RemindManager.getInstance(this).set(2, vehicleNum, hpzl, 0, null);
        setResult(RESULT_OK);
        finish();
    }
}
