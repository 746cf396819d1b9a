package com.pingan.iloan.activity;

import static com.pingan.iloan.activity.ILoanTests.signUp;
import static com.pingan.iloan.activity.ILoanTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quanora.iloanlib.util.LoginManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInRule;

/**
 * Device change: a customer the lender knows on another device is sent to the SMS
 * check; a wrong code is refused, the right one moves the customer to this device, shows that it
 * did and then opens the loan home page.
 */
@RunWith(RobolectricTestRunner.class)
public class OTPV2CheckActivityTest {
    /**
     * The screen masks the number by keeping its first three and last four digits, so 13900000001
     * is expected to show as 139****0001.
     */
    private static final String PHONE = "13900000001";

    @Rule
    public StandInRule backend = new StandInRule();

    /**
     * Looks up view ids by resource name in the app package. A misspelt name gives 0, so the
     * findViewById that uses it returns null.
     */
    private int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void aKnownCustomerOnANewDeviceChecksAnSmsCode() {
        // Yields the Intent for the screen the sign-up moved to, which must carry the phone and
        // classtype extras.
        Intent started = signUp(PHONE);
        assertEquals(OTPV2CheckActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(PHONE, started.getStringExtra("phone"));
        assertEquals("plugin", started.getStringExtra("classtype"));
        assertFalse(LoginManager.getInstance().isLogin());

        // setup runs the activity through create, start and resume, so its views are laid out
        // before assertOnScreen measures them.
        OTPV2CheckActivity check = Robolectric.buildActivity(OTPV2CheckActivity.class, started).setup().get();
        assertTrue(((TextView) check.findViewById(id("text"))).getText().toString().endsWith("139****0001"));
        Button submit = check.findViewById(id("registerBtn"));
        // The submit button stays disabled until a code has been sent.
        assertFalse(submit.isEnabled());
        Button send = check.findViewById(id("freeGetVerificationCodeBtn"));
        assertEquals("获取验证码", send.getText().toString());
        assertEquals("验证并更换设备", submit.getText().toString());
        StandInRule.assertOnScreen(send);
        StandInRule.assertOnScreen(submit);

        send.performClick();
        waitFor(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(submit.isEnabled());
        String code = backend.db().lastSmsCode(PHONE);

        // a wrong code: the lender's answer is shown, nobody is signed in
        EditText codeField = check.findViewById(id("verificationCodeEdt"));
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        submit.performClick();
        // The wait also needs dialog_text inside the dialog, so a dialog without that view does
        // not end it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id("dialog_text")) != null);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertFalse(((TextView) refused.findViewById(id("dialog_text"))).getText().toString().isEmpty());
        refused.findViewById(id("bt_normal_dialog_ok")).performClick();
        assertFalse(LoginManager.getInstance().isLogin());

        codeField.setText(code);
        submit.performClick();
        // the success dialog shows first, the loan home page follows it
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(id("success_text")) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // While the success dialog shows, no activity has been started yet, which proves the
        // dialog comes before the home page.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Unlike peek, getNextStartedActivity removes the Intent from the queue of started
        // activities.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IloanHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(LoginManager.getInstance().isLogin());
        // The check screen finishes itself once it has opened the home page.
        assertTrue(check.isFinishing());
    }
}
