/*
 * Formats prices as display strings and rounds them to two decimals.
 */
package com.lanranor.dongkang.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MoneyUtil {

    // 整数价格不带小数，其余保留两位小数
    public static String toString(Double price) {
        // Unboxing a null price throws NullPointerException here.
        double money = price;
        String str;
        // A value within 1e-9 of a whole number prints without decimals. For example, 12.0 gives
        // "¥ 12" and 12.5 gives "¥ 12.50".
        if (Math.abs(money - Math.round(money)) <= 0.000000001) {
            str = String.valueOf(Math.round(money));
        } else {
            str = new DecimalFormat("0.00").format(price);
        }
        return "¥ " + str;
    }

    public static String formatPriceByString(double price) {
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(price);
    }

    public static String formatPriceByStringOne(String price) {
        DecimalFormat format = new DecimalFormat("0.0");
        // parseDouble throws NumberFormatException for non-numeric text and NullPointerException
        // for null.
        return format.format(Double.parseDouble(price));
    }

    public static String formatPriceByString(String price) {
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(Double.parseDouble(price));
    }

    public static String formatPriceByStringToInt(double price) {
        DecimalFormat format = new DecimalFormat("0");
        return format.format(price);
    }

    public static double formattPricebyDouble(double price) {
        // BigDecimal.valueOf uses the double's shortest decimal string, so 2.675 rounds half up to
        // 2.68 instead of following its binary value.
        return BigDecimal.valueOf(price).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double formattPricebyDouble(String price) {
        return BigDecimal.valueOf(Double.parseDouble(price)).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
