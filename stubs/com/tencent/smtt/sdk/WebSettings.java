// Replacement of library Tencent X5 WebView (com.tencent.smtt, not served): hands on to android.webkit.WebView; settings go to the system WebView's WebSettings (those Android dropped are kept here only).
package com.tencent.smtt.sdk;

/**
 * Wraps the system WebSettings handed in by WebView.getSettings and forwards most setters and
 * getters to it; setTextSize becomes a text zoom percentage, so LARGER gives 150.
 */
public class WebSettings {
    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
    public static final int LOAD_NORMAL = 1;
    public static final int LOAD_CACHE_ELSE_NETWORK = android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK;
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;
    public static final int LOAD_CACHE_ONLY = android.webkit.WebSettings.LOAD_CACHE_ONLY;

    public enum PluginState { ON, ON_DEMAND, OFF }

    public enum RenderPriority { NORMAL, HIGH, LOW }

    public enum TextSize {
        SMALLEST(50), SMALLER(75), NORMAL(100), LARGER(150), LARGEST(200);
        final int value;

        TextSize(int value) {
            this.value = value;
        }
    }

    public enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS }

    private final android.webkit.WebSettings s;
    private boolean appCacheEnabled;
    private String appCachePath;
    private long appCacheMaxSize;
    private boolean savePassword;
    private PluginState pluginState = PluginState.OFF;
    private RenderPriority renderPriority = RenderPriority.NORMAL;

    WebSettings(android.webkit.WebSettings s) {
        this.s = s;
    }

    public void setJavaScriptEnabled(boolean b) {
        s.setJavaScriptEnabled(b);
    }

    public boolean getJavaScriptEnabled() {
        return s.getJavaScriptEnabled();
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean b) {
        s.setJavaScriptCanOpenWindowsAutomatically(b);
    }

    public void setAllowFileAccess(boolean b) {
        s.setAllowFileAccess(b);
    }

    public void setDomStorageEnabled(boolean b) {
        s.setDomStorageEnabled(b);
    }

    public void setDatabaseEnabled(boolean b) {
        s.setDatabaseEnabled(b);
    }

    public void setGeolocationEnabled(boolean b) {
        s.setGeolocationEnabled(b);
    }

    public void setCacheMode(int mode) {
        s.setCacheMode(mode == LOAD_NORMAL ? android.webkit.WebSettings.LOAD_DEFAULT : mode);
    }

    public int getCacheMode() {
        return s.getCacheMode();
    }

    public void setAppCacheEnabled(boolean b) {
        appCacheEnabled = b;
    }

    public void setAppCachePath(String path) {
        appCachePath = path;
    }

    public void setAppCacheMaxSize(long size) {
        appCacheMaxSize = size;
    }

    public void setSavePassword(boolean b) {
        savePassword = b;
    }

    public void setPluginState(PluginState state) {
        pluginState = state;
    }

    public void setRenderPriority(RenderPriority priority) {
        renderPriority = priority;
    }

    public void setBuiltInZoomControls(boolean b) {
        s.setBuiltInZoomControls(b);
    }

    public void setDisplayZoomControls(boolean b) {
        s.setDisplayZoomControls(b);
    }

    public void setSupportZoom(boolean b) {
        s.setSupportZoom(b);
    }

    public void setSupportMultipleWindows(boolean b) {
        s.setSupportMultipleWindows(b);
    }

    public void setUseWideViewPort(boolean b) {
        s.setUseWideViewPort(b);
    }

    public void setLoadWithOverviewMode(boolean b) {
        s.setLoadWithOverviewMode(b);
    }

    public void setLayoutAlgorithm(LayoutAlgorithm l) {
        s.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(l.name()));
    }

    public void setDefaultTextEncodingName(String name) {
        s.setDefaultTextEncodingName(name);
    }

    public void setMediaPlaybackRequiresUserGesture(boolean b) {
        s.setMediaPlaybackRequiresUserGesture(b);
    }

    public void setMixedContentMode(int mode) {
        s.setMixedContentMode(mode);
    }

    public void setMinimumFontSize(int size) {
        s.setMinimumFontSize(size);
    }

    public int getMinimumFontSize() {
        return s.getMinimumFontSize();
    }

    public void setTextZoom(int zoom) {
        s.setTextZoom(zoom);
    }

    public int getTextZoom() {
        return s.getTextZoom();
    }

    public void setTextSize(TextSize t) {
        s.setTextZoom(t.value);
    }

    public void setUserAgentString(String ua) {
        s.setUserAgentString(ua);
    }

    public String getUserAgentString() {
        return s.getUserAgentString();
    }

    public void setBlockNetworkImage(boolean b) {
        s.setBlockNetworkImage(b);
    }

    public void setLoadsImagesAutomatically(boolean b) {
        s.setLoadsImagesAutomatically(b);
    }
}
