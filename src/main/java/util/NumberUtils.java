package util;

/**
 * Parses numbers typed by the user or sent by the server as text. Blank or unparsable text gives
 * 0, so a 0 result means "empty" as well as "zero".
 */
public class NumberUtils {

    public static int toInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            // Trimming makes " 12 " read 12. Text like "12.5" does not parse as an int, so it
            // reads 0, not 12.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double parseDouble(String text) {
        if (text == null) {
            return 0;
        }
        try {
            // "NaN" and "Infinity" parse as such rather than giving 0.
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float toFloat(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
