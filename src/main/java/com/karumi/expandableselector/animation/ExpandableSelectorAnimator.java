/*
 * Animates a selector between collapsed and expanded states. Expanding shows the item views,
 * translates each one upward by the stacked heights of the views after it, and slides the parent
 * toward the summed height of all views. Collapsing translates the items back to zero and slides
 * the parent toward the first view's height plus margins, then hides the items once that slide
 * ends. setViews must be called before expand or collapse, and all layout params must be
 * FrameLayout.LayoutParams. The parent slide runs 1.16 times the item duration and reports
 * completion through Listener.
 */
package com.karumi.expandableselector.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ExpandableSelectorAnimator {

  private final View parentView;
  private final int duration;

  private List<View> views;
  private boolean expanded = false;
  /**
   * When true, visibility changes include the last view; otherwise the last view's visibility is
   * left untouched, so it stays as laid out while collapsed.
   */
  private boolean showLast;

  public ExpandableSelectorAnimator(View parentView, int animationDuration) {
    this.parentView = parentView;
    this.duration = animationDuration;
  }

  public boolean isExpanded() {
    return expanded;
  }

  public boolean isCollapsed() {
    return !isExpanded();
  }

  public void setViews(List<View> views) {
    this.views = views;
  }

  /**
   * Visibility is set before the translations start so the items can be seen while they move out.
   */
  public void expand(Listener listener) {
    setExpanded(true);
    setViewsVisibility(View.VISIBLE);
    animateViewsOut();
    slideParentIn(listener);
  }

  public void collapse(final Listener listener) {
    setExpanded(false);
    animateViewsIn();
    slideParentOut(listener);
  }

  public void applyGravity(View parentView) {
    setBottomGravity(parentView);
  }

  public void setShowLast(boolean showLast) {
    this.showLast = showLast;
  }

  /**
   * Drops the view list and the expanded state without animating. Calling collapse before setViews
   * would throw, because getFirstViewBottom calls views.get(0) on the empty list.
   */
  public void reset() {
    views = new ArrayList<>();
    expanded = false;
  }

  private void setExpanded(boolean expanded) {
    this.expanded = expanded;
  }

  private void animateViewsOut() {
    int viewsSize = views.size();
    Animator[] animators = new Animator[viewsSize];
    for (int i = 0; i < viewsSize; i++) {
      View view = views.get(i);
      animators[i] = createTranslation(createAccelerateInterpolator(), view, getTranslationOffset(i));
    }
    playAnimators(animators);
  }

  private void animateViewsIn() {
    int viewsSize = views.size();
    TimeInterpolator interpolator = createDecelerateInterpolator();
    Animator[] animators = new Animator[viewsSize];
    for (int i = 0; i < viewsSize; i++) {
      animators[i] = createTranslation(interpolator, views.get(i), 0);
    }
    playAnimators(animators);
  }

  private void slideParentIn(Listener listener) {
    float fromWidth = parentView.getWidth();
    float toHeight = getTotalViewsHeight();
    SlideAnimation anim = createSlideAnimation(fromWidth, createSlideInterpolator(), toHeight, listener);
    parentView.startAnimation(anim);
  }

  private void slideParentOut(final Listener listener) {
    float fromWidth = parentView.getWidth();
    float toHeight = getFirstViewBottom();
    SlideAnimation anim =
        createSlideAnimation(fromWidth, createSlideInterpolator(), toHeight, new Listener() {
          @Override public void onAnimationFinished() {
            // Views are hidden only after the parent slide finishes, so they stay visible during
            // the collapse motion.
            setViewsVisibility(View.INVISIBLE);
            listener.onAnimationFinished();
          }
        });
    parentView.startAnimation(anim);
  }

  private ObjectAnimator createTranslation(TimeInterpolator interpolator, View view,
      float translationY) {
    String propertyName = "translationY";
    ObjectAnimator animator = ObjectAnimator.ofFloat(view, propertyName, translationY);
    animator.setInterpolator(interpolator);
    animator.setDuration(duration);
    return animator;
  }

  private SlideAnimation createSlideAnimation(float fromWidth, Interpolator interpolator,
      float toHeight, final Listener listener) {
    SlideAnimation animation = new SlideAnimation(parentView, fromWidth, toHeight);
    animation.setInterpolator(interpolator);
    // For example, a 300 ms duration gives a slide of 348 ms.
    animation.setDuration((long) (duration * 1.16f));
    animation.setAnimationListener(new AnimationEndListener() {
      @Override public void onAnimationEnd(Animation animation) {
        listener.onAnimationFinished();
      }
    });

    return animation;
  }

  /**
   * The item animators start together, so they stay in step.
   */
  private void playAnimators(Animator[] animators) {
    AnimatorSet set = new AnimatorSet();
    set.playTogether(animators);
    set.start();
  }

  /**
   * Adds up, as a negative value, the height plus left and right margins of every view after this
   * position, so earlier views move further up. For example, three 100 px views with zero margins
   * give offsets of -200, -100 and 0, which leaves the last view in place.
   */
  private float getTranslationOffset(int position) {
    float offset = 0;
    for (int i = views.size() - 1; i > position; i--) {
      View view = views.get(i);
      offset = offset - view.getHeight() - getRightMargin(view) - getLeftMargin(view);
    }
    return offset;
  }

  private void setViewsVisibility(int visibility) {
    // With showLast false the loop stops before the last index; an empty list gives -1, so nothing
    // runs.
    int lastPosition = showLast ? views.size() : views.size() - 1;
    for (int i = 0; i < lastPosition; i++) {
      View view = views.get(i);
      view.setVisibility(visibility);
    }
  }

  private TimeInterpolator createAccelerateInterpolator() {
    return new AccelerateInterpolator();
  }

  private TimeInterpolator createDecelerateInterpolator() {
    return new DecelerateInterpolator();
  }

  private Interpolator createSlideInterpolator() {
    return new DecelerateInterpolator();
  }

  /**
   * This is the target height of the expanded parent. Each view adds its height plus left and
   * right margins, matching the offsets used for translation.
   */
  private int getTotalViewsHeight() {
    int totalHeight = 0;
    for (View view : views) {
      totalHeight += view.getHeight() + getRightMargin(view) + getLeftMargin(view);
    }
    return totalHeight;
  }

  private int getRightMargin(View view) {
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
    return layoutParams.rightMargin;
  }

  private int getLeftMargin(View view) {
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
    return layoutParams.leftMargin;
  }

  /**
   * This is the collapsed target height: the first view's height plus its top and bottom margins.
   */
  private float getFirstViewBottom() {
    View viewAtPositionZero = views.get(0);
    int height = viewAtPositionZero.getHeight();
    FrameLayout.LayoutParams layoutParams =
        (FrameLayout.LayoutParams) viewAtPositionZero.getLayoutParams();
    int topMargin = layoutParams.topMargin;
    int bottomMargin = layoutParams.bottomMargin;
    return height + topMargin + bottomMargin;
  }

  /**
   * Mutates the parent's existing FrameLayout params so it sits at the bottom, centered
   * horizontally.
   */
  private void setBottomGravity(View parentView) {
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) parentView.getLayoutParams();
    layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
  }

  public interface Listener {
    void onAnimationFinished();
  }
}
