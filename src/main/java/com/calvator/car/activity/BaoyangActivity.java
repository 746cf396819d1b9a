/*
 * Edits a vehicle's maintenance reminder through BaseActivity's three steps. initView reuses the
 * shared reminder form and hides the accident box, loadData reads the extras and fills the form
 * from a reminder that already exists, and setListener wires the save button. On save the date and
 * the two numbers are checked and the reminder object is updated or created. Two remind times are
 * derived from the date, the record goes to the local cache, RemindManager is called, and the
 * screen closes with RESULT_OK.
 */
package com.calvator.car.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.model.RemindBaoyang;
import com.calvator.car.receiver.RemindManager;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Sets up the maintenance reminder of a vehicle (extras "vehicleNum", "hpzl", "RemindBaoyang"
 * when one exists): the next maintenance date and mileage and the mileage between two; reminded
 * a week and a day before; RESULT_OK.
 */
public class BaoyangActivity extends BaseActivity implements ClickUtils.NoFastClickListener {

    protected String vehicleNum;
    protected String hpzl;
    /**
     * This is the reminder passed in, when one exists; saving changes this same object instead of
     * making a new one, so fields this screen never sets keep their values.
     */
    protected RemindBaoyang remind;
    private EditText etDate;
    private EditText etMileage;
    private EditText etInterval;

    @Override
    protected void initView() {
        setContentView(R.layout.daze_remind_edit_layout);
        etDate = (EditText) findViewById(R.id.etRemindDate);
        etMileage = (EditText) findViewById(R.id.etMileage);
        etInterval = (EditText) findViewById(R.id.etInterval);
        findViewById(R.id.cbAccident).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tvRemindTitle)).setText(R.string.oldgen_baoyang_title);
        etDate.setHint(R.string.oldgen_next_baoyang_date);
    }

    @Override
    protected void loadData() {
        vehicleNum = getIntent().getStringExtra("vehicleNum");
        hpzl = getIntent().getStringExtra("hpzl");
        remind = (RemindBaoyang) getIntent().getSerializableExtra("RemindBaoyang");
        // Without a plate the screen closes before the form is touched.
        if (vehicleNum == null) {
            finish();
            return;
        }
        if (remind != null) {
            etDate.setText(remind.getDate());
            // A stored reminder may have a null mileage or interval; such a value shows as an
            // empty field.
            etMileage.setText(remind.getLicheng() == null ? "" : String.valueOf(remind.getLicheng()));
            etInterval.setText(remind.getJiange() == null ? "" : String.valueOf(remind.getJiange()));
        }
    }

    @Override
    protected void setListener() {
        ClickUtils.setNoFastClickListener(findViewById(R.id.tvRemindSave), this);
    }

    @Override
    public void onNoFastClick(View v) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Strict parsing rejects impossible dates such as 2023-02-30 instead of rolling them into
        // March.
        day.setLenient(false);
        Calendar date = Calendar.getInstance();
        int mileage;
        int interval;
        // A date that does not parse or a number that is not an integer, including an empty field,
        // stops the save with one shared message.
        try {
            date.setTime(day.parse(etDate.getText().toString().trim()));
            mileage = Integer.parseInt(etMileage.getText().toString().trim());
            interval = Integer.parseInt(etInterval.getText().toString().trim());
        } catch (ParseException | NumberFormatException e) {
            ToastUtil.makeShortToast(this, getString(R.string.oldgen_baoyang_missing));
            return;
        }
        RemindBaoyang r = remind != null ? remind : new RemindBaoyang();
        r.setVehicleNum(vehicleNum);
        r.setHpzl(hpzl);
        // The parsed date is formatted again, so an entry of 2024-5-20 is stored as 2024-05-20.
        r.setDate(day.format(date.getTime()));
        r.setLicheng(mileage);
        r.setJiange(interval);
        r.setIsHidden(0);
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The clone leaves the parsed date untouched. Parsing gave midnight, so only the hour
        // needs setting. For 2024-05-20 the first remind is 2024-05-13 09:00; adding 6 days gives
        // the second, 2024-05-19 09:00, one day before.
        Calendar at = (Calendar) date.clone();
        at.set(Calendar.HOUR_OF_DAY, 9);
        at.add(Calendar.DAY_OF_MONTH, -7);
        r.setRemindDate1(minute.format(at.getTime()));
        at.add(Calendar.DAY_OF_MONTH, 6);
        r.setRemindDate2(minute.format(at.getTime()));
        mApplication.dbCache.updateRemindBaoyang(r);
        // This runs after the cache write, with type 6 for this maintenance screen.
        RemindManager.getInstance(this).set(6, vehicleNum, hpzl, 0, null);
        setResult(RESULT_OK);
        finish();
    }
}
