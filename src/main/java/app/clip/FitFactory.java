/*
 * Provides two shared fit strategies that scale a start and an end view to one common size during
 * a transition, and picks one by style. HEIGHT_FIT gives both views the same width and lets their
 * heights differ; WIDTH_FIT gives both the same height and lets their widths differ. needsShrink
 * and adjustRect then use the gap between the two scaled sizes to trim a rectangle.
 */
package app.clip;

import android.graphics.RectF;

class FitFactory {
    private static final FitStrategy HEIGHT_FIT = new FitStrategy() {

        @Override
        public ScaleResult computeFit(float progress, float progressFrom, float progressTo,
                                      float startWidth, float startHeight, float endWidth,
                                      float endHeight) {

            // Example: start 100×200, end 300×300 and an interpolated width of 200 give scales 2
            // and 0.667 and scaled heights 400 and 200. A zero width makes the float division
            // yield infinity or NaN rather than throw.
            final float scaledViewWidth = AnimationMath.lerp(startWidth,
                    endWidth, progressFrom, progressTo, progress, true);
            final float startScale = scaledViewWidth / startWidth;
            final float endScale = scaledViewWidth / endWidth;
            return new ScaleResult(startScale, endScale, scaledViewWidth,
                    startHeight * startScale, scaledViewWidth, endHeight * endScale);
        }

        @Override
        public boolean needsShrink(ScaleResult scale) {
            return scale.scaledStartHeight > scale.scaledEndHeight;
        }

        @Override
        public void adjustRect(RectF rect, float heightDiff, ScaleResult scale) {
            float amountScrollLength = Math.abs(scale.scaledEndHeight - scale.scaledStartHeight);
            // Only the bottom edge moves: with scaled heights 400 and 200 and an amount of 0.5,
            // bottom drops by 100.
            rect.bottom -= amountScrollLength * heightDiff;
        }
    };
    private static final FitStrategy WIDTH_FIT = new FitStrategy() {

        @Override
        public ScaleResult computeFit(float progress, float progressFrom, float progressTo,
                                      float startWidth, float startHeight, float endWidth,
                                      float endHeight) {

            final float scaledViewHeight = AnimationMath.lerp(startHeight,
                    endHeight, progressFrom, progressTo, progress, true);
            final float startScale = scaledViewHeight / startHeight;
            final float endScale = scaledViewHeight / endHeight;
            return new ScaleResult(startScale, endScale, startWidth * startScale,
                    scaledViewHeight, endWidth * endScale, scaledViewHeight);
        }

        @Override
        public boolean needsShrink(ScaleResult scale) {
            return scale.scaledStartWidth > scale.scaledEndWidth;
        }

        @Override
        public void adjustRect(RectF rect, float heightDiff, ScaleResult scale) {
            float amountScrollLength = Math.abs(scale.scaledEndWidth - scale.scaledStartWidth);
            // Trims half of the width gap from each side, so the rectangle shrinks about its
            // centre.
            rect.left += (amountScrollLength / 2f) * heightDiff;
            rect.right -= (amountScrollLength / 2f) * heightDiff;
        }
    };

    static FitStrategy pickFit(int fitStyle, boolean useWindowHeight, RectF windowRect,
                               RectF imageBounds) {
        switch (fitStyle) {
            case 0:
                // Style 0 chooses by aspect ratio; 1 and 2 force a strategy; any other value
                // throws IllegalArgumentException.
                return (fitsHeight(useWindowHeight, windowRect, imageBounds)) ? HEIGHT_FIT
                        : WIDTH_FIT;
            case 1:
                return HEIGHT_FIT;
            case 2:
                return WIDTH_FIT;
            default:
                throw new IllegalArgumentException("Invalid fit mode: " + fitStyle);
        }
    }

    private static boolean fitsHeight(boolean useWindowHeight, RectF windowRect, RectF imageBounds) {
        final float windowWidth = windowRect.width();
        final float windowHeight = windowRect.height();
        final float imageWidth = imageBounds.width();
        final float imageHeight = imageBounds.height();
        // With useWindowHeight, the image is scaled to the window's width and its height is
        // compared with the window's. For window 100×200 and image 50×150 that gives 300 ≥ 200, so
        // HEIGHT_FIT. Otherwise a window-shaped box at the image's width is compared with the
        // image's height.
        return useWindowHeight ? imageHeight * windowWidth / imageWidth >= windowHeight
                : imageWidth * windowHeight / windowWidth >= imageHeight;
    }
}
