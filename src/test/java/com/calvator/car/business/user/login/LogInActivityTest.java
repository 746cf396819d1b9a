package com.calvator.car.business.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calvator.car.R;
import com.calvator.car.business.car.MyLoveCarListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.AppUtils;
import app.util.PrefsUtil;
import server.StandInRule;

/**
 * Login: phone + image captcha + SMS code against the backend stand-in, and the
 * way back to the screen that asked for the login.
 */
@RunWith(RobolectricTestRunner.class)
public class LogInActivityTest {

    @Rule
    public StandInRule backend = new StandInRule();

    private static final String PHONE = "13911112222";

    @Before
    public void loggedOut() {
        PrefsUtil.put("loginState", "0");
        PrefsUtil.put("sessionToken", "");
        LogInActivity.isOpen = false;
        LogInActivity.isOpenYDL = false;
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastLog(String regex) {
        String found = null;
        Pattern p = Pattern.compile(regex);
        List<String> log = backend.db().log();
        for (String line : log) {
            Matcher m = p.matcher(line);
            if (m.find()) found = m.group(1);
        }
        return found;
    }

    /** A view of the screen, or of the popup on top of it (popups show in their own dialog window). */
    private int captchaCount() {
        int n = 0;
        for (String line : backend.db().log()) {
            if (line.startsWith("captcha for " + PHONE)) n++;
        }
        return n;
    }

    private View find(Activity a, int id) {
        View v = a.findViewById(id);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (v == null && d != null && d.isShowing()) {
            v = d.findViewById(id);
        }
        return v;
    }

    /** The popup shows the captcha picture the app was sent: the sum drawn dark on a light ground, not one flat colour. */
    private void assertCaptchaDrawn(LogInActivity login) throws Exception {
        server.StandInRule.assertOnScreen(find(login, R.id.verification_code_img));
        String img = login.getViewModel(viewmodel.LoginViewModels.GetImgCodeViewModel.class).getResult().getValue().getImg();
        java.awt.image.BufferedImage picture = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(java.util.Base64.getDecoder().decode(img)));
        int dark = 0;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int rgb = picture.getRGB(x, y);
                dark += (rgb >> 16 & 0xff) + (rgb >> 8 & 0xff) + (rgb & 0xff) < 384 ? 1 : 0;
            }
        }
        int all = picture.getWidth() * picture.getHeight();
        assertTrue("the sum is drawn: " + dark + " of " + all + " pixels dark", dark > all / 50 && dark < all / 2);
    }

    /** Runs the whole SMS login on an open login screen. */
    private void smsLogin(LogInActivity login) throws Exception {
        ((EditText) login.findViewById(R.id.login_phone)).setText(PHONE);
        login.findViewById(R.id.login_securitycodebtn).performClick();
        waitUntil(() -> lastLog("captcha for " + PHONE + ": \\S+=(\\d+)") != null && find(login, R.id.verification_code_edit) != null);
        EditText answer = (EditText) find(login, R.id.verification_code_edit);
        assertNotNull("the image captcha popup opens", answer);
        assertCaptchaDrawn(login);

        // a wrong answer keeps the popup, shows the server's message in it and loads a new sum
        int sums = captchaCount();
        answer.setText("100");
        find(login, R.id.cn_btn2).performClick();
        waitUntil(() -> find(login, R.id.verification_code_tip).getVisibility() == View.VISIBLE && captchaCount() >= sums + 2);
        assertEquals(View.VISIBLE, find(login, R.id.verification_code_tip).getVisibility());
        assertEquals(null, backend.db().lastSmsCode(PHONE));

        answer.setText(lastLog("captcha for " + PHONE + ": \\S+=(\\d+)"));
        find(login, R.id.cn_btn2).performClick();
        waitUntil(() -> backend.db().lastSmsCode(PHONE) != null);
        String sms = backend.db().lastSmsCode(PHONE);
        assertNotNull("the right answer sends the SMS code", sms);
        waitUntil(() -> !((android.widget.TextView) login.findViewById(R.id.login_securitycodebtn)).isClickable());

        ((EditText) login.findViewById(R.id.login_securitycode)).setText(sms);
        login.findViewById(R.id.login_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // toasts are posted to the main thread
        assertEquals("the agreement box must be ticked", "请阅读并同意协议后确定登录", ShadowToast.getTextOfLatestToast());
        assertFalse(AppUtils.isLoggedIn());
        ((CheckBox) login.findViewById(R.id.cbx)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        waitUntil(AppUtils::isLoggedIn);
    }

    @Test
    public void smsLoginWithImageCaptchaLogsInAndReturns121() throws Exception {
        ActivityController<LogInActivity> c = Robolectric.buildActivity(LogInActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LogInActivity.class)).setup();
        LogInActivity login = c.get();
        smsLogin(login);
        assertTrue(AppUtils.isLoggedIn());
        assertEquals(PHONE, PrefsUtil.getString("phoneNo"));
        assertTrue(login.isFinishing());
        assertEquals(121, shadowOf(login).getResultCode());
    }

    @Test
    public void loginAskedForByAScreenGoesOnToThatScreen() throws Exception {
        // a screen asks for My cars while logged out: one-click login fails (stand-in), so the SMS
        // login opens, carrying the target; after login the target opens with the same extras
        MyLoveCarListActivity host = Robolectric.buildActivity(MyLoveCarListActivity.class).get();
        Intent target = new Intent(host, MyLoveCarListActivity.class).putExtra("actType", "myLoveCar");
        LogInActivity.startAct(host, target, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LogInActivity.class.getName(), next.getComponent().getClassName());

        LogInActivity login = Robolectric.buildActivity(LogInActivity.class, next).setup().get();
        smsLogin(login);
        // (the host here was never created, so the login screen was the last one open and also
        // opened the home page on closing; look for the forwarded target among the started screens)
        Intent forwarded = null;
        for (Intent i = shadowOf(login).getNextStartedActivity(); i != null; i = shadowOf(login).getNextStartedActivity()) {
            if (MyLoveCarListActivity.class.getName().equals(i.getComponent().getClassName())) forwarded = i;
        }
        assertNotNull("the asking screen is opened after login", forwarded);
        assertEquals(MyLoveCarListActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("myLoveCar", forwarded.getStringExtra("actType"));
        assertFalse(forwarded.hasExtra(LogInActivity.CLASSNAME));
    }

    @Test
    public void aRefusedCarUploadKeepsTheCarOnTheDevice() throws Exception {
        // a car kept on the device is sent while the stand-in refuses it (not signed in there)
        new com.google.gson.Gson().fromJson("{\"brandCode\":\"B01\",\"carYear\":\"2020\"}", com.calvator.car.db.LoveCarInfo.class).save();
        app.startup.AppInitializer.uploadLocalLoveCar();
        waitUntil(() -> lastLog("(personcar/addNotPlateNumber.*)") != null);
        StandInRule.idle();
        assertNotNull(lastLog("(personcar/addNotPlateNumber.*)"));
        assertEquals(1, org.litepal.LitePal.count(com.calvator.car.db.LoveCarInfo.class));
    }
}
