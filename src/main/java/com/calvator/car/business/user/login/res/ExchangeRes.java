/*
 * Response that nests the points total two beans deep. Reading it means walking
 * getData().getInfo().getTotalPoints(), and either object level is null until filled.
 */
package com.calvator.car.business.user.login.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;

public class ExchangeRes extends HttpResHeader {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean implements Serializable {
            private int totalPoints;

            public int getTotalPoints() {
                return totalPoints;
            }
        }
    }
}
