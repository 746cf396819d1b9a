// Stand-in for service Baidu Map (no map service here): a point lookup answer (never found here).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
    }

    public List<PoiInfo> getPoiList() {
        return Collections.emptyList();
    }

    public AddressComponent getAddressDetail() {
        return new AddressComponent();
    }

    public String getAddress() {
        return null;
    }
}
