/*
 * Static helpers that read unsigned integers, fixed-point numbers, four-character codes and packed
 * language codes from a ByteBuffer, advancing its position by the bytes consumed. Values are
 * assembled most significant byte first. The 16- and 24-bit reads build on single bytes, and the
 * 64-bit read builds on two 32-bit reads.
 */
package mp4.io;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public final class BoxReader
{
    public static String readFourCC(final ByteBuffer byteBuffer) {
        final byte[] array = new byte[4];
        byteBuffer.get(array);
        try {
            // ISO-8859-1 maps each byte to one char, so four bytes give four characters. Java
            // always provides that charset, so the catch only wraps the checked exception.
            return new String(array, "ISO-8859-1");
        }
        catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }
    
    public static String readLanguage(final ByteBuffer byteBuffer) {
        final int uInt16 = readUInt16(byteBuffer);
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 3; ++i) {
            // Each letter is a 5-bit field plus 96, with the first letter in bits 10 to 14. For
            // example, 0x15C7 splits into 5, 14 and 7 and reads "eng".
            sb.append((char)((uInt16 >> (2 - i) * 5 & 0x1F) + 96));
        }
        return sb.toString();
    }
    
    public static String readBytesAsString(final ByteBuffer byteBuffer, final int length) {
        final byte[] array = new byte[length];
        byteBuffer.get(array);
        return ScaleResult.fromBytes(array);
    }
    
    public static int readUInt16(final ByteBuffer byteBuffer) {
        return (toUnsigned(byteBuffer.get()) << 8) + 0 + toUnsigned(byteBuffer.get());
    }
    
    public static int readUInt24(final ByteBuffer byteBuffer) {
        return (readUInt16(byteBuffer) << 8) + 0 + toUnsigned(byteBuffer.get());
    }
    
    public static long readUInt64(final ByteBuffer byteBuffer) {
        // Shifting the first word left 32 bits gives a negative long when its top bit is set,
        // because the value would exceed Long.MAX_VALUE. Such values are rejected. Otherwise the
        // second word is added as the low half.
        final long high = (readUInt32(byteBuffer) << 32) + 0L;
        if (high < 0L) {
            throw new RuntimeException("I don't know how to deal with UInt64! long is not sufficient and I don't want to use BigInt");
        }
        return high + readUInt32(byteBuffer);
    }
    
    public static int toUnsigned(final byte b) {
        int value = b;
        if (value < 0) {
            value += 256;
        }
        return value;
    }
    
    public static double readFixed2_30(final ByteBuffer byteBuffer) {
        final byte[] array = new byte[4];
        byteBuffer.get(array);
        // The top byte is sign-extended so negative values survive. Dividing by 2^30 leaves two
        // integer bits, so 0x40000000 reads as 1.0.
        return ((0 | ((array[0] << 24) & 0xFFFFFFFFFF000000L) | ((array[1] << 16) & 0xFF0000) | ((array[2] << 8) & 0xFF00) | (array[3] & 0xFF)) / 1.073741824E9);
    }
    
    public static double readFixed16_16(final ByteBuffer byteBuffer) {
        final byte[] array = new byte[4];
        byteBuffer.get(array);
        return ((0 | ((array[0] << 24) & 0xFFFFFFFFFF000000L) | ((array[1] << 16) & 0xFF0000) | ((array[2] << 8) & 0xFF00) | (array[3] & 0xFF)) / 65536.0);
    }
    
    public static float readFixed8_8(final ByteBuffer byteBuffer) {
        final byte[] array = new byte[2];
        byteBuffer.get(array);
        // The short cast restores the sign. Bytes 01 80 give 384 / 256 = 1.5.
        return ((short)(0 | ((array[0] << 8) & 0xFFFF) | (array[1] & 0xFF))) / 256.0f;
    }
    
    public static long readUInt32(final ByteBuffer byteBuffer) {
        final long value = byteBuffer.getInt();
        // getInt is signed, so adding 2^32 maps for example -1 back to 4294967295.
        return (value < 0L) ? (value + 4294967296L) : value;
    }
    
    public static int readUInt8(final ByteBuffer byteBuffer) {
        return toUnsigned(byteBuffer.get());
    }
}
