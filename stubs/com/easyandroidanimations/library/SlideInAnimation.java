// Stands in for EasyAndroidAnimations (com.easyandroidanimations.library.SlideInAnimation, not served):
// slides the view in from the given side (DIRECTION_*) to its place, shown from the start, then calls the listener.
package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class SlideInAnimation extends Animation {

    private final View view;
    private int direction = DIRECTION_LEFT;
    private long duration = 500;
    private AnimationListener listener;

    public SlideInAnimation(View view) {
        this.view = view;
    }

    public SlideInAnimation setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public SlideInAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public SlideInAnimation setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void animate() {
        float dx = direction == DIRECTION_LEFT ? -view.getWidth() : direction == DIRECTION_RIGHT ? view.getWidth() : 0;
        float dy = direction == DIRECTION_UP ? -view.getHeight() : direction == DIRECTION_DOWN ? view.getHeight() : 0;
        view.setVisibility(View.VISIBLE);
        view.setTranslationX(dx);
        view.setTranslationY(dy);
        view.animate().translationX(0f).translationY(0f).setDuration(duration)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationEnd(SlideInAnimation.this);
                        }
                    }
                });
    }
}
