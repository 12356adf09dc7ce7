/*
 * Wraps three span constructors one-to-one: the colour int is used directly as a colour, not
 * resolved as a resource, and the size flag picks sp or pixels.
 */
package app.dialog;

import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class SpanFactory {
    public static ForegroundColorSpan createForegroundColorSpan(int colorRes) {
        return new ForegroundColorSpan(colorRes);
    }

    public static AbsoluteSizeSpan createAbsoluteSizeSpan(int sizeInSp, boolean isSp) {
        return new AbsoluteSizeSpan(sizeInSp, isSp);
    }

    public static StyleSpan createStyleSpan(int fontType) {
        return new StyleSpan(fontType);
    }
}
