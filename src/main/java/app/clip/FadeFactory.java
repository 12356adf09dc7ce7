/*
 * Supplies four stateless, shared fade strategies and picks one by an integer style. Each strategy
 * turns progress within a start–end window into a FadeAlphaPair of 0–255 alphas with
 * AnimationMath.lerpInt: one side is held at 255 while the other fades, or both fade at once or
 * one after the other.
 */
package app.clip;

class FadeFactory {

    private static final FadeStrategy SHOW_IN = new FadeStrategy() {
        @Override
        public FadeAlphaPair interpolate(float progress, float startProgress, float endProgress) {
            final int start = 0;
            final int end = 255;
            // The first alpha stays 255 and the second ramps from 0 to 255 across the window; the
            // pair is flagged forward.
            return FadeAlphaPair.forward(end, AnimationMath.lerpInt(start, end,
                    startProgress, endProgress, progress));
        }
    };

    private static final FadeStrategy SHOW_OUT = new FadeStrategy() {
        @Override
        public FadeAlphaPair interpolate(float progress, float startProgress, float endProgress) {
            final int start = 255;
            final int end = 0;
            // Mirror of SHOW_IN: the first alpha ramps from 255 to 0, the second stays 255, and
            // the pair is flagged reverse.
            return FadeAlphaPair.reverse(AnimationMath.lerpInt(start, end,
                    startProgress, endProgress, progress), 255);
        }
    };

    private static final FadeStrategy CROSS_FADE = new FadeStrategy() {
        @Override
        public FadeAlphaPair interpolate(float progress, float startProgress, float endProgress) {
            return FadeAlphaPair.reverse(AnimationMath.lerpInt(255, 0,
                    startProgress, endProgress, progress), AnimationMath.lerpInt(0, 255,
                    startProgress, endProgress, progress));
        }
    };

    private static final FadeStrategy CROSS_FADE_MIDPOINT = new FadeStrategy() {
        @Override
        public FadeAlphaPair interpolate(float progress, float startProgress, float endProgress) {
            final float progressRange = endProgress - startProgress;
            // The split is a fraction of the window: for 0.2–0.8, midProgress is 0.2 + 0.35 × 0.6
            // = 0.41, so the fade-out spans 0.2–0.41 and the fade-in 0.41–0.8.
            final float midProgress = startProgress + 0.35f * progressRange; // crossover at 0.35
            return FadeAlphaPair.reverse(AnimationMath.lerpInt(255, 0,
                    startProgress, midProgress, progress), AnimationMath.lerpInt(0, 255,
                    midProgress, endProgress, progress));
        }
    };

    /**
     * Styles 0 and 1 swap SHOW_IN and SHOW_OUT according to toView; 2 and 3 ignore toView; any
     * other value throws IllegalArgumentException.
     */
    static FadeStrategy pickFade(int fadeStyle, boolean toView) {
        switch (fadeStyle) {
            case 0:
                return (toView) ? SHOW_IN : SHOW_OUT;
            case 1:
                return (toView) ? SHOW_OUT : SHOW_IN;
            case 2:
                return CROSS_FADE;
            case 3:
                return CROSS_FADE_MIDPOINT;
            default:
                throw new IllegalArgumentException("Invalid fade mode: " + fadeStyle);
        }
    }
}
