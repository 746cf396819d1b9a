package com.elvotix.yhb.jsbridge;

/**
 * Handles a call the page makes by name; function (may be null) carries the reply back.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
