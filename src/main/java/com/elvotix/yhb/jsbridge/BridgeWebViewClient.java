/*
 * Injects the page half of the bridge each time a page finishes loading. The script keeps the page
 * handlers, the pending page callbacks and a counter for their ids, and it sends calls through the
 * native object. Each incoming message goes to a waiting callback when it has a responseId, or
 * otherwise to a page handler, whose result goes back through response. Last, it fires
 * WebViewJavascriptBridgeReady.
 */
package com.elvotix.yhb.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Puts the page side of the bridge (window.WebViewJavascriptBridge) into every page it loads.
 */
public class BridgeWebViewClient extends WebViewClient {
    /**
     * The guard at the start leaves an existing bridge in place, so running the script twice on
     * one page keeps the handlers already registered. Data and results that are not strings become
     * JSON text before they cross to native code.
     */
    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var h={},cb={},n=0,N=window." + BridgeWebView.JS_OBJECT + ";"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,f){h[name]=f;},"
            + "callHandler:function(name,data,f){var id='';if(f){id='js_cb_'+(++n);cb[id]=f;}"
            + "N.send(name,typeof data==='string'?data:JSON.stringify(data),id);},"
            + "_handleMessageFromNative:function(s){var m=JSON.parse(s);"
            + "if(m.responseId){var f=cb[m.responseId];delete cb[m.responseId];if(f)f(m.responseData);return;}"
            + "var g=h[m.handlerName];if(g)g(m.data,function(r){if(m.callbackId)N.response(m.callbackId,"
            + "typeof r==='string'?r:JSON.stringify(r));});}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The script is injected only at page finish, so page code that runs earlier must wait for
        // the ready event before it uses the bridge.
        view.evaluateJavascript(BRIDGE_JS, null);
    }
}
