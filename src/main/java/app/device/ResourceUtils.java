/*
 * Resolves colour, drawable and string resource ids through the given Context's Resources, with
 * one static wrapper per type that returns the resource directly.
 */
package app.device;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 资源获取工具
 */
public class ResourceUtils {

    public static int getColor2(final Context context, final int resId) {
        return context.getResources().getColor(resId);
    }

    public static Drawable getDrawable2(final Context context, final int resId) {
        return context.getResources().getDrawable(resId);
    }

    public static String getString2(final Context context, final int resId) {
        return context.getResources().getString(resId);
    }
}
