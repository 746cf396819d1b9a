/*
 * A named group of CarService entries with two counts and two flags; the services list comes
 * through @ApiListField, used here for a list of nested objects instead of a single value.
 */
package com.calvator.car.model;

import com.calvator.car.parser.ApiField;
import com.calvator.car.parser.ApiListField;
import java.util.List;

public class CarServiceGroup extends BaseModelObj {
    @ApiField("id")
    private Long id;
    @ApiField("name")
    private String name;
    /**
     * indexServiceCount and serviceCount are read as separate values; nothing here ties either to
     * services.size(), so the list may hold more or fewer entries than either count says.
     */
    @ApiField("indexServiceCount")
    private Integer indexServiceCount;
    @ApiField("serviceCount")
    private Integer serviceCount;
    @ApiListField("services")
    private List<CarService> services;
    /**
     * showName and system are Boolean wrappers and stay null when unset, so testing them in an if
     * without a null check throws.
     */
    @ApiField("showName")
    private Boolean showName;
    @ApiField("system")
    private Boolean system;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getIndexServiceCount() {
        return indexServiceCount;
    }

    public void setIndexServiceCount(Integer indexServiceCount) {
        this.indexServiceCount = indexServiceCount;
    }

    public Integer getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(Integer serviceCount) {
        this.serviceCount = serviceCount;
    }

    public List<CarService> getServices() {
        return services;
    }

    public void setServices(List<CarService> services) {
        this.services = services;
    }

    public Boolean getShowName() {
        return showName;
    }

    public void setShowName(Boolean showName) {
        this.showName = showName;
    }

    public Boolean getSystem() {
        return system;
    }

    public void setSystem(Boolean system) {
        this.system = system;
    }
}
