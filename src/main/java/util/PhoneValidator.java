package util;

import java.util.regex.Pattern;

public class PhoneValidator {

    /**
     * A mainland mobile number: 11 digits, starting with 1 and a second digit from 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern DIGITS = Pattern.compile("^\\d+$");

    /**
     * The text is matched as given, with no trimming. A leading space or a country prefix makes it
     * invalid.
     */
    public static boolean isValid(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /**
     * True when the text is made of digits only.
     */
    public static boolean isDigits(String text) {
        // An empty string is false, since the pattern needs at least one digit.
        return text != null && DIGITS.matcher(text).matches();
    }
}
