// Stands in for MPAndroidChart 2.x com.github.mikephil.charting.components.Legend (not served):
// the colour keys of the data sets and where they are drawn.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendPosition {
        BELOW_CHART_LEFT, ABOVE_CHART_CENTER
    }

    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
    private float yOffset;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public LegendPosition getPosition() {
        return position;
    }

    /** Moves the legend away from its edge of the chart by this many dp (towards the chart). */
    public void setYOffset(float yOffset) {
        // Kept in dp in this stub, while MPAndroidChart converts the offset to pixels.
        this.yOffset = yOffset;
    }

    public float getYOffset() {
        return yOffset;
    }
}
