package anim;

/**
 * Called once a fade of FadeInBuilder or FadeOutBuilder has finished.
 */
public interface AnimationEndListener {

    /**
     * Each call gets a new event holding the view that faded.
     */
    void onAnimationEnd(AnimationEvent event);
}
