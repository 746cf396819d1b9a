// Replacement of library Tencent X5 WebView (com.tencent.smtt, not served): hands on to android.webkit.WebView; goes on or stops after a certificate error.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
