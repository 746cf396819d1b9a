/*
 * One flight's details: number, departure and arrival places, planned times, airports, two
 * terminal fields and a day offset. Only the number and the two places have setters. Two helpers
 * join stored strings for display.
 */
package com.calvator.car.business.transfer.res;

import android.text.TextUtils;
import java.io.Serializable;

public class FlightData implements Serializable {
    private String flightNo;
    private String flightDep;
    private String flightArr;
    private String flightDeptimePlanDate;
    private String flightArrtimePlanDate;
    private String flightDepAirport;
    private String flightArrAirport;
    private String flightHTerminal;
    private String flightTerminal;
    /**
     * An int, so it reads 0 unless the field is filled.
     */
    private int acrossDay;

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getFlightDep() {
        return flightDep;
    }

    public void setFlightDep(String flightDep) {
        this.flightDep = flightDep;
    }

    public String getFlightArr() {
        return flightArr;
    }

    public void setFlightArr(String flightArr) {
        this.flightArr = flightArr;
    }

    public String getFlightDeptimePlanDate() {
        return flightDeptimePlanDate;
    }

    public String getFlightArrtimePlanDate() {
        return flightArrtimePlanDate;
    }

    public String getFlightDepAirport() {
        return flightDepAirport;
    }

    public String getFlightArrAirport() {
        return flightArrAirport;
    }

    public String getFlightHTerminal() {
        return flightHTerminal;
    }

    public String getFlightTerminal() {
        return flightTerminal;
    }

    public int getAcrossDay() {
        return acrossDay;
    }

    public String getFlightArrAirportAndFlightTerminal() {
        // Plain concatenation with no separator, so airport and terminal run together. A null part
        // becomes the text "null": airport "X" with terminal null gives "Xnull".
        return flightArrAirport + flightTerminal;
    }
    /** The chosen day with the flight's planned arrival, shown when a transfer is changed. */
    public String getPickuPOffDesByUpdate(String date) {
        // TextUtils.isEmpty covers both null and "", and in either case only the arrival time is
        // returned. Otherwise date and time are joined by one space, so "D" and "T" give "D T".
        return TextUtils.isEmpty(date) ? flightArrtimePlanDate : date + " " + flightArrtimePlanDate;
    }
}
