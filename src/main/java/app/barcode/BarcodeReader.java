/*
 * Reads barcode and QR text from a bitmap or an image file with ZXing. scanFile first decodes the
 * file at reduced resolution through loadSampledBitmap, then hands the bitmap to decodeBarcode.
 * decodeBarcode converts it to luminance, binarizes it and lets MultiFormatReader try each format
 * listed in DECODE_HINTS. Failures along the way, from an unreadable file to no code found, end in
 * a null result rather than a thrown exception.
 */
package app.barcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;

public class BarcodeReader {
    /**
     * A shared, mutable map, built once in the static block and passed to every decode call.
     */
    public static final Map<DecodeHintType, Object> DECODE_HINTS;

    static {
        // Hints are keyed by DecodeHintType and hold the list of accepted formats plus the text character
        // set.
        DECODE_HINTS = new EnumMap<>(DecodeHintType.class);
        List<BarcodeFormat> possibleFormats = new ArrayList<>();
        possibleFormats.add(BarcodeFormat.AZTEC);
        possibleFormats.add(BarcodeFormat.CODABAR);
        possibleFormats.add(BarcodeFormat.CODE_39);
        possibleFormats.add(BarcodeFormat.CODE_93);
        possibleFormats.add(BarcodeFormat.CODE_128);
        possibleFormats.add(BarcodeFormat.DATA_MATRIX);
        possibleFormats.add(BarcodeFormat.EAN_8);
        possibleFormats.add(BarcodeFormat.EAN_13);
        possibleFormats.add(BarcodeFormat.ITF);
        possibleFormats.add(BarcodeFormat.MAXICODE);
        possibleFormats.add(BarcodeFormat.PDF_417);
        possibleFormats.add(BarcodeFormat.QR_CODE);
        possibleFormats.add(BarcodeFormat.RSS_14);
        possibleFormats.add(BarcodeFormat.RSS_EXPANDED);
        possibleFormats.add(BarcodeFormat.UPC_A);
        possibleFormats.add(BarcodeFormat.UPC_E);
        possibleFormats.add(BarcodeFormat.UPC_EAN_EXTENSION);
        DECODE_HINTS.put(DecodeHintType.POSSIBLE_FORMATS, possibleFormats);
        DECODE_HINTS.put(DecodeHintType.CHARACTER_SET, "utf-8");
    }

    private static Bitmap loadSampledBitmap(String path) {
        Bitmap bm;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size, without allocating pixels, so the sample
            // size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // The sample size aims for about 400 pixels of height: a 1600-pixel-tall image gives
            // 4, while anything under 400 gives 0, which is raised to 1, meaning full size.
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

    public static String decodeBarcode(Bitmap bm) {
        try {
            int width = bm.getWidth();
            int height = bm.getHeight();
            // Pixels are copied row by row, with a stride equal to the width, into one ARGB int
            // array, which RGBLuminanceSource reduces to brightness values.
            int[] pixels = new int[width * height];
            bm.getPixels(pixels, 0, width, 0, 0, width, height);
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            return new MultiFormatReader().decode(bitmap, DECODE_HINTS).getText();
        } catch (Exception ex) {
            // Any exception, including one from a null bitmap passed in by scanFile or ZXing
            // finding no code, yields null.
            return null;
        }
    }

    public static String scanFile(String path) {
        Bitmap bitmap = loadSampledBitmap(path);
        return decodeBarcode(bitmap);
    }
}
