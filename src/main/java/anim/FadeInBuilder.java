package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Fades a view in from transparent: the view is shown, its alpha runs from 0 to 1, then the end
 * listener is called. The target visibility is the hidden state the view is taken from.
 */
public class FadeInBuilder {

    private final View view;
    /**
     * Milliseconds.
     */
    private long duration = 500;
    private int targetVisibility = View.INVISIBLE;
    private AnimationEndListener endListener;

    public FadeInBuilder(View view) {
        this.view = view;
    }

    public FadeInBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public FadeInBuilder setTargetVisibility(int targetVisibility) {
        this.targetVisibility = targetVisibility;
        return this;
    }

    public FadeInBuilder setEndListener(AnimationEndListener endListener) {
        this.endListener = endListener;
        return this;
    }

    public void start() {
        // Alpha is reset to 0 only when the view starts in the hidden state. A view already
        // showing fades on from its current alpha instead of jumping to transparent.
        if (view.getVisibility() == targetVisibility) {
            view.setAlpha(0f);
        }
        // The view is made visible before animating; otherwise the alpha change would not be seen.
        view.setVisibility(View.VISIBLE);
        // view.animate() is the view's one shared animator. setListener replaces any listener an
        // earlier fade put on it, so the last fade started owns the end callback.
        view.animate().alpha(1f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endListener != null) {
                    endListener.onAnimationEnd(new AnimationEvent(view));
                }
            }
        });
    }
}
