/*
 * Loads a drawable by resource id, trying AppCompat's loader first and falling back to plain
 * Resources through ResourcesCompat. The two public entry points differ only in which context
 * supplies the resources and whether a theme is given. A shared static flag records that AppCompat
 * classes are missing, so after the first such failure every call skips straight to the fallback.
 */
package drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.res.ResourcesCompat;

public final class DrawableCompat {

    /**
     * Volatile so that a switch-off made on one thread is seen by calls on others.
     */
    private static volatile boolean sResourcesEnabled = true;

    private static Drawable loadDrawable(
            Context context, Context resourceContext,
            int id, Resources.Theme theme) {
        try {
            if (sResourcesEnabled) {
                return loadFromAppCompat(resourceContext, id, theme);
            }
        } catch (NoClassDefFoundError e) {
            // Once cleared this flag is never set again, so every later call goes through
            // loadFromResources.
            sResourcesEnabled = false;
        } catch (IllegalStateException e) {
            // An IllegalStateException from the caller's own package is rethrown; only a resource
            // context from another package falls back to ContextCompat, which does not use the
            // theme.
            if (context.getPackageName().equals(resourceContext.getPackageName())) {
                throw e;
            }
            // If resourceContext is from another package, we can fall-back to ContextCompat.
            return ContextCompat.getDrawable(resourceContext, id);
        } catch (Resources.NotFoundException e) {
            // Do nothing.
        }
        // Reached when AppCompat is disabled or threw Resources.NotFoundException; a null theme is
        // replaced by the resource context's own theme.
        return loadFromResources(resourceContext, id, theme != null
                ? theme : resourceContext.getTheme());
    }

    private static Drawable loadFromResources(Context context, int id, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(context.getResources(), id, theme);
    }

    private static Drawable loadFromAppCompat(
            Context context, int id, Resources.Theme theme) {
        // Use the themed context if one is set.
        if (theme != null) {
            // Wrapping the context makes theme attributes inside the drawable resolve against the
            // given theme.
            context = new ContextThemeWrapper(context, theme);
        }
        return AppCompatResources.getDrawable(context, id);
    }

    public static Drawable getDrawableWithTheme(Context context, int id, Resources.Theme theme) {
        return loadDrawable(context, context, id, theme);
    }

    public static Drawable getDrawableFrom(
            Context context, Context resourceContext, int id) {
        return loadDrawable(context, resourceContext, id, null);
    }

}
