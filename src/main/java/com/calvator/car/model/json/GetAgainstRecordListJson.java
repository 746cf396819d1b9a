/*
 * Holds the answer to an against-record lookup: an AgainstRecord list, a rule list of CityVehicle
 * entries and four scalar keys, city, resultType, sessionId and type. Each field is set on its own
 * and stays null until set.
 */
package com.calvator.car.model.json;

import com.calvator.car.model.AgainstRecord;
import com.calvator.car.model.BaseModelObj;
import com.calvator.car.model.CityVehicle;
import com.calvator.car.parser.ApiField;
import com.calvator.car.parser.ApiListField;
import java.util.List;

public class GetAgainstRecordListJson extends BaseModelObj {
    @ApiField("city")
    private String city;
    @ApiListField("list")
    private List<AgainstRecord> list;
    /**
     * Boxed Integer that stays null when unset, so compare it with equals or check it for null
     * before unboxing.
     */
    @ApiField("resultType")
    private Integer resultType;
    /**
     * Same CityVehicle element type that GetCityVehicleListJson lists, so code that handles those
     * entries can take either list.
     */
    @ApiListField("rule")
    private List<CityVehicle> rule;
    @ApiField("sessionId")
    private String sessionId;
    @ApiField("type")
    private String type;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<AgainstRecord> getList() {
        return list;
    }

    public void setList(List<AgainstRecord> list) {
        this.list = list;
    }

    public Integer getResultType() {
        return resultType;
    }

    public void setResultType(Integer resultType) {
        this.resultType = resultType;
    }

    public List<CityVehicle> getRule() {
        return rule;
    }

    public void setRule(List<CityVehicle> rule) {
        this.rule = rule;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
