package app.clip;

import android.graphics.RectF;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * Interpolation of values, alphas and corner shapes between a start and an end fraction of the
 * progress. Before startFraction the start value holds, after endFraction the end value.
 */
class AnimationMath {

    static float lerp(float start, float end, float fraction) {
        // Example: lerp(10, 20, 0.25) = 12.5. Fractions outside 0..1 extrapolate, for example
        // lerp(10, 20, 1.5) = 25.
        return start + fraction * (end - start);
    }

    /**
     * With allowOvershoot, a progress outside 0..1 extrapolates over the whole range.
     */
    static float lerp(float start, float end, float startFraction, float endFraction, float fraction,
                      boolean allowOvershoot) {
        // Overshoot ignores startFraction and endFraction and maps the raw progress over the whole
        // range: lerp(0, 100, 0.2, 0.8, 1.5, true) = 150.
        if (allowOvershoot && (fraction < 0 || fraction > 1)) {
            return lerp(start, end, fraction);
        }
        if (fraction < startFraction) {
            return start;
        }
        if (fraction > endFraction) {
            return end;
        }
        // The window is stretched to 0..1. Example: 0 to 100 over 0.2..0.8 at progress 0.5 gives
        // (0.5 - 0.2) / 0.6 = 0.5, so 50.
        return lerp(start, end, (fraction - startFraction) / (endFraction - startFraction));
    }

    static int lerpInt(int start, int end, float startFraction, float endFraction, float fraction) {
        // Never overshoots. The cast truncates toward zero, so 12.9 becomes 12.
        return (int) lerp(start, end, startFraction, endFraction, fraction, false);
    }

    /**
     * Each corner size runs from its size in startBounds to its size in endBounds. The corner
     * treatments are taken from the start shape when it has any rounded corner, else from the end.
     */
    static ShapeAppearanceModel lerpShape(ShapeAppearanceModel startShape, ShapeAppearanceModel endShape,
                                          RectF startBounds, RectF endBounds,
                                          float startFraction, float endFraction, float fraction) {
        // Outside the window the given shapes are returned as they are, not rebuilt.
        if (fraction < startFraction) {
            return startShape;
        }
        if (fraction > endFraction) {
            return endShape;
        }
        // Only the four corner sizes are interpolated. Everything else comes unchanged from base.
        ShapeAppearanceModel base = hasCorners(startShape, startBounds) ? startShape : endShape;
        return base.toBuilder()
                .setTopLeftCornerSize(lerpCorner(startShape.getTopLeftCornerSize(), endShape.getTopLeftCornerSize(),
                        startBounds, endBounds, startFraction, endFraction, fraction))
                .setTopRightCornerSize(lerpCorner(startShape.getTopRightCornerSize(), endShape.getTopRightCornerSize(),
                        startBounds, endBounds, startFraction, endFraction, fraction))
                .setBottomLeftCornerSize(lerpCorner(startShape.getBottomLeftCornerSize(), endShape.getBottomLeftCornerSize(),
                        startBounds, endBounds, startFraction, endFraction, fraction))
                .setBottomRightCornerSize(lerpCorner(startShape.getBottomRightCornerSize(), endShape.getBottomRightCornerSize(),
                        startBounds, endBounds, startFraction, endFraction, fraction))
                .build();
    }

    private static CornerSize lerpCorner(CornerSize start, CornerSize end, RectF startBounds, RectF endBounds,
                                         float startFraction, float endFraction, float fraction) {
        // Each size is resolved against its own bounds, so a relative size becomes pixels of that
        // rectangle first. The result is always absolute.
        return new AbsoluteCornerSize(lerp(start.getCornerSize(startBounds), end.getCornerSize(endBounds),
                startFraction, endFraction, fraction, false));
    }

    private static boolean hasCorners(ShapeAppearanceModel shape, RectF bounds) {
        // A corner counts as rounded when its resolved size is non-zero, whatever its treatment.
        return shape.getTopLeftCornerSize().getCornerSize(bounds) != 0
                || shape.getTopRightCornerSize().getCornerSize(bounds) != 0
                || shape.getBottomLeftCornerSize().getCornerSize(bounds) != 0
                || shape.getBottomRightCornerSize().getCornerSize(bounds) != 0;
    }
}
