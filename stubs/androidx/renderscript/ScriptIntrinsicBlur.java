// Stands in for androidx.renderscript.ScriptIntrinsicBlur (not served): a Gaussian blur of an
// ARGB Allocation with a radius up to 25, computed in Java (two separable passes per channel).
package androidx.renderscript;

public class ScriptIntrinsicBlur {

    private Allocation input;
    private float radius = 5f;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        // The element is ignored here, while the real create rejects elements other than U8 and
        // U8_4.
        return new ScriptIntrinsicBlur();
    }

    public void setInput(Allocation ain) {
        input = ain;
    }

    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    public void forEach(Allocation aout) {
        int w = input.type.width;
        int h = input.type.height;
        float[] kernel = kernel(radius);
        int r = kernel.length / 2;
        int[] tmp = new int[w * h];
        pass(input.pixels, tmp, w, h, kernel, r, true);
        pass(tmp, aout.pixels, w, h, kernel, r, false);
    }

    private static float[] kernel(float radius) {
        int r = (int) Math.ceil(radius);
        float sigma = 0.4f * radius + 0.6f;
        float[] k = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) {
            k[i + r] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += k[i + r];
        }
        for (int i = 0; i < k.length; i++) {
            k[i] /= sum;
        }
        return k;
    }

    private static void pass(int[] src, int[] dst, int w, int h, float[] k, int r, boolean horizontal) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float a = 0, red = 0, g = 0, b = 0;
                for (int i = -r; i <= r; i++) {
                    int sx = horizontal ? Math.min(w - 1, Math.max(0, x + i)) : x;
                    int sy = horizontal ? y : Math.min(h - 1, Math.max(0, y + i));
                    int c = src[sy * w + sx];
                    float f = k[i + r];
                    a += f * (c >>> 24);
                    red += f * ((c >> 16) & 0xff);
                    g += f * ((c >> 8) & 0xff);
                    b += f * (c & 0xff);
                }
                dst[y * w + x] = (Math.round(a) << 24) | (Math.round(red) << 16) | (Math.round(g) << 8) | Math.round(b);
            }
        }
    }
}
