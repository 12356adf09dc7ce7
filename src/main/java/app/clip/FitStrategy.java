/*
 * Scales two views to a shared size, tells whether the start is larger, and trims a rectangle.
 */
package app.clip;

import android.graphics.RectF;

interface FitStrategy {
    ScaleResult computeFit(float progress, float progressFrom, float progressTo, float startWidth, float startHeight,
                           float endWidth, float endHeight);

    boolean needsShrink(ScaleResult scale);

    void adjustRect(RectF out, float amount, ScaleResult scale);
}
