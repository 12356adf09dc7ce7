package com.ixvebex.app.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Opens a hidden view by growing its height from 0 to its full height, or closes a shown one by
 * shrinking it to 0 and hiding it; the trigger view is the one tapped and stays as it is.
 */
public class ExpandAnimation extends Animation {

    private final View animatedView;
    private final boolean expand;
    private final int fullHeight;

    public ExpandAnimation(Context context, View triggerView, View animatedView, int duration) {
        this.animatedView = animatedView;
        // The direction is fixed here from the visibility at construction: any view not VISIBLE
        // (INVISIBLE or GONE) opens, a visible one closes.
        this.expand = animatedView.getVisibility() != View.VISIBLE;
        // A view not yet laid out has width 0, so the screen width is used instead to get a usable
        // height.
        int width = animatedView.getWidth() > 0 ? animatedView.getWidth()
                : context.getResources().getDisplayMetrics().widthPixels;
        animatedView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        fullHeight = animatedView.getMeasuredHeight();
        setDuration(duration);
        if (expand) {
            // The height is set to 0 before the view is shown, so it never appears at full height
            // before the first frame.
            animatedView.getLayoutParams().height = 0;
            animatedView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = animatedView.getLayoutParams();
        if (interpolatedTime >= 1f) {
            // The last frame returns to WRAP_CONTENT rather than fullHeight, so later content
            // changes still resize the view.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (!expand) {
                animatedView.setVisibility(View.GONE);
            }
        } else {
            float fraction = expand ? interpolatedTime : 1f - interpolatedTime;
            // For example, fullHeight 300 at interpolatedTime 0.25 gives 75 when opening and 225
            // when closing.
            params.height = (int) (fullHeight * fraction);
        }
        animatedView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
