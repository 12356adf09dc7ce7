/*
 * Base for Glide decoders that turn an android.graphics.ImageDecoder source into a resource of
 * type T. decode reads Glide's options for format, downsampling, hardware bitmaps and color space,
 * then calls the subclass's decodeImage with a header listener built from them. When ImageDecoder
 * reports the image header, the listener sets the allocator, memory policy, partial-image
 * behaviour, target size and target color space before pixels are decoded.
 */
package app.imagedecode;

import android.annotation.SuppressLint;
import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;

import java.io.IOException;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.PreferredColorSpace;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

public abstract class SourceImageDecoder<T> implements ResourceDecoder<ImageDecoder.Source, T> {
    /**
     * Glide's shared hardware-bitmap policy, consulted in each header callback.
     */
    final HardwareConfigState strategy = HardwareConfigState.getInstance();

    // 由子类使用给定的头部回调完成解码
    protected abstract Resource<T> decodeImage(ImageDecoder.Source source, int width, int height,
                                          ImageDecoder.OnHeaderDecodedListener listener) throws IOException;

    // 始终返回true
    @Override
    public final boolean handles(ImageDecoder.Source source, Options options) {
        return true;
    }

    @Override
    public final Resource<T> decode(ImageDecoder.Source source, final int width, final int height,
                          Options options) throws IOException {
        final DecodeFormat decodeFormat = options.get(Downsampler.DECODE_FORMAT);
        final DownsampleStrategy downsampleStrategy = options.get(DownsampleStrategy.OPTION);
        boolean allowHardwareOption = false;
        // The option is checked for null first because unboxing a missing Boolean would throw.
        if (options.get(Downsampler.ALLOW_HARDWARE_CONFIG) != null) {
            allowHardwareOption = options.get(Downsampler.ALLOW_HARDWARE_CONFIG);
        }
        final boolean allowHardwareConfig = allowHardwareOption;
        final PreferredColorSpace colorSpace = options.get(Downsampler.PREFERRED_COLOR_SPACE);

        return decodeImage(source, width, height, new ImageDecoder.OnHeaderDecodedListener() {
            @Override
            @SuppressLint("Override")
            public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info,
                                        ImageDecoder.Source source) {
                if (strategy.isHardwareConfigAllowed(width, height, allowHardwareConfig, false)) {
                    decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
                } else {
                    decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
                }

                // PREFER_RGB_565 maps to the low-RAM memory policy, which lets the decoder choose
                // a smaller pixel format.
                if (decodeFormat == DecodeFormat.PREFER_RGB_565) {
                    decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
                }

                // Returning false makes a truncated or corrupt image abort the decode with an
                // exception instead of yielding a partly filled image.
                decoder.setOnPartialImageListener(new ImageDecoder.OnPartialImageListener() {
                    @Override
                    public boolean onPartialImage(
                            ImageDecoder.DecodeException e) {
                        return false;
                    }
                });

                Size size = info.getSize();

                // Integer.MIN_VALUE is Glide's marker for original size, so the source's own
                // dimension becomes the target.
                int targetWidth = width == Integer.MIN_VALUE ? size.getWidth() : width;
                int targetHeight = height == Integer.MIN_VALUE ? size.getHeight() : height;

                // The strategy turns source and target sizes into one factor applied to both
                // sides. For example, a 4000x3000 image with a factor of 0.25 is decoded at
                // 1000x750, each side rounded to the nearest pixel.
                float scaleFactor = downsampleStrategy.getScaleFactor(size.getWidth(), size.getHeight(),
                        targetWidth, targetHeight);

                int finalWidth = Math.round(size.getWidth() * scaleFactor);
                int finalHeight = Math.round(size.getHeight() * scaleFactor);

                if (Log.isLoggable("ImageDecoder", Log.VERBOSE)) {
                    Log.v("ImageDecoder", "Resizing from [" + size.getWidth() + "x" + size.getHeight() + "]"
                            + " to [" + finalWidth + "x" + finalHeight + "] scaleFactor: " + scaleFactor);
                }

                decoder.setTargetSize(finalWidth, finalHeight);

                // On Android P and later, Display P3 is used only when it is requested and the
                // source itself is wide-gamut; otherwise, and on O, output is forced to sRGB.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    boolean isP3Eligible =
                            colorSpace == PreferredColorSpace.DISPLAY_P3 && info.getColorSpace() != null
                                    && info.getColorSpace().isWideGamut();
                    decoder.setTargetColorSpace(
                            ColorSpace.get(
                                    isP3Eligible ? ColorSpace.Named.DISPLAY_P3 : ColorSpace.Named.SRGB));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    decoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
                }
            }
        });
    }
}
