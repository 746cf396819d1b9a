/*
 * Eighteen string fields, each with a getter and a setter, sit on top of HttpReqHeader's inherited
 * fields; every field is null until set, and no value is checked or converted here.
 */
package com.calvator.car.business.fenvomex.res;

import com.calvator.car.base.javabean.HttpReqHeader;

/** The roadside order taken to the confirmation screen, which places it with this as the request. */
public class RAH5PayPassData extends HttpReqHeader {
    /**
     * The vehicle is described by its plate number and brand, both free text.
     */
    private String plateNumber;
    private String vehicleBrand;
    /**
     * The rescue point: rescueLocation names it, and resLatitude and resLongitude give its
     * coordinates as strings, so a caller must turn numbers into text before calling the setters.
     */
    private String rescueLocation;
    private String resLatitude;
    private String resLongitude;
    /**
     * The destination mirrors the rescue point, with desLatitude and desLongitude as its
     * coordinates.
     */
    private String destination;
    private String desLatitude;
    private String desLongitude;
    /**
     * The telephone is a single string, with no format imposed here.
     */
    private String telephone;
    /**
     * city and country belong to the rescue point, while desCity and desCountry below hold the
     * same for the destination.
     */
    private String city;
    private String country;
    private String desCity;
    private String desCountry;
    /**
     * serviceName and serviceType are separate fields set independently, so nothing here keeps
     * them consistent with each other.
     */
    private String serviceName;
    private String serviceType;
    private String garage;
    /**
     * amount and distance are strings too; any arithmetic on them needs parsing first, and an
     * unset or non-numeric value makes that parsing throw.
     */
    private String amount;
    private String distance;

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public String getRescueLocation() {
        return rescueLocation;
    }

    public void setRescueLocation(String rescueLocation) {
        this.rescueLocation = rescueLocation;
    }

    public String getResLatitude() {
        return resLatitude;
    }

    public void setResLatitude(String resLatitude) {
        this.resLatitude = resLatitude;
    }

    public String getResLongitude() {
        return resLongitude;
    }

    public void setResLongitude(String resLongitude) {
        this.resLongitude = resLongitude;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getDesLatitude() {
        return desLatitude;
    }

    public void setDesLatitude(String desLatitude) {
        this.desLatitude = desLatitude;
    }

    public String getDesLongitude() {
        return desLongitude;
    }

    public void setDesLongitude(String desLongitude) {
        this.desLongitude = desLongitude;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDesCity() {
        return desCity;
    }

    public void setDesCity(String desCity) {
        this.desCity = desCity;
    }

    public String getDesCountry() {
        return desCountry;
    }

    public void setDesCountry(String desCountry) {
        this.desCountry = desCountry;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getGarage() {
        return garage;
    }

    public void setGarage(String garage) {
        this.garage = garage;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
