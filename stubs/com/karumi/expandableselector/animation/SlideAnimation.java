// Stands in for Karumi ExpandableSelector's resize animation
// (com.karumi.expandableselector.animation.SlideAnimation, not served; ExpandableSelectorAnimator in
// the sources uses it): keeps the view at the given width and takes its height from its current
// height to the given one.
package com.karumi.expandableselector.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class SlideAnimation extends Animation {

    private final View view;
    private final float width;
    private final float fromHeight;
    private final float toHeight;

    public SlideAnimation(View view, float width, float toHeight) {
        this.view = view;
        this.width = width;
        this.fromHeight = view.getHeight();
        this.toHeight = toHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) width;
        params.height = (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
