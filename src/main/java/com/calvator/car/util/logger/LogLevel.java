package com.calvator.car.util.logger;

/**
 * FULL prints every log line, NONE prints none.
 */
public enum LogLevel {
    FULL, NONE
}
