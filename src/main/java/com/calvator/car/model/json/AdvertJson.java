/*
 * Groups Advert lists by placement, one list per key: carservice_top, homepage_middle,
 * homepage_top and mycar-list. Each list uses @ApiListField and is stored and returned by
 * reference, so edits made through a getter change this object's list.
 */
package com.calvator.car.model.json;

import com.calvator.car.model.Advert;
import com.calvator.car.model.BaseModelObj;
import com.calvator.car.parser.ApiField;
import com.calvator.car.parser.ApiListField;
import java.util.List;

public class AdvertJson extends BaseModelObj {
    @ApiListField("carservice_top")
    private List<Advert> carservice_top;
    @ApiListField("homepage_middle")
    private List<Advert> homepage_middle;
    @ApiListField("homepage_top")
    private List<Advert> homepage_top;
    /**
     * The key contains a hyphen, which a Java name cannot hold, so the field is mycarList while
     * the annotation keeps "mycar-list"; the other three fields keep their keys' underscores.
     */
    @ApiListField("mycar-list")
    private List<Advert> mycarList;

    public List<Advert> getCarservice_top() {
        return carservice_top;
    }

    public void setCarservice_top(List<Advert> carservice_top) {
        this.carservice_top = carservice_top;
    }

    public List<Advert> getHomepage_middle() {
        return homepage_middle;
    }

    public void setHomepage_middle(List<Advert> homepage_middle) {
        this.homepage_middle = homepage_middle;
    }

    public List<Advert> getHomepage_top() {
        return homepage_top;
    }

    public void setHomepage_top(List<Advert> homepage_top) {
        this.homepage_top = homepage_top;
    }

    public List<Advert> getMycarList() {
        return mycarList;
    }

    public void setMycarList(List<Advert> mycarList) {
        this.mycarList = mycarList;
    }
}
