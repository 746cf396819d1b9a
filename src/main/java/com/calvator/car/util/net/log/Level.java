package com.calvator.car.util.net.log;

/**
 * How much app.interceptor.LogInterceptor writes: BASIC = the request line and the answer's code and time.
 */
public enum Level {
    BASIC
}
