/*
 * One airport terminal from a response: airport name, terminal, city and a combined label, all
 * read-only. airportNameAndTerminal is stored as received, not built from the other fields.
 */
package com.calvator.car.business.transfer.res;

import java.io.Serializable;

public class AirporTerminalData implements Serializable {
    private String airportName;
    private String terminal;
    private String cityName;
    private String airportNameAndTerminal;

    public String getAirportName() {
        return airportName;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAirportNameAndTerminal() {
        return airportNameAndTerminal;
    }
}
