/*
 * Response whose data wraps one content string; data is null until filled, so check it before
 * reading content.
 */
package com.calvator.car.business.fenvomex.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;

public class UnderWayOrderRes extends HttpResHeader {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
