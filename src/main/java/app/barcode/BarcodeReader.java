package app.barcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import d7.j_2;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import z6.c_2;
import z6.e_2;
import z6.h_2;
import z6.k_2;

/**
 * Reads a barcode from an image file or bitmap; every failure is swallowed and reported as a null
 * result.
 */
public class BarcodeReader {
    /**
     * Shared by every decode call, so it must not be changed after class loading.
     */
    public static final Map<e_2, Object> DECODE_HINTS;

    static {
        // Hints are keyed by e_2 and hold the list of accepted formats plus the text character
        // set.
        DECODE_HINTS = new EnumMap<>(e_2.class);
        List<z6.a_2> possibleFormats = new ArrayList<>();
        possibleFormats.add(z6.a_2.AZTEC);
        possibleFormats.add(z6.a_2.CODABAR);
        possibleFormats.add(z6.a_2.CODE_39);
        possibleFormats.add(z6.a_2.CODE_93);
        possibleFormats.add(z6.a_2.CODE_128);
        possibleFormats.add(z6.a_2.DATA_MATRIX);
        possibleFormats.add(z6.a_2.EAN_8);
        possibleFormats.add(z6.a_2.EAN_13);
        possibleFormats.add(z6.a_2.ITF);
        possibleFormats.add(z6.a_2.MAXICODE);
        possibleFormats.add(z6.a_2.PDF_417);
        possibleFormats.add(z6.a_2.QR_CODE);
        possibleFormats.add(z6.a_2.RSS_14);
        possibleFormats.add(z6.a_2.RSS_EXPANDED);
        possibleFormats.add(z6.a_2.UPC_A);
        possibleFormats.add(z6.a_2.UPC_E);
        possibleFormats.add(z6.a_2.UPC_EAN_EXTENSION);
        DECODE_HINTS.put(e_2.POSSIBLE_FORMATS, possibleFormats);
        DECODE_HINTS.put(e_2.CHARACTER_SET, "utf-8");
    }

    /**
     * Decodes the file at reduced size, or returns null on any exception.
     */
    private static Bitmap loadSampledBitmap(String path) {
        Bitmap bm;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, so no pixel memory is used yet.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // Sample size is height divided by 400, e.g. a 3000-pixel-tall image gives 7. Anything
            // under 400 gives 0, which is raised to 1 for a full-size decode.
            int size = options.outHeight / 400;
            if (size <= 0) size = 1;
            options.inSampleSize = size;
            options.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            bm = null;
        }
        return bm;
    }

    /**
     * Returns null when bm is null (the NullPointerException is caught) or when no barcode is
     * found.
     */
    public static String decodeBarcode(Bitmap bm) {
        try {
            int width = bm.getWidth();
            int height = bm.getHeight();
            // width * height ints are allocated at once, so large bitmaps cost four bytes per
            // pixel.
            int[] pixels = new int[width * height];
            bm.getPixels(pixels, 0, width, 0, 0, width, height);
            k_2 source = new k_2(width, height, pixels);
            c_2 bitmap = new c_2(new j_2(source));
            return new h_2().a(bitmap, DECODE_HINTS).f();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * A null from loadSampledBitmap passes through to decodeBarcode, which then returns null.
     */
    public static String scanFile(String path) {
        Bitmap bitmap = loadSampledBitmap(path);
        return decodeBarcode(bitmap);
    }
}
