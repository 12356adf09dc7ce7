package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Fades a view out: its alpha runs to 0, then it takes the target visibility (INVISIBLE unless
 * set), its alpha is restored and the end listener is called.
 */
public class FadeOutBuilder {

    private final View view;
    /**
     * Milliseconds.
     */
    private long duration = 500;
    private int targetVisibility = View.INVISIBLE;
    private AnimationEndListener endListener;

    public FadeOutBuilder(View view) {
        this.view = view;
    }

    public FadeOutBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public FadeOutBuilder setTargetVisibility(int targetVisibility) {
        this.targetVisibility = targetVisibility;
        return this;
    }

    public FadeOutBuilder setEndListener(AnimationEndListener endListener) {
        this.endListener = endListener;
        return this;
    }

    public void start() {
        // The view keeps its visibility and layout while its alpha falls, and changes only at the
        // end.
        view.animate().alpha(0f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Visibility is set first, then alpha goes back to 1, so the view is hidden at
                // full alpha. A later FadeInBuilder with the same target visibility then resets
                // alpha to 0 before showing it.
                view.setVisibility(targetVisibility);
                view.setAlpha(1f);
                if (endListener != null) {
                    endListener.onAnimationEnd(new AnimationEvent(view));
                }
            }
        });
    }
}
