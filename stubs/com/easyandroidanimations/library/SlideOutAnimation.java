// Stands in for EasyAndroidAnimations (com.easyandroidanimations.library.SlideOutAnimation, not served):
// slides the view out to the given side (DIRECTION_*), then hides it and puts it back, then calls the listener.
package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class SlideOutAnimation extends Animation {

    private final View view;
    private int direction = DIRECTION_LEFT;
    private long duration = 500;
    private AnimationListener listener;

    public SlideOutAnimation(View view) {
        this.view = view;
    }

    public SlideOutAnimation setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public SlideOutAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public SlideOutAnimation setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void animate() {
        float dx = direction == DIRECTION_LEFT ? -view.getWidth() : direction == DIRECTION_RIGHT ? view.getWidth() : 0;
        float dy = direction == DIRECTION_UP ? -view.getHeight() : direction == DIRECTION_DOWN ? view.getHeight() : 0;
        view.animate().translationX(dx).translationY(dy).setDuration(duration)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.INVISIBLE);
                        view.setTranslationX(0f);
                        view.setTranslationY(0f);
                        if (listener != null) {
                            listener.onAnimationEnd(SlideOutAnimation.this);
                        }
                    }
                });
    }
}
