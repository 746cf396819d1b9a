/*
 * Drives ViolationAddMaterialActivity under Robolectric against the StandInRule backend, whose
 * store holds the orders the screen reads and writes. The two form tests sign in, create an order
 * of type "4" for a plate, save a UserViolationInfo record with two photo paths, open the screen
 * with the plate as ARG_1 and the order number as ARG_2, fill the fields and press submit. Success
 * shows in two places: the order JsonObject gains a "material" entry, and the screen starts a next
 * activity. The last two tests cover the photo picker: a camera result that arrives with no
 * pending Uri, and the camera intent built while SDK_INT reads 28.
 */
package com.calvator.car.business.violation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.business.violation.activity.ViolationAddMaterialActivity;
import com.calvator.car.business.violation.activity.ViolationAddMaterialsSuccessfulActivity;
import com.calvator.car.db.UserViolationInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import server.Orders;
import server.StandInRule;

/**
 * After a violation proxy order is paid, ViolationAddMaterialActivity asks for the licence
 * material the plate's province needs (a Shanghai plate: no licence core number) and uploads it
 * with the licence photos kept from the last submission.
 */
@RunWith(RobolectricTestRunner.class)
public class ViolationAddMaterialTest {

    /**
     * Each test gets a new backend, and backend.server().db() is the store that Orders.create
     * writes into and the screen submits to.
     */
    @Rule
    public StandInRule backend = new StandInRule();

    /**
     * Creates a file in the app's cache dir and returns its absolute path, which is the form
     * UserViolationInfo's setters take. Calling it again with the same name writes over the same
     * file, so each test reuses front.png and back.png.
     */
    private static String photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes four bytes so the file exists and is not empty. Nothing in the test reads
            // them back.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        return f.getAbsolutePath();
    }

    @Test
    public void materialIsUploadedForThePaidOrder() throws Exception {
        // Reuses ViolationQueryTest's sign-in, so the seeded user 13800000000 is the session user
        // and can be fetched on the next line.
        ViolationQueryTest.signIn(backend);
        JsonObject user = backend.server().db().userByPhone("13800000000");
        JsonObject fields = new JsonObject();
        fields.addProperty("plateNumber", "沪A12345");
        // Orders.create adds the order to the store and returns the stored JsonObject. The test
        // keeps this reference and later watches it for the "material" key that the submit adds.
        JsonObject order = Orders.create(backend.server().db(), user, "4", "违章代缴", 100, fields);
        // the photos of the last submission
        UserViolationInfo last = new UserViolationInfo();
        last.setFiles(photo("front.png"));
        last.setFiles_counter(photo("back.png"));
        // LitePal saves the record, which holds the front and back licence photo paths of the last
        // submission.
        last.save();

        Bundle args = new Bundle();
        args.putString("ARG_1", "沪A12345");
        args.putString("ARG_2", order.get("orderNo").getAsString());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ViolationAddMaterialActivity.class).putExtras(args);
        // setup() runs create, start and resume, so the screen's first requests begin here.
        ViolationAddMaterialActivity activity = Robolectric.buildActivity(ViolationAddMaterialActivity.class, open).setup().get();
        // Waits for the layout that turns GONE for a Shanghai plate. Asserting at once could run
        // before the screen's asynchronous setup has finished.
        StandInRule.await(() -> activity.findViewById(R.id.add_material_layout1).getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.add_material_layout1).getVisibility());
        // each field says what it takes; the photo slots and the submit control with its word are shown
        View nameLabel = ((ViewGroup) activity.findViewById(R.id.add_material_name)).getChildAt(0);
        assertEquals("车主姓名", ((TextView) nameLabel).getText().toString());
        StandInRule.assertOnScreen(nameLabel);
        assertEquals("行驶证正副照片", ((TextView) activity.findViewById(R.id.add_material_layout4_text)).getText().toString());
        StandInRule.assertOnScreen(activity.findViewById(R.id.add_material_simple2));
        assertEquals("提交", ((TextView) activity.findViewById(R.id.violation_paysuccessful_btn2)).getText().toString());
        StandInRule.assertOnScreen(activity.findViewById(R.id.violation_paysuccessful_btn2));

        ((EditText) activity.findViewById(R.id.add_material_edit2)).setText("310101199001011234");
        ((EditText) activity.findViewById(R.id.add_material_edit3)).setText("310000123456");
        ((EditText) activity.findViewById(R.id.add_material_edit3_1)).setText("王小明");
        ((EditText) activity.findViewById(R.id.add_material_edit3_2)).setText("13800000000");
        // After the click, the await below blocks until the submit has written material into the
        // order.
        activity.findViewById(R.id.violation_paysuccessful_btn2).performClick();
        StandInRule.await(() -> order.has("material"));

        assertNotNull(order.get("material"));
        // photos is 2, counting the two kept files front.png and back.png from the saved record.
        assertEquals(2, order.getAsJsonObject("material").get("photos").getAsInt());
        assertEquals("王小明", order.getAsJsonObject("material").get("contactName").getAsString());
        // The success page starts only after the upload answer arrives, so it is awaited before it
        // is read.
        StandInRule.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViolationAddMaterialsSuccessfulActivity.class.getName(), next.getComponent().getClassName());
        // the form closes behind the success page, asking nothing
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherProvincesAlsoNeedTheDriverLicencePhotos() throws Exception {
        ViolationQueryTest.signIn(backend);
        JsonObject user = backend.server().db().userByPhone("13800000000");
        JsonObject fields = new JsonObject();
        fields.addProperty("plateNumber", "苏E12345");
        JsonObject order = Orders.create(backend.server().db(), user, "4", "违章代缴", 100, fields);
        UserViolationInfo last = new UserViolationInfo();
        last.setFiles(photo("front.png"));
        last.setFiles_counter(photo("back.png"));
        last.save();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ViolationAddMaterialActivity.class)
                .putExtra("ARG_1", "苏E12345").putExtra("ARG_2", order.get("orderNo").getAsString());
        ViolationAddMaterialActivity activity = Robolectric.buildActivity(ViolationAddMaterialActivity.class, open).setup().get();
        // Waits on layout5, the driver licence section, which turns visible for this non-Shanghai
        // plate. Layout1, which holds the core number label, must be visible too.
        StandInRule.await(() -> activity.findViewById(R.id.add_material_layout5).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_material_layout1).getVisibility());
        View coreLabel = ((ViewGroup) activity.findViewById(R.id.add_material_layout1)).getChildAt(0);
        assertEquals("证芯编号", ((TextView) coreLabel).getText().toString());
        StandInRule.assertOnScreen(coreLabel);
        // the driver licence slots, still empty, show the placeholder
        assertTrue(((SimpleDraweeView) activity.findViewById(R.id.add_material_simple5_1)).getHierarchy().hasPlaceholderImage());

        ((EditText) activity.findViewById(R.id.add_material_edit1)).setText("1234567890123");
        ((EditText) activity.findViewById(R.id.add_material_edit2)).setText("320501199001011234");
        ((EditText) activity.findViewById(R.id.add_material_edit3)).setText("320000123456");
        ((EditText) activity.findViewById(R.id.add_material_edit3_1)).setText("王小明");
        ((EditText) activity.findViewById(R.id.add_material_edit3_2)).setText("13800000000");
        // All text fields are filled but the driver licence slots are still empty, so the submit
        // stops at a toast.
        activity.findViewById(R.id.violation_paysuccessful_btn2).performClick();
        StandInRule.await(() -> "请上传驾驶证正副照片".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        assertEquals("请上传驾驶证正副照片", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The order never gained material, so nothing was uploaded.
        assertFalse(order.has("material"));
    }

    @Test
    public void cameraResultAfterRecreationReportsTheLoadFailure() throws Exception {
        // Built without extras, so there is no plate and no order number; only the picker is under
        // test.
        ViolationAddMaterialActivity activity = Robolectric.buildActivity(ViolationAddMaterialActivity.class).setup().get();
        // the recreated screen's picker holds no camera Uri when the camera answers OK
        activity.onActivityResult(app.photo.PhotoPicker.REQUEST_CAPTURE, android.app.Activity.RESULT_OK, null);
        StandInRule.await(() -> "图片加载失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("图片加载失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraBeforeAndroidQIsHandedAContentUri() throws Exception {
        LitePal.deleteAll(UserViolationInfo.class); // no kept photo, so a tap on the slot offers the picker
        ViolationAddMaterialActivity activity = Robolectric.buildActivity(ViolationAddMaterialActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Tapping the first photo slot opens a popup window; photoTex inside it is clicked below.
        activity.findViewById(R.id.add_material_simple1).performClick();
        activity.getApplicationInfo().targetSdkVersion = 34; // the app's (pom target.sdk); below 30 Android turns a file EXTRA_OUTPUT into a MediaStore Uri
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT reads 28, below Android Q, only during the click that builds the camera intent.
        // The finally block restores it so the rest of the run sees the real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photoTex).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The camera intent must carry EXTRA_OUTPUT as a content Uri under the app's FileProvider
        // authority.
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.calvator.car.fileprovider", output.getAuthority());
    }
}
