/*
 * One notice bar entry holding its copywriting text, exposed read-only.
 */
package com.calvator.car.business.common.entity.res;

import java.io.Serializable;

public class NoticebarLIst implements Serializable {
    private String copywriting;

    public String getCopywriting() {
        return copywriting;
    }
}
