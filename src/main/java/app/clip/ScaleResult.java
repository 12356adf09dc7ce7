package app.clip;

/**
 * Scales of the start and end views at one point of the fit, and their sizes once scaled.
 */
class ScaleResult {

    /**
     * All fields are final, so one result describes a single point of the fit. The scaled sizes
     * are kept so callers need not multiply again.
     */
    final float startScale;
    final float endScale;
    final float scaledStartWidth;
    final float scaledStartHeight;
    final float scaledEndWidth;
    final float scaledEndHeight;

    ScaleResult(float startScale, float endScale, float scaledStartWidth, float scaledStartHeight,
                float scaledEndWidth, float scaledEndHeight) {
        this.startScale = startScale;
        this.endScale = endScale;
        this.scaledStartWidth = scaledStartWidth;
        this.scaledStartHeight = scaledStartHeight;
        this.scaledEndWidth = scaledEndWidth;
        this.scaledEndHeight = scaledEndHeight;
    }
}
