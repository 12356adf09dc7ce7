// Stands in for MPAndroidChart 2.x com.github.mikephil.charting.animation.Easing (not served):
// the easing option the charts' animateY(ms, option) is called with.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        /**
         * Only this option exists in this stub; MPAndroidChart's EasingOption has many more.
         */
        EaseInOutQuad;

        /** Maps animation time 0..1 to progress 0..1. */
        public float ease(float t) {
            t *= 2f;
            if (t < 1f) {
                return 0.5f * t * t;
            }
            t -= 1f;
            return -0.5f * (t * (t - 2f) - 1f);
        }
    }
}
