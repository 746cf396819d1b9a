/*
 * Wraps one content string, exposed by a getter with no setter.
 */
package com.calvator.car.business.common.entity.h5;

import java.io.Serializable;

public class ContentH5PassValueData implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }
}
