package com.calvator.car.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvator.car.R;

/**
 * The old screens' confirmation dialog (a dialog-themed screen). Extras: "alertType" (2: confirm
 * with two buttons, the right one answers RESULT_OK; 3 and 4: a notice with one button),
 * "title", "message", "rightButtonText". The caller's data extras come back with the result.
 */
public class AlertDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daze_alert_dialog);
        int alertType = getIntent().getIntExtra("alertType", 2);
        String title = getIntent().getStringExtra("title");
        String message = getIntent().getStringExtra("message");
        String rightText = getIntent().getStringExtra("rightButtonText");

        TextView tvTitle = (TextView) findViewById(R.id.alertTitle);
        if (title != null) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.alertMessage)).setText(message);
        TextView btnRight = (TextView) findViewById(R.id.alertRight);
        if (rightText != null) {
            btnRight.setText(rightText);
        }
        View btnLeft = findViewById(R.id.alertLeft);
        btnLeft.setVisibility(alertType == 2 ? View.VISIBLE : View.GONE);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
    }
}
