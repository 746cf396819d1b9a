/*
 * Builds log tags by prefixing a class's simple name; for example, WidgetAdapter gives
 * single_WidgetAdapter.
 */
package com.calvator.car.comm;

/**
 * 日志管理
 */
public class LogUtil
{
    @SuppressWarnings("unchecked")
    public static String makeLogTag(Class cls)
    {
        return "single_" + cls.getSimpleName();
    }
}
