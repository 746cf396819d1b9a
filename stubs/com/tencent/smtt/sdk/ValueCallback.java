// Replacement of library Tencent X5 WebView (com.tencent.smtt, not served): hands on to android.webkit.WebView; a value handed back later (it is Android's own ValueCallback).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
