/*
 * A Robolectric test that hands UploadBitmapPreviewActivity an image list nested in a Bundle
 * extra, with a start position and the "LOOK" mode, then drives delete and back and reads the
 * result the activity set. The title counts shown/total over real images only: of four entries
 * passed, the last is the "+" tile, and the title reads "2/3". image builds an ImageFolderBean
 * that carries only a path.
 */
package com.calvator.car.business.imageselect.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.business.imageselect.bean.ImageFolderBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Image preview: the "+" add tile is dropped, delete removes the shown image,
 * and back returns the remaining list with result 100.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadBitmapPreviewActivityTest {

    private static ImageFolderBean image(String path) {
        ImageFolderBean b = new ImageFolderBean();
        b.setPath(path);
        return b;
    }

    @Test
    public void deleteThenBackReturnsTheRemainingImages() {
        List<ImageFolderBean> images = new ArrayList<>();
        images.add(image("/sdcard/a.jpg"));
        images.add(image("/sdcard/b.jpg"));
        images.add(image("/sdcard/c.jpg"));
        images.add(image("+"));
        Bundle bundle = new Bundle();
        // The list goes into a Bundle under "bundle" and that Bundle into the intent under
        // "intent"; the result comes back with the same nesting.
        bundle.putSerializable("bundle", (Serializable) images);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadBitmapPreviewActivity.class)
                .putExtra("intent", bundle).putExtra("position", 1).putExtra("LOOK", "EDIT");
        UploadBitmapPreviewActivity act = Robolectric.buildActivity(UploadBitmapPreviewActivity.class, intent).setup().get();
        TextView title = act.findViewById(R.id.txtTitle);
        // Position 1 is b.jpg; 1 + 1 = 2 of the three real images.
        assertEquals("2/3", title.getText().toString());

        act.findViewById(R.id.deleteImg).performClick();
        // Deleting b.jpg leaves a and c; index 1 is now c.jpg, so 2 of 2.
        assertEquals("2/2", title.getText().toString());
        act.findViewById(R.id.back).performClick();

        assertEquals(100, shadowOf(act).getResultCode());
        @SuppressWarnings("unchecked")
        List<ImageFolderBean> left = (List<ImageFolderBean>) shadowOf(act).getResultIntent()
                .getBundleExtra("intent").getSerializable("bundle");
        // The remaining images keep their order, and the "+" tile is not among them.
        assertEquals(2, left.size());
        assertEquals("/sdcard/a.jpg", left.get(0).getPath());
        assertEquals("/sdcard/c.jpg", left.get(1).getPath());
    }
}
