package util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PhoneValidatorTest {

    @Test
    public void mobileNumberIsElevenDigitsStartingWithOne() {
        assertTrue(PhoneValidator.isValid("13812345678"));
        assertTrue(PhoneValidator.isValid("19912345678"));
        // It starts with 1, but the second digit 2 is rejected.
        assertFalse(PhoneValidator.isValid("12812345678"));
        assertFalse(PhoneValidator.isValid("1381234567"));
        assertFalse(PhoneValidator.isValid("138123456789"));
        assertFalse(PhoneValidator.isValid("1381234567a"));
        assertFalse(PhoneValidator.isValid(""));
        // null is rejected, not thrown on.
        assertFalse(PhoneValidator.isValid(null));
    }

    @Test
    public void allDigitPasswordIsRecognised() {
        assertTrue(PhoneValidator.isDigits("12345678"));
        assertFalse(PhoneValidator.isDigits("1234abcd"));
    }
}
