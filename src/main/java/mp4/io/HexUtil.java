/*
 * Turns byte arrays into uppercase hex text, optionally joining fixed-size groups of bytes with
 * '-'.
 */
package mp4.io;

public class HexUtil
{
    private static final char[] HEX_DIGITS;
    
    public static String toHexGrouped(final byte[] bytes, final int groupSize) {
        final int length = bytes.length;
        // Reserves two chars per byte plus one per group, so 4 bytes in groups of 2 reserve 10. A
        // zero or negative groupSize adds nothing and skips the division.
        final char[] chars = new char[(length << 1) + ((groupSize > 0) ? (length / groupSize) : 0)];
        int position = 0;
        for (int i = 0; i < length; ++i) {
            // A separator goes before every group except the first. For example, 01 02 03 04 with
            // groupSize 2 gives "0102-0304".
            if (groupSize > 0 && i % groupSize == 0 && position > 0) {
                chars[position] = '-';
                ++position;
            }
            final int lowPosition = position + 1;
            final char[] hex_DIGITS = HexUtil.HEX_DIGITS;
            // Masking before the unsigned shift gives a high nibble from 0 to 15, even for
            // negative bytes.
            chars[position] = hex_DIGITS[(bytes[i] & 0xF0) >>> 4];
            final int nextPosition = lowPosition + 1;
            chars[lowPosition] = hex_DIGITS[bytes[i] & 0xF];
            position = nextPosition;
        }
        // the buffer may be one separator longer than needed
        return new String(chars, 0, position);
    }
    
    public static String toHex(final byte[] bytes) {
        // Group size 0 means plain hex with no separators.
        return toHexGrouped(bytes, 0);
    }
    
    static {
        HEX_DIGITS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    }
}
