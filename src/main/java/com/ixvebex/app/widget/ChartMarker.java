/*
 * Marker for MPAndroidChart that shows the highlighted value formatted by StringUtils.formatFloat.
 * For candle entries it shows the high. The offsets centre the marker horizontally over the point
 * and place it 2dp above it.
 */
package com.ixvebex.app.widget;

import android.content.Context;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import app.device.DeviceUtils;
import app.location.StringUtils;

public class ChartMarker extends MarkerView {

    private TextView contentText;
    private Context context;

    public ChartMarker(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;
        contentText = findViewById(R.id.txt_content);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Candle entries show their high; all other entries show their plain value.
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            contentText.setText(StringUtils.formatFloat(ce.getHigh()));
        } else {
            contentText.setText(StringUtils.formatFloat(e.getVal()));
        }
    }

    @Override
    public int getXOffset(float xpos) {
        // Half the width to the left, using integer division, so a 101px marker moves 50px.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        // Moves the marker up by its full height plus 2dp, so its bottom edge sits just above the
        // point.
        return -getHeight() - DeviceUtils.dp2px(context, 2.0F);
    }
}
