// Stands in for Karumi ExpandableSelector's
// com.karumi.expandableselector.animation.AnimationEndListener (not served;
// ExpandableSelectorAnimator in the sources uses it): an AnimationListener that only needs the end.
package com.karumi.expandableselector.animation;

import android.view.animation.Animation;

public abstract class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
