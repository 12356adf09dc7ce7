// Stands in for MPAndroidChart 2.x com.github.mikephil.charting.data.PieDataSet (not served): the
// slice values, one colour per slice.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {

    public PieDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public float getYValueSum() {
        float sum = 0f;
        for (Entry e : entries) {
            sum += e.getVal();
        }
        return sum;
    }
}
