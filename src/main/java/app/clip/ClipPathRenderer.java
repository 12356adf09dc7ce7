/*
 * Builds the clip region for one frame of a container transform. computeClip derives a target
 * shape from the start and end shapes and the progress window via AnimationMath.lerpShape, traces
 * it over the unscaled and the scaled destination bounds, and keeps the union of both outlines.
 * clip must run after computeClip in each frame. The three Path objects are reused on every call.
 */
package app.clip;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.ShapeAppearancePathProvider;
import com.google.android.material.transition.MaterialContainerTransform;

class ClipPathRenderer {

    private final Path unionPath;
    private final Path startPath;
    private final Path endPath;
    private final ShapeAppearancePathProvider shapeRenderer;
    /**
     * Null until the first computeClip; afterwards it is the shape from the latest call.
     */
    private ShapeAppearanceModel target;

    ClipPathRenderer() {
        unionPath = new Path();
        startPath = new Path();
        endPath = new Path();
        shapeRenderer = ShapeAppearancePathProvider.getInstance();
    }

    void computeClip(float progress, ShapeAppearanceModel startShape, ShapeAppearanceModel endShape,
                     RectF startBounds, RectF dstUnscaledBounds, RectF dstScaledBounds,
                     MaterialContainerTransform.ProgressThresholds clipConfig) {
        target = AnimationMath.lerpShape(startShape, endShape,
                startBounds,
                dstScaledBounds,
                clipConfig.getStart(),
                clipConfig.getEnd(),
                progress);

        shapeRenderer.calculatePath(target, 1, dstUnscaledBounds, startPath);
        shapeRenderer.calculatePath(target, 1, dstScaledBounds, endPath);
        unionPath.op(startPath, endPath, Path.Op.UNION);
    }

    void clip(Canvas canvas) {
        canvas.clipPath(unionPath);
    }

    ShapeAppearanceModel getTarget() {
        return target;
    }
    /**
     * Returns the live path itself, which the next computeClip overwrites.
     */
    Path getClipPath() { return unionPath; }
}
