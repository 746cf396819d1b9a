package com.calvator.car.business.violation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.business.violation.activity.QueryTrafficViolationsActivity;
import com.calvator.car.business.violation.activity.ViolationOrderConfirmationActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.util.PrefsUtil;
import server.StandInRule;

/**
 * The violation tab (QueryViolationFragment in QueryTrafficViolationsActivity, as the web bridge
 * opens it): the signed-in user's car is queried, its payable violations are listed, one is
 * selected and "pay" opens the proxy-service order confirmation for that plate.
 */
@RunWith(RobolectricTestRunner.class)
public class ViolationQueryTest {

    @Rule
    public StandInRule backend = new StandInRule();

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the seeded user in at the stand-in and keeps the session as the app's login does. */
    static void signIn(StandInRule backend) {
        String phone = "13800000000";
        JsonObject u = backend.server().db().signIn(phone, backend.server().db().sendSmsCode(phone));
        PrefsUtil.put("phoneNo", phone);
        PrefsUtil.put("userCode", u.get("userCode").getAsString());
        PrefsUtil.put("sessionToken", u.get("sessionToken").getAsString());
        PrefsUtil.put("loginState", "1");
        PrefsUtil.apply();
    }

    @Before
    public void login() {
        signIn(backend);
    }

    @Test
    public void selectedViolationGoesToTheProxyPayment() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QueryTrafficViolationsActivity.class);
        QueryTrafficViolationsActivity activity = Robolectric.buildActivity(QueryTrafficViolationsActivity.class, open).setup().get();
        ListView list = activity.findViewById(R.id.recyclerview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);

        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("3", ((TextView) activity.findViewById(R.id.query_violations_header_total)).getText().toString());
        assertEquals("500.00", ((TextView) activity.findViewById(R.id.query_violations_header_fine)).getText().toString());
        View payBar = activity.findViewById(R.id.query_violations_pay);
        assertEquals(View.VISIBLE, payBar.getVisibility());

        // the first row (payable ones come first) is checked, then "pay"
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        ((CheckBox) row.findViewById(R.id.check)).setChecked(true);
        activity.findViewById(R.id.query_violations_pay_btn).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ViolationOrderConfirmationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("沪A12345", next.getStringExtra("ARG_1"));
        assertTrue(next.getStringExtra("ARG_0").contains("2026-12-01 18:40"));
    }
}
