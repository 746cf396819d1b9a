/*
 * Shows four fields of a rescue order from RAH5PayPassData: rescue location, car, phone and
 * service name, without the destination that RescueConfirmDetailView adds.
 */
package app.fenvomex;

import android.view.View;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.fenvomex.res.RAH5PayPassData;

import app.ui.state.BaseStateView;

import app.fragment.ArgumentFragment;

public class RescueConfirmView extends BaseStateView {

    private TextView carInfoText;
    private TextView addressText;
    private TextView phoneText;
    private TextView typeText;

    public RescueConfirmView(ArgumentFragment fragment, View view) {
        super(fragment, view);
    }

    @Override
    public void initView() {
        addressText = findView(R.id.ra_confirm_text_address);
        carInfoText = findView(R.id.ra_confirm_text_carinfo);
        phoneText = findView(R.id.ra_confirm_text_phone);
        typeText = findView(R.id.ra_confirm_text_type);
    }

    public void bindData(RAH5PayPassData rData) {
        // Visibility follows the argument: null hides the view and keeps whatever text was bound
        // before.
        setVisible(false);
        if (rData != null) {
            setVisible(true);
            addressText.setText(rData.getRescueLocation());
            // Uses String.format, so a missing plate or brand appears as the text null.
            carInfoText.setText(String.format("%s %s", rData.getPlateNumber(), rData.getVehicleBrand()));
            phoneText.setText(rData.getTelephone());
            typeText.setText(rData.getServiceName());
        }
    }

    /**
     * Activity-hosted variant of the fragment constructor.
     */
    public RescueConfirmView(BaseActivity activity, View view) {
        super(activity, view);
    }
}
