/*
 * Publishes a car-wash review end to end. The review page opens with the order's extras and gets a
 * rating, a label, a padded comment and one photo before it is submitted. The photo comes in
 * through onActivityResult, as the preview screen would return it. After submit, the new entry in
 * the evaluations array is checked, and the success screen is picked out from the started intents,
 * built and closed with its button.
 */
package com.calvator.car.business.store;

import static com.calvator.car.business.store.StoreSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.calvator.car.R;
import com.calvator.car.business.imageselect.bean.ImageFolderBean;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.util.PrefsUtil;
import server.StandInRule;

/** Reviewing a car-wash order: stars pick the labels offered, then the review with a label and a photo is published. */
@RunWith(RobolectricTestRunner.class)
public class CarWashEvaluateActivityTest {

    @Rule
    public StandInRule backend = new StandInRule();

    @Test
    public void starsLabelsAndAPhotoArePublished() throws Exception {
        // Sets the user code in preferences before the page is built.
        PrefsUtil.put("userCode", "U0001");
        // as the car-wash order's detail page opens it (CarWashOrderDetailsActivity, "evaluate")
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarWashEvaluateActivity.class);
        intent.putExtra("orderNo", "O0901");
        intent.putExtra("evaluateType", "1");
        intent.putExtra("shopCode", "S1001");
        intent.putExtra("serviceCode", "XC01");
        intent.putExtra("shopName", "浦东洗车中心");
        CarWashEvaluateActivity page = Robolectric.buildActivity(CarWashEvaluateActivity.class, intent).setup().get();
        // The submit button becoming visible marks the page as loaded.
        waitFor(() -> page.findViewById(R.id.submitBut).getVisibility() == View.VISIBLE);
        StandInRule.assertOnScreen(page.findViewById(R.id.carwashdetails_ratingbar));
        StandInRule.assertOnScreen(page.findViewById(R.id.commentEdt));
        StandInRule.assertOnScreen(page.findViewById(R.id.submitBut));

        ((android.widget.RatingBar) page.findViewById(R.id.carwashdetails_ratingbar)).setRating(5f);
        GridView labels = page.findViewById(R.id.evaluateLabelGridView);
        // the labels for five stars: 服务热情, 洗得干净
        assertEquals(2, labels.getAdapter().getCount());
        // Position 1 is the second five-star label, which is saved as L02.
        labels.performItemClick(null, 1, 1);
        ((EditText) page.findViewById(R.id.commentEdt)).setText("  很满意  ");

        // a photo comes back from the photo preview (request 100)
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "car.png");
        // A real 40×30 PNG is written so the returned path points to an existing image file.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageFolderBean picked = new ImageFolderBean();
        picked.setPath(photo.getAbsolutePath());
        List<ImageFolderBean> photos = new ArrayList<>();
        photos.add(picked);
        Bundle preview = new Bundle();
        // putSerializable needs the cast; the ArrayList holding the beans is serializable.
        preview.putSerializable("bundle", (Serializable) photos);
        // Request code 100 with RESULT_OK, carrying the photo list under "bundle" in a Bundle
        // stored as the extra "intent".
        page.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("intent", preview));

        // New evaluations are appended, so the saved one is found at index before.
        int before = backend.db().array("evaluations").size();
        page.findViewById(R.id.submitBut).performClick();
        waitFor(() -> backend.db().array("evaluations").size() > before);

        JsonObject saved = backend.db().array("evaluations").get(before).getAsJsonObject();
        assertEquals("S1001", saved.get("shopCode").getAsString());
        assertEquals("5", saved.get("score").getAsString());
        assertEquals("L02", saved.get("labelCode").getAsString());
        // The spaces around the typed comment are trimmed before saving.
        assertEquals("很满意", saved.get("content").getAsString());
        // One photo gives one URL in the comma-separated list.
        assertEquals(1, saved.get("shopImgUrls").getAsString().split(",").length);
        // the success page follows (among the screens the page starts); its row's button closes it
        java.util.List<String> started = new ArrayList<>();
        Intent[] succeed = new Intent[1];
        // Each round drains every recorded start, keeps its class name for the failure message,
        // and holds on to the success screen's intent.
        waitFor(() -> {
            for (Intent next = shadowOf(page).getNextStartedActivity(); next != null; next = shadowOf(page).getNextStartedActivity()) {
                started.add(next.getComponent().getClassName());
                if (next.getComponent().getClassName().equals(CarWashEvaluateSucceedActivity.class.getName())) succeed[0] = next;
            }
            return succeed[0] != null;
        });
        assertTrue(started.toString(), succeed[0] != null);
        CarWashEvaluateSucceedActivity done = Robolectric.buildActivity(CarWashEvaluateSucceedActivity.class, succeed[0]).setup().get();
        waitFor(() -> ((android.widget.ListView) done.findViewById(R.id.listView)).getChildCount() > 0);
        assertEquals("评价成功", ((android.widget.TextView) done.findViewById(R.id.titleTex)).getText().toString());
        android.widget.Button close = done.findViewById(R.id.commentBut);
        assertEquals("完成", close.getText().toString());
        StandInRule.assertOnScreen(close);
        // The 完成 button finishes the success screen, which the last check confirms.
        close.performClick();
        assertTrue(done.isFinishing());
    }
}
