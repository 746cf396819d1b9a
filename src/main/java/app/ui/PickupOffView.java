/*
 * Collects the flight with its arrival time, the destination, and a wait in minutes, then in
 * query() derives the use-car time as arrival plus wait. From those choices it builds a quotation
 * request and a TransferOrderH5, and starts a RoutePlanner from the flight's arrival airport to
 * the destination. The planner's callback fills in distance and duration and passes the request,
 * the route and the order to the activity's queryDropOff, the same entry point the drop-off form
 * uses.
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
import com.calvator.car.business.transfer.res.FlightData;

import java.util.Date;

import app.geo.RoutePlanner;
import app.util.AppUtils;
import app.util.DateUtils;

/**
 * The pickup form of TransferActivity (接机, the other tab): the flight (its arrival airport is the
 * start), the destination address and how long after landing the car waits. query() plans the
 * drive and asks the host for the price.
 */
public class PickupOffView {

    private final TransferActivity activity;
    private final View root;
    private final TextView flightTex;
    private final TextView destinationTex;
    private final TextView timeTex;
    private FlightData flight;
    private Date arrival;
    /**
     * -1 means no wait has been chosen yet; 0 is a valid choice, meaning the car is due at landing
     * itself.
     */
    private int waitMinutes = -1;
    private RASeleteAddress destination;
    private String cityCode;
    private RoutePlanner routePlanner;

    public PickupOffView(TransferActivity activity, View root) {
        this.activity = activity;
        this.root = root;
        flightTex = root.findViewById(R.id.pickup_flight);
        destinationTex = root.findViewById(R.id.pickup_destination);
        timeTex = root.findViewById(R.id.pickup_time);
        flightTex.setOnClickListener(v -> activity.toSelectAirport());
        destinationTex.setOnClickListener(v -> activity.toSelectAddress("目的地"));
        timeTex.setOnClickListener(v -> activity.toSelectTime());
        // The form starts hidden, unlike the drop-off form.
        root.setVisibility(View.GONE);
    }

    public void setVisible(boolean visible) {
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setArrivalTime(String text, int minutes) {
        waitMinutes = minutes;
        timeTex.setText(text);
    }

    /**
     * The located address only fills an empty destination.
     */
    public void setLocatedAddress(RASeleteAddress address, String cityCode) {
        this.cityCode = cityCode;
        if (destination == null) {
            setSelectedAddress(address);
        }
    }

    public void setSelectedAddress(RASeleteAddress address) {
        if (address == null) {
            return;
        }
        destination = address;
        destinationTex.setText(!TextUtils.isEmpty(address.getName()) ? address.getName() : address.getAddress());
    }

    public void setFlight(FlightData data, String date, Date arrivalTime) {
        if (data == null) {
            return;
        }
        flight = data;
        arrival = arrivalTime;
        // The label joins the flight number, the arrival airport with terminal, and the date; a
        // null date leaves only a trailing space.
        flightTex.setText(data.getFlightNo() + " " + data.getFlightArrAirportAndFlightTerminal() + " " + (date != null ? date : ""));
    }

    public void query() {
        // A flight without an arrival time counts as no flight, since the use-car time is derived
        // from it.
        if (flight == null || arrival == null) {
            AppUtils.showToast(activity, "请选择航班");
            return;
        }
        if (destination == null) {
            AppUtils.showToast(activity, "请选择目的地");
            return;
        }
        if (waitMinutes < 0) {
            AppUtils.showToast(activity, "请选择用车时间");
            return;
        }
        // The long literal keeps the multiplication in long arithmetic; e.g. arrival 14:20 with a
        // 30-minute wait gives 14:20 + 1,800,000 ms = 14:50:00 on the same day.
        String useCarTime = DateUtils.formatDateWithPattern(new Date(arrival.getTime() + waitMinutes * 60_000L), DateUtils.DATE_TIME);
        String end = !TextUtils.isEmpty(destination.getName()) ? destination.getName() : destination.getAddress();
        OrderQuotationReq req = new OrderQuotationReq();
        req.setServiceType("1");
        // The city comes from the destination, not from the flight.
        req.setCityName(destination.getCityName());
        req.setStartAddress(flight.getFlightArrAirportAndFlightTerminal());
        req.setEndAddress(end);
        req.setUseCarTime(useCarTime);
        req.setFlightNo(flight.getFlightNo());
        TransferOrderH5 order = new TransferOrderH5();
        order.setServiceType("1");
        order.setStartAdress(flight.getFlightArrAirportAndFlightTerminal());
        order.setDestination(end);
        // The order keeps the raw arrival time as well as the derived use-car time.
        order.setArrive(DateUtils.formatDateWithPattern(arrival, DateUtils.DATE_TIME));
        order.setUseCarTimeStr(useCarTime);
        order.setFlightNum(flight.getFlightNo());
        if (routePlanner != null) {
            routePlanner.release();
        }
        // The route runs from the airport name without terminal to the destination, using the
        // destination's city for both ends.
        routePlanner = new RoutePlanner(destination.getCityName(), flight.getFlightArrAirport(), destination.getCityName(), end, line -> {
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
