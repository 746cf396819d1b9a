/*
 * Holds one shared log configuration. init replaces it with a new instance for the given tag and
 * returns it so setters can be chained; get returns whichever instance is current. Before any init
 * call, a default with tag "CN" is used.
 */
package app.logger;

import com.calvator.car.util.logger.LogLevel;

/**
 * The app log's settings: tag, how many stack frames a log line shows, and the level (NONE in release).
 */
public class LogConfig {

    private static LogConfig config = new LogConfig("CN");

    private final String tag;
    private int methodCount = 2;
    private LogLevel logLevel = LogLevel.FULL;

    private LogConfig(String tag) {
        this.tag = tag;
    }

    public static LogConfig init(String tag) {
        // Each new instance starts again at method count 2 and level FULL, so settings made on an
        // earlier instance are lost.
        config = new LogConfig(tag);
        return config;
    }

    public static LogConfig get() {
        return config;
    }

    public LogConfig setMethodCount(int methodCount) {
        this.methodCount = methodCount;
        return this;
    }

    public LogConfig setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public int getMethodCount() {
        return methodCount;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }
}
