/*
 * Runs the settings screen from prefs alone, with no backend rule. Login keys are seeded, then the
 * test checks the logout button and the masked phone. It follows About to check the version, then
 * logs out through the confirm callback. After logout the login must be cleared, the home page
 * started and settings finishing.
 */
package com.calvator.car.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.business.home.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppUtils;
import app.util.PrefsUtil;

/**
 * Settings: the signed-in phone is shown masked; About opens; logging out
 * clears the login and goes to the home page's Mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @Test
    public void showsAccountOpensAboutAndLogsOut() {
        // These three keys make the screen treat the user as signed in.
        PrefsUtil.put("phoneNo", "13800001234");
        PrefsUtil.put("userCode", "U1");
        PrefsUtil.put("loginState", "1");
        SetActivity set = Robolectric.buildActivity(SetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetActivity.class)).setup().get();
        assertEquals(View.VISIBLE, set.findViewById(R.id.set_logout).getVisibility());
        // Compares against AppUtils.maskPhone itself, so the test does not pin the mask format.
        assertEquals(AppUtils.maskPhone("13800001234"), ((TextView) set.findViewById(R.id.set_phone)).getText().toString());

        set.findViewById(R.id.set_about).performClick();
        // The About intent must be the first activity started after the click.
        Intent about = shadowOf(set).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity aboutAct = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("6.6.9", ((TextView) aboutAct.findViewById(R.id.about_app_version)).getText().toString());

        // the confirm dialog answers with its id: logout
        set.onConfirmClicked(0x66);
        assertFalse(AppUtils.isLoggedIn());
        // After logout, the next started intent must be the home page, with settings finishing.
        Intent home = shadowOf(set).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(set.isFinishing());
    }
}
