package app.clip;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import shape.Shape;
import shape.ShapePathBuilder;

/**
 * The paths are allocated once and rebuilt on each computeClip call. Before the first call the
 * clip path is empty and getTarget() returns null.
 */
class ClipPathRenderer {

    private final Path unionPath;
    private final Path startPath;
    private final Path endPath;
    private final ShapePathBuilder shapeRenderer;
    private Shape target;

    ClipPathRenderer() {
        unionPath = new Path();
        startPath = new Path();
        endPath = new Path();
        shapeRenderer = ShapePathBuilder.getInstance();
    }

    void computeClip(float progress, Shape startShape, Shape endShape,
                     RectF startBounds, RectF dstUnscaledBounds, RectF dstScaledBounds,
                     ShapeTransition.ClipConfig clipConfig) {
        target = AnimationMath.lerpShape(startShape, endShape,
                startBounds,
                dstScaledBounds,
                clipConfig.getStartFraction(),
                clipConfig.getEndFraction(),
                progress);

        shapeRenderer.buildPath(target, 1, dstUnscaledBounds, startPath);
        shapeRenderer.buildPath(target, 1, dstScaledBounds, endPath);
        // The clip is the union of both shape paths, so it covers the unscaled and the scaled
        // bounds. op() overwrites unionPath, so no reset is needed.
        unionPath.op(startPath, endPath, Path.Op.UNION);
    }

    void clip(Canvas canvas) {
        canvas.clipPath(unionPath);
    }

    Shape getTarget() {
        return target;
    }
    Path getClipPath() { return unionPath; }
}
