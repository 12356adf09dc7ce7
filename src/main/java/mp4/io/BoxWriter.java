/*
 * Write counterparts of the reader helpers. They put unsigned integers, fixed-point numbers,
 * packed three-letter language codes and zero-terminated strings into a ByteBuffer, most
 * significant byte first, advancing its position.
 */
package mp4.io;

import java.nio.ByteBuffer;

public final class BoxWriter
{
    public static void writeFixed2_30(final ByteBuffer byteBuffer, final double value) {
        // Scales by 2^30 and truncates toward zero. For example, 1.0 becomes 0x40000000, which the
        // four puts emit as 40 00 00 00.
        final int fixed = (int)(value * 1.073741824E9);
        byteBuffer.put((byte)((fixed & 0xFFFFFFFFFF000000L) >> 24));
        byteBuffer.put((byte)((fixed & 0xFF0000) >> 16));
        byteBuffer.put((byte)((fixed & 0xFF00) >> 8));
        byteBuffer.put((byte)(fixed & 0xFF));
    }
    
    public static void writeFixed16_16(final ByteBuffer byteBuffer, final double value) {
        final int fixed = (int)(value * 65536.0);
        byteBuffer.put((byte)((fixed & 0xFFFFFFFFFF000000L) >> 24));
        byteBuffer.put((byte)((fixed & 0xFF0000) >> 16));
        byteBuffer.put((byte)((fixed & 0xFF00) >> 8));
        byteBuffer.put((byte)(fixed & 0xFF));
    }
    
    public static void writeFixed8_8(final ByteBuffer byteBuffer, final double value) {
        // 1.5 * 256 = 384, which is written as 01 80. The short cast wraps values outside the
        // signed 16-bit range.
        final short fixed = (short)(int)(value * 256.0);
        byteBuffer.put((byte)((fixed & 0xFFFF) >> 8));
        byteBuffer.put((byte)(fixed & 0xFF));
    }
    
    public static void writeLanguage(final ByteBuffer byteBuffer, final String s) {
        // The length is checked on default-charset bytes, the same bytes the loop packs.
        if (s.getBytes().length != 3) {
            throw new IllegalArgumentException("\"" + s + "\" language string isn't exactly 3 characters long!");
        }
        int packed = 0;
        for (int i = 0; i < 3; ++i) {
            // Reverses readLanguage. Subtraction binds before the shift, so "eng" packs to 5<<10 +
            // 14<<5 + 7 = 5575, written as 15 C7.
            packed += s.getBytes()[i] - 96 << (2 - i) * 5;
        }
        writeUInt16(byteBuffer, packed);
    }
    
    public static void writeUInt16(final ByteBuffer byteBuffer, final int value) {
        final int masked = value & 0xFFFF;
        writeUInt8(byteBuffer, masked >> 8);
        writeUInt8(byteBuffer, masked & 0xFF);
    }
    
    public static void writeUInt24(final ByteBuffer byteBuffer, final int value) {
        final int masked = value & 0xFFFFFF;
        // 0x123456 writes 12 34 through writeUInt16, then 56 through writeUInt8, whose mask drops
        // the higher bits.
        writeUInt16(byteBuffer, masked >> 8);
        writeUInt8(byteBuffer, masked);
    }
    
    public static void writeCString(final ByteBuffer byteBuffer, final String s) {
        byteBuffer.put(ScaleResult.toBytes(s));
        // A single zero byte marks the end of the string.
        writeUInt8(byteBuffer, 0);
    }
    
    public static void writeUInt32(final ByteBuffer byteBuffer, final long value) {
        // Only the low 32 bits are kept, and putInt follows the buffer's byte order.
        byteBuffer.putInt((int)value);
    }
    
    public static void writeUInt64(final ByteBuffer byteBuffer, final long value) {
        byteBuffer.putLong(value);
    }
    
    public static void writeUInt8(final ByteBuffer byteBuffer, final int value) {
        byteBuffer.put((byte)(value & 0xFF));
    }
}
