package com.ixvebex.app.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * Text for the calculator inputs and labels: numbers keep at most two decimals and drop trailing
 * zeros, so 100.0 shows "100" and 4.9000001 shows "4.9".
 */
public class AmountFormatter {

    private AmountFormatter() {
    }

    public static String format(double value) {
        // The decimal separator follows the default locale. Ties round half-even, so 0.125 shows
        // "0.12".
        return new DecimalFormat("0.##").format(value);
    }

    public static String formatAmount(double amount) {
        return format(amount);
    }

    public static String formatRate(float rate) {
        // The float is widened to double: 4.9f becomes 4.900000095… and shows as "4.9".
        return format(rate);
    }

    /**
     * The text itself, or fallback when it is null or empty.
     */
    public static String format(String text, String fallback) {
        return TextUtils.isEmpty(text) ? fallback : text;
    }
}
