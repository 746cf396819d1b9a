package com.calvator.car.business.store;

import static com.calvator.car.business.store.StoreSteps.follow;
import static com.calvator.car.business.store.StoreSteps.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.calvator.car.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInRule;

/** "All reviews" of a store's detail page lists its reviews; a rating or a label narrows them. */
@RunWith(RobolectricTestRunner.class)
public class CarWashCommentDetalisActivityTest {

    @Rule
    public StandInRule backend = new StandInRule();

    /** Rows of the review list (its first row is the header with the labels). */
    static int reviews(CarWashCommentDetalisActivity page) {
        return ((RecyclerView) page.findViewById(R.id.listView)).getAdapter().getItemCount() - 1;
    }

    static void tapLabel(CarWashCommentDetalisActivity page, int position) throws InterruptedException {
        RecyclerView labels = page.findViewById(R.id.evaluateLabelGridView);
        labels.measure(0, 0);
        labels.layout(0, 0, 1080, 600);
        labels.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.comment_item).performClick();
    }

    @Test
    public void reviewsFilterByRatingAndLabel() throws Exception {
        CarWashDetailsActivity details = CarWashDetailsActivityTest.openFromSearch("浦东");
        android.widget.TextView count = details.findViewById(R.id.evaluationNumTex);
        waitFor(() -> count.getText().toString().contains("3"));
        details.findViewById(R.id.allCommentTex).performClick();
        CarWashCommentDetalisActivity page = follow(details, CarWashCommentDetalisActivity.class);
        // the page opens on the reviews with photos (one of the three); the photo switch shows all
        waitFor(() -> reviews(page) == 1);
        assertEquals(1, reviews(page));
        page.findViewById(R.id.showContentsTex).performClick();
        waitFor(() -> reviews(page) == 3);
        assertEquals(3, reviews(page));
        StandInRule.assertOnScreen(((RecyclerView) page.findViewById(R.id.listView)).getChildAt(1));
        org.junit.Assert.assertFalse(page.findViewById(R.id.erroLin).isShown());

        // labels: all, good, bad, then the store's own (L01 服务热情, L02 洗得干净, L03 环境不错, L04 等待太久)
        tapLabel(page, 1);
        waitFor(() -> reviews(page) == 2);
        assertEquals(2, reviews(page));
        tapLabel(page, 2);
        waitFor(() -> reviews(page) == 1);
        assertEquals(1, reviews(page));
        tapLabel(page, 5);
        waitFor(() -> reviews(page) == 1);
        assertEquals(1, reviews(page));
    }
}
