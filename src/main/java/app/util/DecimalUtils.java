package app.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Inputs are strings parsed by BigDecimal, so values like "0.1" stay exact until the final double.
 * A null or non-numeric string throws.
 */
public class DecimalUtils {

    /**
     * 高精度加法
     * @param value1 数值1
     * @param value2 数值2
     * @return 相加后的结果
     */
    public static double addDecimal(String value1, String value2) {
        BigDecimal big1 = new BigDecimal(value1);
        BigDecimal big2 = new BigDecimal(value2);
        // Rounds half up to two places, for example "0.125" + "0" gives 0.13.
        return big1.add(big2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 高精度除法
     * @param value1 数值1
     * @param value2 数值2
     * @return 相除后的结果
     */
    public static double divideDecimal(String value1, String value2) {
        BigDecimal big1 = new BigDecimal(value1);
        BigDecimal big2 = new BigDecimal(value2);
        // Keeps four decimals, not two: "1" / "3" gives 0.3333. A divisor of "0" throws
        // ArithmeticException.
        return big1.divide(big2,4,RoundingMode.HALF_UP).doubleValue();
    }

    /** 高精度减法
     * @param value1 数值1
     * @param value2 数值2
     * @return 相减后的结果
     */
    public static double subtractDecimal(String value1, String value2) {
        BigDecimal big1 = new BigDecimal(value1);
        BigDecimal big2 = new BigDecimal(value2);
        return big1.subtract(big2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 高精度乘法
     * @param value1 数值1
     * @param value2 数值2
     * @return 相乘后的结果
     */
    public static double multiplyDecimal(String value1, String value2) {
        BigDecimal big1 = new BigDecimal(value1);
        BigDecimal big2 = new BigDecimal(value2);
        return big1.multiply(big2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 高精度四舍五入
     * @param value1 数值
     * @return 四舍五入后的结果
     */
    public static double roundDecimal(String value1) {
        BigDecimal big1 = new BigDecimal(value1);
        // For example, "2.345" gives 2.35 and "2.344" gives 2.34.
        return big1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(); // 保留两位小数
    }


    /**
     * Compares two decimal strings by value ("1.50" equals "1.5"); null or empty counts as 0.
     */
    public static int compare(String value1, String value2) {
        BigDecimal b1 = new BigDecimal(TextUtils.isEmpty(value1) ? "0" : value1.trim());
        BigDecimal b2 = new BigDecimal(TextUtils.isEmpty(value2) ? "0" : value2.trim());
        return b1.compareTo(b2);
    }
}
