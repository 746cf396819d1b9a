package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The login and location settings kept through the app's settings helper.
 */
@RunWith(RobolectricTestRunner.class)
public class PrefsUtilTest {

    @Test
    public void loginSettingsRoundTrip() {
        PrefsUtil.put("userCode", "U1001");
        PrefsUtil.put("mine_ticket_notice", Boolean.TRUE);
        PrefsUtil.put("lat", 31.23);
        assertEquals("U1001", PrefsUtil.getString("userCode"));
        assertTrue(PrefsUtil.getBoolean("mine_ticket_notice"));
        assertEquals("31.23", PrefsUtil.getString("lat"));

        PrefsUtil.remove("userCode");
        assertEquals("", PrefsUtil.getString("userCode"));
        assertEquals("上海市", PrefsUtil.getString("city", "上海市"));
        assertFalse(PrefsUtil.getBoolean("never_set"));
    }
}
