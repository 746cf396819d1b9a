/*
 * Collects a holder name and licence number for an old violation order and posts them with
 * AddUserInfoRequest on a background task. loadData reads the order id and flags and decides
 * whether the submit button shows. The submit handler checks both fields and covers the screen
 * with the loading overlay. A zero code closes the screen with RESULT_OK; anything else shows the
 * backend message or the exception.
 */
package com.calvator.car.activity;

import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calvator.car.R;
import com.calvator.car.model.response.AddUserInfoReponse;
import com.calvator.car.model.response.request.AddUserInfoRequest;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.StringUtils;
import com.calvator.car.util.ToastUtil;

/**
 * The driving licence of an old violation order (extras "orderId"; "isAdd" when it must be given
 * or given again, "showHead" after paying): the holder's name and licence number go to the order
 * for review; then RESULT_OK.
 */
public class OrderInfoAddActivity extends BaseActivity implements ClickUtils.NoFastClickListener {

    /**
     * This comes from the extras with 0 as the default, and zero or less closes the screen, so a
     * missing id ends the screen.
     */
    private long orderId;
    private boolean isAdd;
    private EditText etName;
    private EditText etLicence;
    private View submit;

    @Override
    protected void initView() {
        setContentView(R.layout.daze_order_info_add_layout);
        etName = (EditText) findViewById(R.id.etName);
        etLicence = (EditText) findViewById(R.id.etLicence);
        submit = findViewById(R.id.tvSubmitInfo);
    }

    @Override
    protected void loadData() {
        orderId = getIntent().getLongExtra("orderId", 0);
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        if (orderId <= 0) {
            finish();
            return;
        }
        findViewById(R.id.tvPaidHead).setVisibility(getIntent().getBooleanExtra("showHead", false) ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tvInfoState)).setText(isAdd ? R.string.oldgen_licence_needed : R.string.oldgen_licence_in_review);
        // Without isAdd the submit button is hidden, so nothing can be sent from this screen.
        submit.setVisibility(isAdd ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setListener() {
        ClickUtils.setNoFastClickListener(submit, this);
    }

    @Override
    public void onNoFastClick(View v) {
        // Both values are read on the main thread and captured as finals for the background task.
        final String name = etName.getText().toString();
        final String licence = etLicence.getText().toString();
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(licence)) {
            ToastUtil.TextToast(this, getString(R.string.oldgen_licence_missing), Toast.LENGTH_SHORT, Gravity.CENTER);
            return;
        }
        // The overlay takes all taps until onPostExecute hides it, on success and on failure
        // alike.
        showloading(true);
        new AsyncTask<Void, Void, AddUserInfoReponse>() {
            // This is set on the background thread and read in onPostExecute, which AsyncTask runs
            // after doInBackground has returned.
            private Exception error;

            @Override
            protected AddUserInfoReponse doInBackground(Void... params) {
                AddUserInfoRequest request = new AddUserInfoRequest();
                request.setParams(orderId, name, licence);
                try {
                    return mApplication.client.execute(request);
                } catch (Exception e) {
                    e.printStackTrace();
                    error = e;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(AddUserInfoReponse response) {
                showloading(false);
                // Only a present code of 0 closes the screen. Otherwise it stays open and shows
                // the backend's msg, or the exception text when the call threw.
                if (response != null && response.getCode() != null && response.getCode() == 0) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.TextToast(OrderInfoAddActivity.this, response != null ? response.getMsg() : (error != null ? error.toString() : null),
                            Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            }
        }.execute();
    }
}
