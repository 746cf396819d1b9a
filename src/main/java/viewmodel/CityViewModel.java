/*
 * Requests the counties of a city and delivers them as a list through the inherited result.
 */
package viewmodel;

import com.calvator.car.base.javabean.HttpReqHeader;
import com.calvator.car.business.common.entity.res.GetCountyInfoData;

import app.request.ListRequestViewModel;

/**
 * The counties (districts) of one city; the list arrives in getResult().
 */
public class CityViewModel extends ListRequestViewModel<GetCountyInfoData> {

    /**
     * CountyReq adds only cityName to the HttpReqHeader fields. The answer is read as an array of
     * GetCountyInfoData.
     */
    public void loadCountyInfo(String cityName) {
        CountyReq req = new CountyReq();
        req.cityName = cityName;
        requestWithHeader("v6_2/carwashStore/getCountyInfo", req, GetCountyInfoData[].class);
    }

    public static class CountyReq extends HttpReqHeader {
        public String cityName;
    }
}
