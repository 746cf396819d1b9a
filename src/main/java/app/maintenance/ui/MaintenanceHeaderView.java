/*
 * Shows the chosen car's brand, model and plate in the maintenance header, and opens the car list
 * in "maintenance" mode when the change button is tapped. bindCar stores the car and redraws it;
 * refresh can be called again to redraw the stored car.
 */
package app.maintenance.ui;

import android.view.View;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.car.MyLoveCarListActivity;
import com.calvator.car.business.car.javabean.res.LoveCarData;

import app.ui.state.BaseStateView;

/**
 * Small-maintenance header: the car the page is for (plate, brand and model); "换车" picks another car in
 * MyLoveCarListActivity's maintenance mode, whose result 109 MaintenanceActivity reads.
 */
public class MaintenanceHeaderView extends BaseStateView {

    private TextView carName;
    private TextView carPlate;
    private LoveCarData carData;

    public MaintenanceHeaderView(BaseActivity activity, View view) {
        super(activity, view);
    }

    @Override
    public void initView() {
        // The views are found here, so bindCar and refresh must be called only after initView has
        // run, or they reach null fields.
        carName = findView(R.id.maintenance_head_carname);
        carPlate = findView(R.id.maintenance_head_plate);
        findView(R.id.maintenance_head_change).setOnClickListener(v -> MyLoveCarListActivity.startAct(activity, "maintenance"));
    }

    public void bindCar(LoveCarData data) {
        carData = data;
        refresh();
    }

    public void refresh() {
        if (carData == null) {
            carName.setText("");
            carPlate.setText("");
            return;
        }
        // A null brand or model prints as "null" through String.format; for example, brand "A"
        // with no model shows "A null".
        carName.setText(String.format("%s %s", carData.getBrandName(), carData.getModelName()));
        carPlate.setText(carData.getPlateNumber());
    }
}
