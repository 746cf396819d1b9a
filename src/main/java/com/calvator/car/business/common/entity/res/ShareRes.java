/*
 * Share response: the shared header plus one ShareData payload holding an image string and a list
 * of ParamList code-value pairs.
 */
package com.calvator.car.business.common.entity.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;
import java.util.List;

public class ShareRes extends HttpResHeader {
    private ShareData data;

    public ShareData getData() {
        return data;
    }

    /**
     * One parameter as a code and a value, both strings; no lookup by code is offered here.
     */
    public static class ParamList implements Serializable {
        private String paraCode;
        private String paraValue;

        public String getParaCode() {
            return paraCode;
        }

        public String getParaValue() {
            return paraValue;
        }
    }

    public static class ShareData implements Serializable {
        private String image;
        private List<ParamList> paramList;

        public String getImage() {
            return image;
        }

        public List<ParamList> getParamList() {
            return paramList;
        }
    }
}
