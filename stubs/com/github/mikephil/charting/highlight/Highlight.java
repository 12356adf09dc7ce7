// Stands in for MPAndroidChart 2.x com.github.mikephil.charting.highlight.Highlight (not served):
// the touched x index and data set a MarkerView is refreshed for.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final int xIndex;
    private final int dataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return xIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
