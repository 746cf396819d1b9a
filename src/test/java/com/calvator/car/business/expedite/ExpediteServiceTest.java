/*
 * Runs in Robolectric's native graphics mode, so views really draw and the test can read their
 * pixels. Before each test a user signs in through the backend's db, and the session is saved in
 * PrefsUtil. One test opens the web errand screen and waits for its fragment's WebView URL. The
 * others create an annual inspection order, optionally with stored photo paths in reviewPictures,
 * and open the material screen by order number. They then compare the colours drawn in the photo
 * slots with those of the images the backend serves.
 */
package com.calvator.car.business.expedite;

import static server.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvator.car.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.expedite.web.ExpediteServiceWebFragment;
import app.util.PrefsUtil;
import app.util.UrlConfig;
import server.Orders;
import server.StandIn;
import server.StandInRule;

/**
 * Annual inspection errand: the screen the home card opens (ExpeditedServiceActivity with its web
 * fragment) loads the stand-in's annual-survey page; the order's material screen shows the photos
 * kept on the order and uploads the change.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExpediteServiceTest {

    /**
     * Each test's backend; server().db() gives its data and url() its base address, which is
     * prepended to stored photo paths.
     */
    @Rule
    public StandInRule backend = new StandInRule();

    @Before
    public void signIn() {
        String phone = "13800000000";
        JsonObject u = backend.server().db().signIn(phone, backend.server().db().sendSmsCode(phone));
        PrefsUtil.put("phoneNo", phone);
        PrefsUtil.put("userCode", u.get("userCode").getAsString());
        PrefsUtil.put("sessionToken", u.get("sessionToken").getAsString());
        PrefsUtil.put("loginState", "1");
        // apply() is called once, after all four values are put.
        PrefsUtil.apply();
    }

    @Test
    public void annualInspectionPageIsLoaded() throws Exception {
        // as ActivityNavigator.startAnnualInspection builds it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ExpeditedServiceActivity.class)
                .putExtra("requestUrl", "annual-survey?").putExtra("currentCarId", "C1");
        ExpeditedServiceActivity activity = Robolectric.buildActivity(ExpeditedServiceActivity.class, open).setup().get();
        // The web fragment is the first in the activity's fragment manager. await polls until its
        // WebView exists and has a URL.
        ExpediteServiceWebFragment page = (ExpediteServiceWebFragment) activity.getSupportFragmentManager().getFragments().get(0);
        await(() -> page.getWebViewView() != null && page.getWebViewView().getUrl() != null);

        // The loaded URL must equal UrlConfig.buildH5Url applied to the same requestUrl extra, and
        // the currentCarId extra must reach the fragment.
        assertEquals(UrlConfig.buildH5Url("annual-survey?"), page.getWebViewView().getUrl());
        assertEquals("C1", page.getCarId());
        // the page on the app's own host can hand its payment and uploads back to the app
        assertNotNull(shadowOf((android.webkit.WebView) page.getWebViewView().getView()).getJavascriptInterface("WebViewJavascriptBridge"));
    }

    @Test
    public void removedLicencePhotoIsUploaded() throws Exception {
        JsonObject user = backend.server().db().userByPhone("13800000000");
        JsonObject fields = new JsonObject();
        // Stores four relative photo paths: three licence keys xs_img_01 to 03 and one bd_img_01.
        // The screen lists them as four gallery entries in that order, each prefixed with the
        // backend's base URL.
        JsonObject pictures = new JsonObject();
        pictures.addProperty("xs_img_01", "/img/xs1.png");
        pictures.addProperty("xs_img_02", "/img/xs2.png");
        pictures.addProperty("xs_img_03", "/img/xs3.png");
        pictures.addProperty("bd_img_01", "/img/bd1.png");
        fields.add("reviewPictures", pictures);
        // The extra fields are kept on the order, so reviewPictures is what the screen loads.
        JsonObject order = Orders.create(backend.server().db(), user, "12", "年检代办", 150, fields);

        // as PaySuccessfulActivity opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ExpediteServiceUploadMaterialActivity.class)
                .putExtra("orderNo", order.get("orderNo").getAsString());
        ExpediteServiceUploadMaterialActivity activity = Robolectric.buildActivity(ExpediteServiceUploadMaterialActivity.class, open).setup().get();
        // The scroll view becoming visible is the signal that the order's detail has loaded.
        await(() -> activity.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        assertEquals(4, activity.getGalaryList().size());
        assertEquals(backend.url() + "/img/xs1.png", activity.getGalaryList().get(0).getPath()); // slot 1: the licence's first photo
        assertEquals(backend.url() + "/img/bd1.png", activity.getGalaryList().get(3).getPath()); // slot 4: the insurance slip
        // each slot says which photo it takes, and the order's photos are drawn in theirs
        View caption = ((ViewGroup) activity.findViewById(R.id.drivingImg).getParent()).getChildAt(1);
        assertEquals("行驶证正本", ((TextView) caption).getText().toString());
        StandInRule.assertOnScreen(caption);
        // Compares the slot's centre pixel with pixel (0,0) of the image the backend serves for
        // the same path.
        assertEquals(colourOf(StandIn.png("img/xs1.png")), drawnColour(activity.findViewById(R.id.drivingImg)));
        assertEquals(colourOf(StandIn.png("img/bd1.png")), drawnColour(activity.findViewById(R.id.guaranteeSlipImg)));
        assertEquals("提交", ((TextView) activity.findViewById(R.id.submitBut)).getText().toString());
        StandInRule.assertOnScreen(activity.findViewById(R.id.submitBut));

        activity.findViewById(R.id.drivingImgDete1).performClick(); // drop the second licence photo
        activity.findViewById(R.id.submitBut).performClick();
        // peekNextStartedActivity leaves the intent queued, so the loop below still sees it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // After the upload, the order has lost xs_img_02 and still holds xs_img_03.
        assertFalse(order.getAsJsonObject("reviewPictures").has("xs_img_02"));
        assertTrue(order.getAsJsonObject("reviewPictures").has("xs_img_03"));
        // the success screen is started, then the form leaves (back)
        java.util.List<String> started = new java.util.ArrayList<>();
        // Drains every started intent, because the success screen need not be the first or the
        // only one started.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(ExpediteServiceUploadMaterialSucceedActivity.class.getName()));
    }

    @Test
    public void pickedPhotoIsDrawnInItsSlot() throws Exception {
        JsonObject user = backend.server().db().userByPhone("13800000000");
        JsonObject order = Orders.create(backend.server().db(), user, "12", "年检代办", 150, new JsonObject());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ExpediteServiceUploadMaterialActivity.class)
                .putExtra("orderNo", order.get("orderNo").getAsString());
        ExpediteServiceUploadMaterialActivity activity = Robolectric.buildActivity(ExpediteServiceUploadMaterialActivity.class, open).setup().get();
        await(() -> activity.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        View slot = activity.findViewById(R.id.drivingImg1);
        // an empty slot shows the placeholder
        assertEquals(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.sczphit).getPixel(0, 0), drawnColour(slot));

        // a tap on it offers the gallery, and the photo picked there is drawn in the slot
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // With the storage permission granted, the tap shows a popup whose glaryTex entry starts
        // the gallery pick.
        slot.performClick();
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.glaryTex).performClick();
        File picked = new File(activity.getCacheDir(), "picked.png");
        // A 40×40 solid red PNG is written to the cache dir and used as the gallery result's data
        // URI, so the slot's centre must then read pure red.
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult hands the started pick intent back to the activity with RESULT_OK, which
        // runs its result handling as if the gallery had answered. The slot's delete button then
        // turns visible.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(Color.RED, drawnColour(slot));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.drivingImgDete1).getVisibility());
    }

    /**
     * Decodes the PNG bytes and returns the ARGB colour of the top-left pixel.
     */
    private static int colourOf(byte[] png) {
        return BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0);
    }

    /** The colour drawn in the middle of a photo slot, once Fresco has faded its picture in (from the first draw on). */
    private static int drawnColour(View slot) throws InterruptedException {
        // Draws the slot twice into one bitmap, once before and once after advancing the main
        // looper by one second, and returns the centre pixel of the second draw. The slot must
        // already be laid out, because createBitmap throws on a zero width or height.
        StandInRule.idle();
        Bitmap shown = Bitmap.createBitmap(slot.getWidth(), slot.getHeight(), Bitmap.Config.ARGB_8888);
        slot.draw(new Canvas(shown));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        slot.draw(new Canvas(shown));
        return shown.getPixel(slot.getWidth() / 2, slot.getHeight() / 2);
    }
}
