/*
 * Covers the web activity two ways: through the builder that starts it, and directly from an
 * Intent that carries WEB_URL. The Intent the builder starts is checked for its query parameters.
 * The page side of the JS bridge is then played with dispatch calls, and each reply is read back
 * from the last JavaScript the shadow web view evaluated. The tests cover the clipboard,
 * system-info and close handlers, a face picture taken through the second camera web view, and the
 * file chooser's empty answer.
 */
package com.elvotix.yhb.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calvator.car.R;
import com.elvotix.yhb.jsbridge.BridgeWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** YHB as BaseActivity.startCrosSdk starts it: YHB.with(..).baseUrl/phone/channel.goWithToken. */
@RunWith(RobolectricTestRunner.class)
public class YhbWebActivityTest {

    /**
     * Takes the text between the first '(' and the last ')' of the last evaluated script, which is
     * the argument handed to the page's callback. Wrapping it as {"v":arg} and reading v unwraps a
     * quoted JSON string into its text, which is then parsed as the reply object holding
     * responseId and responseData.
     */
    private static String lastReply(BridgeWebView web) throws Exception {
        String js = shadowOf(web).getLastEvaluatedJavascript();
        String arg = js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'));
        return new JSONObject(new JSONObject("{\"v\":" + arg + "}").getString("v")).toString();
    }

    @Test
    public void tokenOpensPageAndBridgeHandlersAnswer() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The image engine is a no-op lambda, since no images are loaded here.
        YHB.with(host).imageEngine((c, v, u) -> { }).baseUrl("http://127.0.0.1:8080/h5/index.html")
                .phone("13800000000").channel("ch1").goWithToken("tok-1");

        // goWithToken starts the screen from the host, so the Intent is taken from the host's
        // shadow and later used to build the web activity itself.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(YhbWebActivity.class.getName(), next.getComponent().getClassName());
        Uri url = Uri.parse(next.getStringExtra("WEB_URL"));
        assertEquals("tok-1", url.getQueryParameter("token"));
        assertEquals("13800000000", url.getQueryParameter("phone"));
        assertEquals("ch1", url.getQueryParameter("channel"));

        Application app = RuntimeEnvironment.getApplication();
        // Granted before setup, so the activity starts with the permission held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<YhbWebActivity> ctl = Robolectric.buildActivity(YhbWebActivity.class, next).setup();
        // Runs the work posted during setup before the loaded URL is compared.
        ShadowLooper.idleMainLooper();
        YhbWebActivity act = ctl.get();
        BridgeWebView web = act.findViewById(R.id.xwft_web_view);
        assertEquals(url.toString(), shadowOf(web).getLastLoadedUrl());

        // the page sets then reads the clipboard
        web.dispatch("clipboard", "{\"type\":\"set\",\"text\":\"copied\"}", "");
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // A non-empty callback id asks for a reply; the set call above passes an empty one, so its
        // effect is checked on the clipboard instead.
        web.dispatch("clipboard", "{\"type\":\"get\"}", "js_cb_1");
        JSONObject reply = new JSONObject(lastReply(web));
        assertEquals("js_cb_1", reply.getString("responseId"));
        assertEquals("copied", reply.getString("responseData"));

        // system info goes back to the page's callback
        web.dispatch("getSystemInfo", null, "js_cb_2");
        // The reply is read only after idling, so that anything the handler posted has run.
        ShadowLooper.idleMainLooper();
        reply = new JSONObject(lastReply(web));
        assertEquals("js_cb_2", reply.getString("responseId"));
        assertEquals("android", new JSONObject(reply.getString("responseData")).getString("platform"));

        // closeWebview closes the page when the camera is not showing
        web.dispatch("closeWebview", null, "");
        ShadowLooper.idleMainLooper();
        assertTrue(act.isFinishing());
    }

    @Test
    public void facePictureThroughCameraStandInAnswersDataUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Built straight from an Intent, without the builder, so WEB_URL is the only extra set.
        Intent intent = new Intent(app, YhbWebActivity.class).putExtra("WEB_URL", "http://127.0.0.1:8080/h5/");
        YhbWebActivity act = Robolectric.buildActivity(YhbWebActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        BridgeWebView web = act.findViewById(R.id.xwft_web_view);
        BridgeWebView cameraWeb = act.findViewById(R.id.xwft_camera_web_view);

        // A picture faceVerify with push true shows the camera layout and loads path into the
        // second web view; the picture later comes back to callback js_cb_9 on the main web view.
        web.dispatch("faceVerify", "{\"type\":\"front\",\"push\":true,\"faceType\":\"picture\","
                + "\"path\":\"http://127.0.0.1:8080/sdk-view\"}", "js_cb_9");
        ShadowLooper.idleMainLooper();
        assertEquals(android.view.View.VISIBLE, act.findViewById(R.id.xwft_camera_layout).getVisibility());
        assertEquals("http://127.0.0.1:8080/sdk-view", shadowOf(cameraWeb).getLastLoadedUrl());

        cameraWeb.dispatch("camera", "{}", "");
        JSONObject reply = null;
        // Polls up to 100 times at 50 ms, about 5 s, until the main web view's last script
        // mentions js_cb_9; a script for another callback is not taken as the reply.
        for (int i = 0; i < 100 && reply == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            String js = shadowOf(web).getLastEvaluatedJavascript();
            if (js != null && js.contains("js_cb_9")) reply = new JSONObject(lastReply(web));
        }
        assertNotNull(reply);
        String path = new JSONObject(reply.getString("responseData")).getString("path");
        assertTrue(path.startsWith("data:image/jpg;base64,"));
        // Advancing the looper clock by one second runs the delayed posts, after which the camera
        // layout must be hidden.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(android.view.View.GONE, act.findViewById(R.id.xwft_camera_layout).getVisibility());
    }

    @Test
    public void fileInputChooserAsksForAnyFileAndIsAnsweredWhenNothingComesBack() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, YhbWebActivity.class).putExtra("WEB_URL", "http://127.0.0.1:8080/h5/");
        YhbWebActivity act = Robolectric.buildActivity(YhbWebActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        BridgeWebView web = act.findViewById(R.id.xwft_web_view);
        // A one-element array lets the lambda record its answer; it starts with Uri.EMPTY, so a
        // null afterwards proves the callback was called with null.
        Uri[][] answer = {{Uri.EMPTY}};
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> answer[0] = v, null);

        Intent chooser = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals("*/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // the picker answers OK with no uri: the page's file input gets an empty answer
        shadowOf(act).callOnActivityResult(BaseYhbWebActivity.REQUEST_CODE_ALBUM, Activity.RESULT_OK, null);
        assertNull(answer[0]);
    }
}
