/*
 * Scroller whose startScroll multiplies every requested duration by an adjustable scale before
 * starting the animation.
 */
package com.ixvebex.app.widget.auto;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 此类继承了Scroller类，在父类的基础上添加了一个缩放率的属性，使得滚动的快慢可以被控制
 */

class ScaledScroller extends Scroller {

    /**
     * 1 keeps durations unchanged, values above 1 slow the scroll, and values below 1 speed it up.
     */
    private double scale = 1D;

    ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    /**
     * The scaled duration is truncated to int: 250 with scale 2 gives 500, and with scale 0.333
     * gives 83.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // 按缩放率调整动画持续时间，从而控制滚动快慢
        super.startScroll(startX, startY, dx, dy, (int) (duration * scale));
    }

}
