/*
 * Opens StoreServiceDetailsActivity the way the store's detail page does and checks what it shows
 * and where its buy button leads. openService reaches a store page through
 * CarWashDetailsActivityTest.openFromSearch, calls the static startActivity with the car held in
 * AppStateViewModel, and follows the started Intent. confirmation taps the buy button and returns
 * a showing dialog that contains popup_service. A guest's tap starts LogInActivity. For a
 * signed-in user, the dialog's own button starts WebViewActivity, and a later tap only shows the
 * dialog again.
 */
package com.calvator.car.business.store;

import static com.calvator.car.business.store.StoreSteps.follow;
import static com.calvator.car.business.store.StoreSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.user.login.LogInActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.config.AppStateViewModel;
import app.voucher.callback.VoucherCallbacks;
import server.StandInRule;

/** A service of the store's detail page: its description, video, ratings, and buy (which asks a guest to log in). */
@RunWith(RobolectricTestRunner.class)
public class StoreServiceDetailsActivityTest {

    @Rule
    public StandInRule backend = new StandInRule();

    @Test
    public void serviceShowsDescriptionVideoAndRatings() throws Exception {
        StoreServiceDetailsActivity service = openService();
        TextView name = service.findViewById(R.id.storeservice_details_servicename);
        TextView reviews = service.findViewById(R.id.storeservice_details_evaluationnum);
        // The name and the review count come from separate answers, so the wait covers both texts
        // before either is asserted.
        waitFor(() -> name.getText().length() > 0 && reviews.getText().length() > 0);

        assertEquals("标准洗车(5座)", name.getText().toString());
        StandInRule.assertOnScreen(name);
        StandInRule.assertOnScreen(service.findViewById(R.id.paymentBut));
        // sold at 25, its original price 35 struck through
        TextView original = service.findViewById(R.id.storeservice_storeprice);
        assertEquals("¥35", original.getText().toString());
        StandInRule.assertOnScreen(original);
        LinearLayout description = service.findViewById(R.id.storeservice_details_layouts);
        assertEquals("外观泡沫清洗、轮毂清洁、内饰吸尘、玻璃擦拭", ((TextView) description.getChildAt(0)).getText().toString());
        // the service has a video: the stand-in player is in place with its play button
        assertEquals(View.VISIBLE, service.findViewById(R.id.storeservice_details_playbtn).getVisibility());
        // Exactly one child in the video frame means a single player was added for the service's
        // video.
        assertEquals(1, ((android.view.ViewGroup) service.findViewById(R.id.storeservice_details_videoflayout)).getChildCount());
        assertEquals("门店评价（3）", reviews.getText().toString());

        // This test never signs in, so the tap is made as a guest.
        service.findViewById(R.id.paymentBut).performClick();
        // a guest is sent to log in first
        assertEquals(LogInActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
    }

    static StoreServiceDetailsActivity openService() throws Exception {
        CarWashDetailsActivity details = CarWashDetailsActivityTest.openFromSearch("浦东");
        // This needs a car already set in AppStateViewModel; if none is set, car is null and the
        // call below throws a NullPointerException.
        LoveCarData car = AppStateViewModel.getInstance().getLoveCarData();
        // as the detail page's service list opens it (CarWashDetailsActivity.openStoreServiceDetails)
        StoreServiceDetailsActivity.startActivity(details, "标准洗车(5座)", "洗车", "S1001", "XC01", car.getCarType(), car.getId(),
                car.getCarInfoNoPlateNumber());
        // follow consumes the Intent startActivity built, so the page is created from exactly the
        // extras passed above.
        return follow(details, StoreServiceDetailsActivity.class);
    }

    static Dialog confirmation(StoreServiceDetailsActivity service) throws InterruptedException {
        service.findViewById(R.id.paymentBut).performClick();
        // A one-element array lets the lambda record the dialog, since it cannot assign a local
        // variable.
        Dialog[] shown = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Only showing dialogs that contain popup_service count, and the last such one
                // wins, so dialogs from earlier taps that have closed are skipped.
                shown[0] = d.isShowing() && d.findViewById(R.id.popup_service) != null ? d : shown[0];
            }
            // Returning true stops waitFor's polling loop as soon as a matching dialog exists.
            return shown[0] != null;
        });
        return shown[0];
    }

    @Test
    public void buyingAgainAfterAnOrderOnlyShowsTheConfirmation() throws Exception {
        // Signing in before openService means the page is created for a logged-in user, so the buy
        // button shows the confirmation instead of the login screen.
        backend.signIn("13800000000");
        StoreServiceDetailsActivity service = openService();
        TextView name = service.findViewById(R.id.storeservice_details_servicename);
        waitFor(() -> name.getText().length() > 0);
        confirmation(service).findViewById(R.id.paymentBut).performClick();
        // peekNextStartedActivity leaves the Intent in place, so getNextStartedActivity on the
        // next line reads that same Intent.
        waitFor(() -> shadowOf(service).peekNextStartedActivity() != null);
        assertEquals(WebViewActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
        // back on the page, the bar's button opens the confirmation again and nothing else
        waitFor(() -> !service.getViewModel(VoucherCallbacks.CashCouponInfoCallback.class).isLoading());
        assertNotNull(confirmation(service));
        // The WebViewActivity Intent was already consumed above, so null here means the second tap
        // started nothing new.
        assertNull(shadowOf(service).getNextStartedActivity());
    }
}
