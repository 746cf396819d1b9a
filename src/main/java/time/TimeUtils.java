package time;

/**
 * Splits a duration in minutes into its hour text and its minute text ("1小时", "5分钟"); a part that is
 * zero gives "".
 */
public class TimeUtils {

    public static String getHourText(int minutes) {
        int hours = minutes / 60;
        return hours > 0 ? hours + "小时" : "";
    }

    public static String getMinuteText(int minutes) {
        int rest = minutes % 60;
        return rest > 0 ? rest + "分钟" : "";
    }
}
