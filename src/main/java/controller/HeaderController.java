/*
 * Drives the header of the violation list, made of a tab row for the user's cars, three total
 * fields and a floating ad button on the root view. Setting or adding cars stores the list, fixes
 * the selected index, rebuilds the tabs and starts a violation query for the selected car through
 * PeccancyViewModel. A tab click does the same for that car. bindViews has to run before
 * setAdData, show or hide can act on the button, and the shown flag decides whether a later ad
 * becomes visible.
 */
package controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.home.res.GetAdInfoRes.AdveMapBean;
import com.calvator.car.business.violation.entity.req.PeccancyQueryReq;
import com.calvator.car.business.violation.entity.res.PeccancyQueryDataRes;
import com.calvator.car.R;
import com.calvator.car.ui.button.FloatButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.fragment.ArgumentFragment;
import peccancy.ViolationViewModels.PeccancyViewModel;

/**
 * Header of the violation list: one tab per car (the selected one queries its violations), the
 * totals of the selected car, and the floating ad button.
 */
public class HeaderController {

    public final View headerView;
    private final ArgumentFragment fragment;
    private final LinearLayout carsLayout;
    private final TextView totalText;
    private final TextView deductionText;
    private final TextView fineText;
    private FloatButton floatButton;
    /**
     * Replaced by a fresh copy in setCarList, so later changes to the caller's list do not reach
     * it.
     */
    private List<LoveCarData> carList = new ArrayList<>();
    /**
     * Always kept in range by setSelectedIndex, which falls back to 0, yet it is still 0 when the
     * list is empty.
     */
    private int selectedIndex = 0;
    /**
     * Remembers the last show or hide call, so an ad set later only appears while the header is
     * shown.
     */
    private boolean shown = true;

    public HeaderController(ArgumentFragment fragment, View headerView) {
        this.fragment = fragment;
        this.headerView = headerView;
        carsLayout = headerView.findViewById(R.id.query_violations_header_cars);
        totalText = headerView.findViewById(R.id.query_violations_header_total);
        deductionText = headerView.findViewById(R.id.query_violations_header_deduction);
        fineText = headerView.findViewById(R.id.query_violations_header_fine);
    }

    /**
     * The floating button sits on the root and is kept below the notice bar.
     */
    public void bindViews(FloatButton floatButton, View noticeView, View rootView) {
        this.floatButton = floatButton;
        // The button stays hidden until setAdData finds an ad.
        floatButton.setVisibility(View.GONE);
        // Posted so the sizes and the notice bar's bottom are read after the root has been laid
        // out; read directly, they may still be 0.
        rootView.post(() -> {
            floatButton.setScreenWidth(rootView.getWidth());
            floatButton.setScreenHeight(rootView.getHeight());
            floatButton.setTopHeight(noticeView.getBottom());
        });
    }

    public void show() {
        shown = true;
        // The tag holds the current ad, so with no ad the button stays hidden even when shown.
        if (floatButton != null && floatButton.getTag() != null) {
            floatButton.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        shown = false;
        if (floatButton != null) {
            floatButton.setVisibility(View.GONE);
        }
    }

    /**
     * Queries the violations of the selected car.
     */
    public void loadCars() {
        LoveCarData car = getSelectedCar();
        // An empty list or an out-of-range index gives no car, and then no request is sent.
        if (car == null) {
            return;
        }
        PeccancyQueryReq req = new PeccancyQueryReq();
        req.setPlateNumber(car.getPlateNumber());
        req.setVin(car.getVinNo());
        req.setEngine(car.getEngineNo());
        req.setCarModel(car.getPeccancyCar());
        req.setIsPopup("1");
        // Runs without a loading indicator, and the result is delivered through PeccancyViewModel,
        // not returned here.
        fragment.getViewModel(PeccancyViewModel.class).setShowLoading(false)
                .requestPostWithClass("/v6_3/peccancy/query", req, PeccancyQueryDataRes.class);
    }

    public List<LoveCarData> getCarList() {
        return carList;
    }

    public void setCarList(List<LoveCarData> list, int position) {
        // A null list becomes empty; for example, three cars with position 5 select index 0 and
        // query the first car.
        carList = list != null ? new ArrayList<>(list) : new ArrayList<>();
        setSelectedIndex(position);
        loadCars();
    }

    public void addCar(LoveCarData car) {
        if (car == null) {
            return;
        }
        carList.add(car);
        // Selects the new car: with two cars, adding a third selects index 2 and queries it.
        setSelectedIndex(carList.size() - 1);
        loadCars();
    }

    public void replaceCar(int position, LoveCarData car) {
        // Inserts without removing anything, shifting later cars right, and position equal to size
        // appends. The selected index is left as is and no query is sent, and a null car shows as
        // an empty tab.
        if (position >= 0 && position <= carList.size()) {
            carList.add(position, car);
        } else {
            carList.add(car);
        }
        bindCars();
    }

    public LoveCarData getSelectedCar() {
        if (selectedIndex >= 0 && selectedIndex < carList.size()) {
            return carList.get(selectedIndex);
        }
        return null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int position) {
        // An out-of-range position, say 4 in a list of three, falls back to 0; the tabs are
        // rebuilt either way.
        selectedIndex = position >= 0 && position < carList.size() ? position : 0;
        bindCars();
    }

    public void setTotals(String total, String deduction, String fine) {
        totalText.setText(total);
        deductionText.setText(deduction);
        fineText.setText(fine);
    }

    /**
     * The first ad with a picture is shown on the floating button.
     */
    public void setAdData(Map<String, AdveMapBean> adveMap) {
        if (floatButton == null) {
            return;
        }
        // Clears the old ad first, so a map with no usable picture leaves the button hidden and
        // without a tag.
        floatButton.setTag(null);
        floatButton.setVisibility(View.GONE);
        if (adveMap == null) {
            return;
        }
        // Takes the first info with a non-empty image URL in the map's iteration order, and later
        // ads are ignored.
        for (AdveMapBean bean : adveMap.values()) {
            if (bean == null || bean.getAdveInfoList() == null) {
                continue;
            }
            for (AdveMapBean.AdveInfoListBean info : bean.getAdveInfoList()) {
                if (info != null && !TextUtils.isEmpty(info.getAdveImgUrl())) {
                    floatButton.setTag(info);
                    floatButton.setImageURI(info.getAdveImgUrl());
                    floatButton.setVisibility(shown ? View.VISIBLE : View.GONE);
                    return;
                }
            }
        }
    }

    private void bindCars() {
        // Rebuilds every tab on each call, so the highlight follows selectedIndex.
        carsLayout.removeAllViews();
        for (int i = 0; i < carList.size(); i++) {
            // Each tab keeps its own copy of its index for the click handler.
            final int position = i;
            TextView tab = new TextView(headerView.getContext());
            tab.setPadding(24, 16, 24, 16);
            tab.setText(carList.get(i) != null ? carList.get(i).getPlateNumber() : "");
            tab.setSelected(i == selectedIndex);
            tab.setTextColor(i == selectedIndex ? 0xFFFF7E3F : 0xFF333333);
            tab.setOnClickListener(v -> {
                // Clicking the selected tab does nothing; any other tab selects its car and
                // queries it.
                if (position != selectedIndex) {
                    setSelectedIndex(position);
                    loadCars();
                }
            });
            carsLayout.addView(tab);
        }
    }
}
