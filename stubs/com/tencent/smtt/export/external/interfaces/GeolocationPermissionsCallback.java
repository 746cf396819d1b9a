// Replacement of library Tencent X5 WebView (com.tencent.smtt, not served): hands on to android.webkit.WebView; the answer to a page's location request.
package com.tencent.smtt.export.external.interfaces;

public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
