package com.calvator.car.business.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.calvator.car.R;
import com.calvator.car.business.transfer.res.SearchStoreData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Store keyword search: a keyword confirmed on the keyboard opens the car-wash result list for it
 * and is kept in the search history the next search page shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SeekCarWashKerwordActivityTest {

    private static Intent searchIntent() {
        Intent intent = new Intent();
        intent.putExtra("city", "上海市");
        intent.putExtra("Source", SeekCarWashKerwordActivity.S_WASHLIST);
        return intent;
    }

    @Test
    public void confirmedKeywordOpensTheResultListAndStaysInHistory() {
        SeekCarWashKerwordActivity search = Robolectric.buildActivity(SeekCarWashKerwordActivity.class, searchIntent()).setup().get();
        EditText box = search.findViewById(R.id.WashKerwordEdt);
        box.setText("Bright Wash");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);

        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SeekCarWashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Bright Wash", next.getStringExtra("shopName"));
        assertEquals("上海市", next.getStringExtra("city"));

        SeekCarWashKerwordActivity again = Robolectric.buildActivity(SeekCarWashKerwordActivity.class, searchIntent()).setup().get();
        ListView history = again.findViewById(R.id.listView);
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("Bright Wash", ((SearchStoreData) history.getAdapter().getItem(0)).getShopName());
    }
}
