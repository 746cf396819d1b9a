/*
 * Response carrying a list of SwitAllListResData switch entries beside the shared HTTP response
 * header.
 */
package com.calvator.car.business.common.entity.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;
import java.util.List;

public class SwitAllListRes extends HttpResHeader {
    private List<SwitAllListResData> data;

    public List<SwitAllListResData> getData() {
        return data;
    }
}
