/*
 * Draws a filled arc with a color resource inside a fixed 50dp square at the view's top-left
 * corner, whatever the view's own size.
 */
package com.ixvebex.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixvebex.app.R;

import app.device.DeviceUtils;

public class ArcView extends View {
    private Paint arcPaint;

    public ArcView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr so that the paint is set up in the three-argument constructor.
        this(context, attrs, -1);
    }

    private void initPaint(Context context) {
        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setColor(ContextCompat.getColor(context,R.color.detail_green));
        arcPaint.setAntiAlias(true); //抗锯齿
    }

    @Override
    protected void onDraw(Canvas canvas) {

        RectF rectF = new RectF(0, 0, DeviceUtils.dp2px(getContext(), 50.0F), DeviceUtils.dp2px(getContext(), 50.0F));
        // Angles start at the 3 o'clock position and run clockwise, so the arc spans 20 to 160
        // degrees across the bottom. With useCenter false, FILL paints the area between the arc
        // and its chord.
        canvas.drawArc(rectF, 20, 140, false, arcPaint);
        super.onDraw(canvas);
    }

    public ArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint(context);
    }
}
