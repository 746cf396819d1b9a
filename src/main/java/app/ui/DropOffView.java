/*
 * Holds the drop-off choices the host activity feeds in (address, airport terminal and time) and
 * validates them in query(). query() builds two objects from the same choices: a quotation request
 * and a TransferOrderH5. It then starts a RoutePlanner from the start address to the airport; the
 * planner's callback adds distance and duration to the request and hands the request, the route
 * and the order to the activity's queryDropOff.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.business.fenvomex.res.RASeleteAddress;
import com.calvator.car.business.transfer.TransferActivity;
import com.calvator.car.business.transfer.data.TransferOrderH5;
import com.calvator.car.business.transfer.req.OrderQuotationReq;
import com.calvator.car.business.transfer.res.AirporTerminalData;

import app.geo.RoutePlanner;
import app.util.AppUtils;

/**
 * The drop-off form of TransferActivity (送机, tab 0): start address, airport terminal and boarding
 * time. query() plans the drive and asks the host for the price.
 */
public class DropOffView {

    private final TransferActivity activity;
    private final View root;
    private final TextView startTex;
    private final TextView airportTex;
    private final TextView timeTex;
    private RASeleteAddress startAddress;
    private String cityCode;
    private AirporTerminalData airport;
    private String useCarTime;
    /**
     * At most one planner is kept; each query releases the previous one, and destroy() releases
     * the last.
     */
    private RoutePlanner routePlanner;

    public DropOffView(TransferActivity activity, View root) {
        this.activity = activity;
        this.root = root;
        startTex = root.findViewById(R.id.dropoff_start);
        airportTex = root.findViewById(R.id.dropoff_airport);
        timeTex = root.findViewById(R.id.dropoff_time);
        startTex.setOnClickListener(v -> activity.toSelectAddress("出发地点"));
        airportTex.setOnClickListener(v -> activity.toSelectAirportList());
        timeTex.setOnClickListener(v -> activity.toSelectTime());
    }

    public void setVisible(boolean visible) {
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTime(String text, String dateTime, long millis) {
        // Only the formatted dateTime is kept, as the use-car time sent with the quotation; the
        // shown text goes to the label.
        useCarTime = dateTime;
        timeTex.setText(text);
    }

    /**
     * The located address only fills an empty start.
     */
    public void setLocatedAddress(RASeleteAddress address, String cityCode) {
        this.cityCode = cityCode;
        // A located address that arrives after the user picked a start does not overwrite it.
        if (startAddress == null) {
            setSelectedAddress(address);
        }
    }

    public void setSelectedAddress(RASeleteAddress address) {
        if (address == null) {
            return;
        }
        startAddress = address;
        // The label prefers the place name and falls back to the full address when the name is
        // empty.
        startTex.setText(!TextUtils.isEmpty(address.getName()) ? address.getName() : address.getAddress());
    }

    public void setAirportTerminal(AirporTerminalData data) {
        if (data == null) {
            return;
        }
        airport = data;
        airportTex.setText(data.getAirportNameAndTerminal());
    }

    public void query() {
        // Checks run in form order, so only the first missing field is toasted and nothing is
        // requested.
        if (startAddress == null) {
            AppUtils.showToast(activity, "请选择出发地点");
            return;
        }
        if (airport == null) {
            AppUtils.showToast(activity, "请选择机场");
            return;
        }
        if (TextUtils.isEmpty(useCarTime)) {
            AppUtils.showToast(activity, "请选择用车时间");
            return;
        }
        String start = !TextUtils.isEmpty(startAddress.getName()) ? startAddress.getName() : startAddress.getAddress();
        OrderQuotationReq req = new OrderQuotationReq();
        // Service type "2" marks drop-off here; the pickup form sends "1".
        req.setServiceType("2");
        req.setCityName(startAddress.getCityName());
        req.setStartAddress(start);
        req.setStartLat(startAddress.getLat());
        req.setStartLng(startAddress.getLog());
        req.setEndAddress(airport.getAirportNameAndTerminal());
        req.setUseCarTime(useCarTime);
        TransferOrderH5 order = new TransferOrderH5();
        order.setServiceType("2");
        order.setStartAdress(start);
        order.setDestination(airport.getAirportNameAndTerminal());
        order.setUseCarTimeStr(useCarTime);
        if (routePlanner != null) {
            routePlanner.release();
        }
        // The start uses the address's city and the airport end uses the airport's city, each with
        // its own place name.
        routePlanner = new RoutePlanner(startAddress.getCityName(), start, airport.getCityName(), airport.getAirportName(), line -> {
            // With no route the price is still asked for, just without distance and duration.
            if (line != null) {
                req.setDistance(line.getDistanceStr());
                req.setDuration(line.getDurationStr());
            }
            activity.queryDropOff(req, line, order);
        });
    }

    public void destroy() {
        if (routePlanner != null) {
            routePlanner.release();
            routePlanner = null;
        }
    }
}
