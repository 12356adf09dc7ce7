/*
 * A Scroller whose startScroll durations are multiplied by a settable factor, default 1, which
 * slows or speeds scroll animations.
 */
package app.scroll;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaleScroller extends Scroller {

    private double scaleFactor = 1;

    public ScaleScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The cast truncates: 250 ms × 1.5 gives 375, while 333 × 0.5 = 166.5 gives 166.
        super.startScroll(startX, startY, dx, dy, (int) (duration * scaleFactor));
    }

}
