package com.quanora.iloanlib.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.fenrenix.push.PushManager;
import com.fenrenix.push.entity.LocalPushAction;
import com.quanora.iloanlib.SDKExternalAPI;
import com.quanora.iloanlib.dto.MessageInfoDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Push click: a tap on an iLoan push reaches the host's click listener that it set
 * on SDKExternalAPI, with the message's id, text, page and channel.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPushMessageReceiverTest {

    @Test
    public void aTappedPushReachesTheHostsListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<MessageInfoDTO> tapped = new ArrayList<>();
        SDKExternalAPI.getInstance().setPushNotifyOnClickListener(tapped::add);
        SDKExternalAPI.getInstance().startPushService(app);

        String id = PushManager.sendLocalPushMsg("iLoan", "您的借款已到账", new LocalPushAction("url", "loan_detail.html"),
                Collections.singletonMap("msgChannel", "kepler"), 0);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        // (Robolectric hands an explicit broadcast to every receiver of its action, so the click can
        // arrive more than once here; each time it carries the same message)
        assertFalse(tapped.isEmpty());
        for (MessageInfoDTO msg : tapped) {
            assertEquals(id, msg.getId());
            assertEquals("您的借款已到账", msg.getContent());
            assertEquals("loan_detail.html", msg.getUrl());
            assertEquals("kepler", msg.getMsgChannel());
        }
    }
}
