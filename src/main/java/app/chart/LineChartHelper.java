/*
 * Configures MPAndroidChart line charts and fills them with series given as parallel string lists.
 * setupChart must run first on a LineChart in the activity's layout: it sets touch, axis and
 * marker styling and returns the chart that the draw methods then receive. Each draw method turns
 * its x strings into category labels and each y string into an Entry whose x index is its list
 * position. It builds one styled LineDataSet per non-empty series, all on the left axis, then
 * replaces the chart data and runs a 2.5-second horizontal animation. Blank or literal "null" y
 * strings become 0, while any other non-numeric text makes Float.parseFloat throw
 * NumberFormatException.
 */
package app.chart;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.device.ResourceUtils;
import util.CollectionUtils;

import com.ixvebex.app.R;
import com.ixvebex.app.widget.ChartMarker;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineChartHelper {
    /**
     * Looks up the view by id and casts it, so resId must name a LineChart in the activity's
     * current layout. The same instance is returned so the caller can pass it to the draw methods.
     */
    public static LineChart setupChart(AppCompatActivity activity, int resId) {
        LineChart mChart = (LineChart) activity.findViewById(resId);
        mChart.setBackgroundResource(R.color.white);
        mChart.setDescription("");
        // Text shown while the chart has no data; it is Chinese for "no data".
        mChart.setNoDataTextDescription("没有数据");
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        // With pinch zoom off and Y scaling disabled, zoom gestures change only the x scale, so
        // dragging and double-tap zoom work along the x axis while the y range stays fixed.
        mChart.setPinchZoom(false);
        mChart.setScaleYEnabled(false);
        mChart.setDoubleTapToZoomEnabled(true);
        // The right axis is hidden because every data set built below is bound to the left axis.
        mChart.getAxisRight().setEnabled(false);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Keeps the first and last x labels inside the chart bounds rather than letting them be
        // cut off at the edges.
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setAxisLineColor(ResourceUtils.getColor2(activity, R.color.indigo_300));
        xAxis.setAxisLineWidth(2.0f);
        AxisBase yAxis = mChart.getAxisLeft();
        yAxis.setAxisLineColor(ResourceUtils.getColor2(activity, R.color.indigo_300));
        yAxis.setAxisLineWidth(2.0f);
        // The marker inflated from view_marker is drawn over a highlighted entry, which
        // touch-enabled charts produce when the user taps a point.
        mChart.setMarkerView(new ChartMarker(activity, R.layout.view_marker));
        return mChart;
    }

    /**
     * Plots one series with a commercial-housing label. xVals drives the loop, so yVals must have
     * at least as many items, and any extra y values are ignored. Example: xVals ["Q1","Q2"] and
     * yVals ["12.5","null"] give the entries 12.5 at index 0 and 0 at index 1.
     */
    public static void drawCommercialChart(Context context, LineChart mChart, List<String> xVals, List<String> yVals) {
        List<String> labels = new ArrayList();
        List<Entry> entries = new ArrayList();
        // When CollectionUtils reports either list empty, the loop is skipped. An empty data set
        // with no labels is still set on the chart, which replaces any earlier data.
        if (!(CollectionUtils.isEmpty(xVals) || CollectionUtils.isEmpty(yVals))) {
            for (int i = 0; i < xVals.size(); i++) {
                labels.add(xVals.get(i));
                // Missing values are plotted as 0 instead of being left as gaps, so the line drops
                // to the baseline at those labels.
                if (TextUtils.isEmpty(yVals.get(i)) || "null".equals(yVals.get(i))) {
                    entries.add(new Entry(0.0f, i));
                } else {
                    entries.add(new Entry(Float.parseFloat(yVals.get(i)), i));
                }
            }
        }
        LineDataSet d = new LineDataSet(entries, "商品房");
        d.setAxisDependency(YAxis.AxisDependency.LEFT);
        d.setDrawHighlightIndicators(false);
        d.setColor(ResourceUtils.getColor2(context, R.color.brown_300));
        d.setCircleColor(ResourceUtils.getColor2(context, R.color.brown_300));
        d.setDrawValues(false);
        d.setLineWidth(2.0f);
        d.setCircleRadius(2.0f);
        d.setDrawCircleHole(false);
        List<ILineDataSet> dataSets = new ArrayList();
        dataSets.add(d);
        // LineData matches entries to labels by index, so the entry with x index i is drawn at
        // labels[i].
        mChart.setData(new LineData(labels, dataSets));
        mChart.animateX(2500);
    }

    /**
     * Plots up to four series against the same labels, named by series[0] to series[3] in fixed
     * order. xVals must be non-null. Each list is looped over its own length, so a series shorter
     * than xVals stops early and one longer than xVals adds points past the last label. A null or
     * empty list adds no data set, but the others keep their own name and colour. For example,
     * with hcfyVals empty, swVals is still named series[2] and drawn in orange.
     */
    public static void drawMultiSeriesChart(Context context, LineChart mChart, List<String> xVals, List<String> yVals, List<String> hcfyVals, List<String> swVals, List<String> rtjVals, String[] series) {
        List<String> labels = new ArrayList();
        List<ILineDataSet> dataSets = new ArrayList();
        for (int i = 0; i < xVals.size(); i++) {
            labels.add(xVals.get(i));
        }
        // series[k] is read only when the matching list has values, so series must reach the
        // highest such index; it needs length 4 if rtjVals is non-empty.
        if (yVals != null && yVals.size() > 0) {
            List<Entry> entries = new ArrayList();
            for (int j = 0; j < yVals.size(); j++) {
                if (TextUtils.isEmpty(yVals.get(j)) || "null".equals(yVals.get(j))) {
                    entries.add(new Entry(0.0f, j));
                } else {
                    entries.add(new Entry(Float.parseFloat(yVals.get(j)), j));
                }
            }
            LineDataSet d1 = new LineDataSet(entries, series[0]);
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);
            d1.setDrawHighlightIndicators(false);
            d1.setColor(ResourceUtils.getColor2(context, R.color.teal_300));
            d1.setCircleColor(ResourceUtils.getColor2(context, R.color.teal_300));
            d1.setDrawValues(false);
            d1.setLineWidth(2.0f);
            d1.setCircleRadius(2.0f);
            d1.setDrawCircleHole(false);
            // This comes after setDrawHighlightIndicators(false), which turns off both the
            // vertical and horizontal highlight lines. Re-enabling the vertical one here leaves
            // only a vertical line at the touched x.
            d1.setDrawVerticalHighlightIndicator(true);
            dataSets.add(d1);
        }
        if (hcfyVals != null && hcfyVals.size() > 0) {
            List<Entry> entries = new ArrayList();
            for (int j = 0; j < hcfyVals.size(); j++) {
                if (TextUtils.isEmpty(hcfyVals.get(j)) || "null".equals(hcfyVals.get(j))) {
                    entries.add(new Entry(0.0f, j));
                } else {
                    entries.add(new Entry(Float.parseFloat(hcfyVals.get(j)), j));
                }
            }
            LineDataSet d2 = new LineDataSet(entries, series[1]);
            d2.setAxisDependency(YAxis.AxisDependency.LEFT);
            d2.setDrawHighlightIndicators(false);
            d2.setColor(ResourceUtils.getColor2(context, R.color.blue_300));
            d2.setCircleColor(ResourceUtils.getColor2(context, R.color.blue_300));
            d2.setDrawValues(false);
            d2.setLineWidth(2.0f);
            d2.setCircleRadius(2.0f);
            d2.setDrawCircleHole(false);
            d2.setDrawVerticalHighlightIndicator(true);
            dataSets.add(d2);
        }
        if (swVals != null && swVals.size() > 0) {
            List<Entry> entries = new ArrayList();
            for (int j = 0; j < swVals.size(); j++) {
                if (TextUtils.isEmpty(swVals.get(j)) || "null".equals(swVals.get(j))) {
                    entries.add(new Entry(0.0f, j));
                } else {
                    entries.add(new Entry(Float.parseFloat(swVals.get(j)), j));
                }
            }
            LineDataSet d3 = new LineDataSet(entries, series[2]);
            d3.setAxisDependency(YAxis.AxisDependency.LEFT);
            d3.setDrawHighlightIndicators(false);
            d3.setColor(ResourceUtils.getColor2(context, R.color.orange_300));
            d3.setCircleColor(ResourceUtils.getColor2(context, R.color.orange_300));
            d3.setDrawValues(false);
            d3.setLineWidth(2.0f);
            d3.setCircleRadius(2.0f);
            d3.setDrawCircleHole(false);
            d3.setDrawVerticalHighlightIndicator(true);
            dataSets.add(d3);
        }
        if (rtjVals != null && rtjVals.size() > 0) {
            List<Entry> entries = new ArrayList();
            for (int j = 0; j < rtjVals.size(); j++) {
                if (TextUtils.isEmpty(rtjVals.get(j)) || "null".equals(rtjVals.get(j))) {
                    entries.add(new Entry(0.0f, j));
                } else {
                    entries.add(new Entry(Float.parseFloat(rtjVals.get(j)), j));
                }
            }
            LineDataSet d4 = new LineDataSet(entries, series[3]);
            d4.setAxisDependency(YAxis.AxisDependency.LEFT);
            d4.setDrawHighlightIndicators(false);
            d4.setColor(ResourceUtils.getColor2(context, R.color.deep_orange_300));
            d4.setCircleColor(ResourceUtils.getColor2(context, R.color.deep_orange_300));
            d4.setDrawValues(false);
            d4.setLineWidth(2.0f);
            d4.setCircleRadius(2.0f);
            d4.setDrawCircleHole(false);
            d4.setDrawVerticalHighlightIndicator(true);
            dataSets.add(d4);
        }
        // Only the chart calls are guarded: an exception from setData, animateX or setDescription
        // is swallowed and the method returns normally. Parse errors in the loops above still
        // reach the caller.
        try {
            mChart.setData(new LineData(labels, dataSets));
            mChart.animateX(2500);
            mChart.setDescription(null);
        } catch (Exception e) {
        }
    }

    /**
     * Plots two fixed-name series, a community price and a city average price. Each is looped over
     * labels.size(), so a non-empty y list must be at least as long as xVals or get throws
     * IndexOutOfBoundsException, and values past the last label are dropped.
     */
    public static void drawCommunityChart(Context context, LineChart mChart, List<String> xVals, List<String> y1Vals, List<String> y2Vals) {
        List<String> labels = new ArrayList();
        List<ILineDataSet> dataSets = new ArrayList();
        for (int i = 0; i < xVals.size(); i++) {
            labels.add(xVals.get(i));
        }
        if (y1Vals != null && y1Vals.size() > 0) {
            List<Entry> entries = new ArrayList();
            for (int j = 0; j < labels.size(); j++) {
                if (TextUtils.isEmpty(y1Vals.get(j)) || "null".equals(y1Vals.get(j))) {
                    entries.add(new Entry(0.0f, j));
                } else {
                    entries.add(new Entry(Float.parseFloat(y1Vals.get(j)), j));
                }
            }
            LineDataSet d1 = new LineDataSet(entries, "小区价格");
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);
            d1.setDrawHighlightIndicators(false);
            d1.setColor(ResourceUtils.getColor2(context, R.color.deep_orange_500));
            d1.setCircleColor(ResourceUtils.getColor2(context, R.color.deep_orange_500));
            d1.setDrawValues(false);
            d1.setLineWidth(2.0f);
            d1.setCircleRadius(2.0f);
            d1.setDrawCircleHole(false);
            dataSets.add(d1);
        }
        if (y2Vals != null && y2Vals.size() > 0) {
            List<Entry> entries = new ArrayList();
            for (int j = 0; j < labels.size(); j++) {
                if (TextUtils.isEmpty(y2Vals.get(j)) || "null".equals(y2Vals.get(j))) {
                    entries.add(new Entry(0.0f, j));
                } else {
                    entries.add(new Entry(Float.parseFloat(y2Vals.get(j)), j));
                }
            }
            LineDataSet d2 = new LineDataSet(entries, "嘉兴均价");
            d2.setAxisDependency(YAxis.AxisDependency.LEFT);
            d2.setDrawHighlightIndicators(false);
            d2.setColor(ResourceUtils.getColor2(context, R.color.green_500));
            d2.setCircleColor(ResourceUtils.getColor2(context, R.color.green_500));
            d2.setDrawValues(false);
            d2.setLineWidth(2.0f);
            d2.setCircleRadius(2.0f);
            d2.setDrawCircleHole(false);
            dataSets.add(d2);
        }
        // Scales x by 1.2 and leaves y unchanged before the data is set. The zoom multiplies the
        // current viewport scale, so calling this method again on the same chart compounds it:
        // 1.2, then 1.44.
        mChart.zoom(1.2f, 1.0f, 1.0f, 1.0f);
        mChart.setData(new LineData(labels, dataSets));
        mChart.animateX(2500);
    }

    /**
     * Uses the same series names and colours as drawMultiSeriesChart, but each list is looped over
     * labels.size(). Every non-empty list must cover all xVals positions, items past the last
     * label are ignored, and nothing is wrapped in try/catch, so chart errors reach the caller.
     */
    public static void drawMultiSeriesChartAll(Context context, LineChart mChart, List<String> xVals, List<String> yVals, List<String> hcfyVals, List<String> swVals, List<String> rtjVals, String[] series) {
        List<String> labels = new ArrayList();
        List<ILineDataSet> dataSets = new ArrayList();
        for (int i = 0; i < xVals.size(); i++) {
            labels.add(xVals.get(i));
        }
        if (yVals != null && yVals.size() > 0) {
            List<Entry> entries = new ArrayList();
            // Example: with three labels and yVals ["1","","3","4"], the entries are 1, 0 and 3 at
            // indexes 0 to 2, and "4" is skipped.
            for (int j = 0; j < labels.size(); j++) {
                if (TextUtils.isEmpty(yVals.get(j)) || "null".equals(yVals.get(j))) {
                    entries.add(new Entry(0.0f, j));
                } else {
                    entries.add(new Entry(Float.parseFloat(yVals.get(j)), j));
                }
            }
            LineDataSet d1 = new LineDataSet(entries, series[0]);
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);
            d1.setDrawHighlightIndicators(false);
            d1.setColor(ResourceUtils.getColor2(context, R.color.teal_300));
            d1.setCircleColor(ResourceUtils.getColor2(context, R.color.teal_300));
            d1.setDrawValues(false);
            d1.setLineWidth(2.0f);
            d1.setCircleRadius(2.0f);
            d1.setDrawCircleHole(false);
            d1.setDrawVerticalHighlightIndicator(true);
            dataSets.add(d1);
        }
        if (hcfyVals != null && hcfyVals.size() > 0) {
            List<Entry> entries = new ArrayList();
            for (int j = 0; j < labels.size(); j++) {
                if (TextUtils.isEmpty(hcfyVals.get(j)) || "null".equals(hcfyVals.get(j))) {
                    entries.add(new Entry(0.0f, j));
                } else {
                    entries.add(new Entry(Float.parseFloat(hcfyVals.get(j)), j));
                }
            }
            LineDataSet d2 = new LineDataSet(entries, series[1]);
            d2.setAxisDependency(YAxis.AxisDependency.LEFT);
            d2.setDrawHighlightIndicators(false);
            d2.setColor(ResourceUtils.getColor2(context, R.color.blue_300));
            d2.setCircleColor(ResourceUtils.getColor2(context, R.color.blue_300));
            d2.setDrawValues(false);
            d2.setLineWidth(2.0f);
            d2.setCircleRadius(2.0f);
            d2.setDrawCircleHole(false);
            d2.setDrawVerticalHighlightIndicator(true);
            dataSets.add(d2);
        }
        if (swVals != null && swVals.size() > 0) {
            List<Entry> entries = new ArrayList();
            for (int j = 0; j < labels.size(); j++) {
                if (TextUtils.isEmpty(swVals.get(j)) || "null".equals(swVals.get(j))) {
                    entries.add(new Entry(0.0f, j));
                } else {
                    entries.add(new Entry(Float.parseFloat(swVals.get(j)), j));
                }
            }
            LineDataSet d3 = new LineDataSet(entries, series[2]);
            d3.setAxisDependency(YAxis.AxisDependency.LEFT);
            d3.setDrawHighlightIndicators(false);
            d3.setColor(ResourceUtils.getColor2(context, R.color.orange_300));
            d3.setCircleColor(ResourceUtils.getColor2(context, R.color.orange_300));
            d3.setDrawValues(false);
            d3.setLineWidth(2.0f);
            d3.setCircleRadius(2.0f);
            d3.setDrawCircleHole(false);
            d3.setDrawVerticalHighlightIndicator(true);
            dataSets.add(d3);
        }
        if (rtjVals != null && rtjVals.size() > 0) {
            List<Entry> entries = new ArrayList();
            for (int j = 0; j < labels.size(); j++) {
                if (TextUtils.isEmpty(rtjVals.get(j)) || "null".equals(rtjVals.get(j))) {
                    entries.add(new Entry(0.0f, j));
                } else {
                    entries.add(new Entry(Float.parseFloat(rtjVals.get(j)), j));
                }
            }
            LineDataSet d4 = new LineDataSet(entries, series[3]);
            d4.setAxisDependency(YAxis.AxisDependency.LEFT);
            d4.setDrawHighlightIndicators(false);
            d4.setColor(ResourceUtils.getColor2(context, R.color.deep_orange_300));
            d4.setCircleColor(ResourceUtils.getColor2(context, R.color.deep_orange_300));
            d4.setDrawValues(false);
            d4.setLineWidth(2.0f);
            d4.setCircleRadius(2.0f);
            d4.setDrawCircleHole(false);
            d4.setDrawVerticalHighlightIndicator(true);
            dataSets.add(d4);
        }
        mChart.setData(new LineData(labels, dataSets));
        mChart.animateX(2500);
        // Called after setData, this replaces the empty-string description set in setupChart.
        mChart.setDescription(null);
    }

    /**
     * Has the same shape and length rule as drawCommercialChart (yVals must cover every xVals
     * index) and differs only in its residential label and teal colour.
     */
    public static void drawResidentialChart(Context context, LineChart mChart, List<String> xVals, List<String> yVals) {
        List<String> labels = new ArrayList();
        List<Entry> entries = new ArrayList();
        if (!(CollectionUtils.isEmpty(xVals) || CollectionUtils.isEmpty(yVals))) {
            for (int i = 0; i < xVals.size(); i++) {
                labels.add(xVals.get(i));
                if (TextUtils.isEmpty(yVals.get(i)) || "null".equals(yVals.get(i))) {
                    entries.add(new Entry(0.0f, i));
                } else {
                    entries.add(new Entry(Float.parseFloat(yVals.get(i)), i));
                }
            }
        }
        LineDataSet d = new LineDataSet(entries, "住宅");
        d.setAxisDependency(YAxis.AxisDependency.LEFT);
        d.setDrawHighlightIndicators(false);
        d.setColor(ResourceUtils.getColor2(context, R.color.teal_300));
        d.setCircleColor(ResourceUtils.getColor2(context, R.color.teal_300));
        d.setDrawValues(false);
        d.setLineWidth(2.0f);
        d.setCircleRadius(2.0f);
        d.setDrawCircleHole(false);
        List<ILineDataSet> dataSets = new ArrayList();
        dataSets.add(d);
        // Replaces any data previously set on this chart with this single series.
        mChart.setData(new LineData(labels, dataSets));
        mChart.animateX(2500);
    }
}
