/*
 * Enum singleton whose one constant holds a ShareHelper built once from QQ and WX settings.
 */
package com.calvator.car.sdk.share;

import social.ShareHelper;

public enum ShareUtil {
    INSTANCE;
    public ShareHelper socialHelper = new ShareHelper.Builder()
            .qqAppId("YOUR_QQ_APP_ID")
            .wxAppId("YOUR_WX_APP_ID")
            .wxAppSecret("YOUR_WX_APP_SECRET")
            .build();

}
