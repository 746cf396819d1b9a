/*
 * Shows a rescue order's details from RAH5PayPassData in five text views (location, destination,
 * car, phone, service), which initView looks up once.
 */
package app.fenvomex;

import android.view.View;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.fenvomex.res.RAH5PayPassData;

import app.ui.state.BaseStateView;

import app.fragment.ArgumentFragment;

public class RescueConfirmDetailView extends BaseStateView {

    private TextView storeNameText;
    private TextView carInfoText;
    private TextView addressText;
    private TextView phoneText;
    private TextView typeText;

    public RescueConfirmDetailView(ArgumentFragment fragment, View view) {
        super(fragment, view);
    }

    @Override
    public void initView() {
        addressText = findView(R.id.ra_confirm_text_address);
        storeNameText = findView(R.id.ra_confirm_text_stroename);
        carInfoText = findView(R.id.ra_confirm_text_carinfo);
        phoneText = findView(R.id.ra_confirm_text_phone);
        typeText = findView(R.id.ra_confirm_text_type);
    }

    public void bindData(RAH5PayPassData rData) {
        // The view is hidden first, so a null argument leaves it hidden with the previous texts
        // still in place.
        setVisible(false);
        if (rData != null) {
            setVisible(true);
            addressText.setText(rData.getRescueLocation());
            storeNameText.setText(rData.getDestination());
            // Plate and brand are joined by one space. A null field prints as the word null, so a
            // plate of A1 with no brand reads "A1 null".
            carInfoText.setText(String.format("%s %s", rData.getPlateNumber(), rData.getVehicleBrand()));
            phoneText.setText(rData.getTelephone());
            typeText.setText(rData.getServiceName());
        }
    }

    /**
     * Same setup as the fragment constructor, for use inside an activity.
     */
    public RescueConfirmDetailView(BaseActivity activity, View view) {
        super(activity, view);
    }
}
