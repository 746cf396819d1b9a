/*
 * Runs a JSON message bridge between native code and the loaded page through a JavaScript
 * interface object. Page calls arrive through NativeSide.send, are posted to the main thread and
 * go to the handler registered under their name, whose reply returns as a message carrying
 * responseId. Native calls leave through callHandler as messages with an optional callbackId; the
 * page answers through NativeSide.response, and respond finds and removes the stored callback. All
 * script runs on the main thread through evaluate.
 */
package com.elvotix.yhb.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView with a two-way JS bridge. The page calls
 * {@code WebViewJavascriptBridge.callHandler(name, data, callback)} (the script BridgeWebViewClient
 * puts into every page), which reaches the native handler registered under that name; the handler's
 * reply goes back to the page's callback. Native code calls the page's handlers with callHandler.
 */
@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
public class BridgeWebView extends WebView {
    // BridgeWebViewClient builds its injected script from this constant, so a new name here
    // changes both sides together.
    static final String JS_OBJECT = "YhbNativeBridge";

    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    // Native callbacks waiting for a page reply, keyed by the id sent out. Each is removed when
    // its reply arrives, so a second reply with the same id is dropped.
    private final Map<String, CallBackFunction> responses = new HashMap<String, CallBackFunction>();
    private final Handler main = new Handler(Looper.getMainLooper());
    // Counter behind those ids; the first call given a callback gets native_cb_1.
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), JS_OBJECT);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        // A null handler is ignored; a second registration under the same name replaces the first.
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void unregisterHandler(String handlerName) {
        handlers.remove(handlerName);
    }

    public BridgeHandler getHandler(String handlerName) {
        return handlers.get(handlerName);
    }

    /** Calls the page's handler; its reply reaches callBack (if given). */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("handlerName", handlerName);
            if (data != null) {
                msg.put("data", data);
            }
            if (callBack != null) {
                String id = "native_cb_" + (++uniqueId);
                responses.put(id, callBack);
                msg.put("callbackId", id);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The message is quoted as a JSON string literal, so the page receives text, which
        // _handleMessageFromNative turns back into an object with JSON.parse.
        evaluate("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(msg.toString()) + ");");
    }

    /** A call from the page: the named handler runs on the main thread, and its reply goes back. */
    public void dispatch(String handlerName, final String data, final String callbackId) {
        // a call with no callback id gets a reply that goes nowhere
        CallBackFunction reply = new CallBackFunction() {
            @Override
            public void onCallBack(String out) {
            }
        };
        // The page sends an empty id when it gave no callback, so an empty id and a null id both
        // keep the no-op reply.
        if (callbackId != null && callbackId.length() > 0) {
            reply = new CallBackFunction() {
                @Override
                public void onCallBack(String out) {
                    JSONObject msg = new JSONObject();
                    try {
                        msg.put("responseId", callbackId);
                        msg.put("responseData", out);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    evaluate("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(msg.toString()) + ");");
                }
            };
        }
        BridgeHandler handler = handlers.get(handlerName);
        // A call to an unknown name is dropped, and its page callback never fires.
        if (handler != null) {
            handler.handler(data, reply);
        }
    }

    /** A reply from the page to a callHandler call. */
    public void respond(String responseId, String data) {
        CallBackFunction callBack = responses.remove(responseId);
        if (callBack != null) {
            callBack.onCallBack(data);
        }
    }

    private void evaluate(final String js) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(js, null);
            }
        };
        // Runs at once when already on the main thread, which keeps the order of calls made there;
        // from any other thread it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            main.post(run);
        }
    }

    private class NativeSide {
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            // JavascriptInterface methods are called on a background thread, so each call is
            // posted to the main thread before it touches the maps or the handlers.
            main.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(handlerName, data, callbackId);
                }
            });
        }

        @JavascriptInterface
        public void response(final String responseId, final String data) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    respond(responseId, data);
                }
            });
        }
    }
}
