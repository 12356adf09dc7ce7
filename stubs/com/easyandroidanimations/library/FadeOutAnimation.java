// Stands in for EasyAndroidAnimations (com.easyandroidanimations.library.FadeOutAnimation, not
// served): fades the view out, then hides it and calls the listener.
package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class FadeOutAnimation extends Animation {

    private final View view;
    private long duration = 500;
    private AnimationListener listener;

    public FadeOutAnimation(View view) {
        this.view = view;
    }

    public FadeOutAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public FadeOutAnimation setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void animate() {
        view.animate().alpha(0f).setDuration(duration)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.INVISIBLE);
                        view.setAlpha(1f);
                        if (listener != null) {
                            listener.onAnimationEnd(FadeOutAnimation.this);
                        }
                    }
                });
    }
}
