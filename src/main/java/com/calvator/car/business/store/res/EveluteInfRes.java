/*
 * Response whose data is a list of EveluteInfData entries, on top of the fields of HttpResHeader.
 */
package com.calvator.car.business.store.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;
import java.util.List;

public class EveluteInfRes extends HttpResHeader {
    private List<EveluteInfData> data;

    public List<EveluteInfData> getData() {
        return data;
    }
}
