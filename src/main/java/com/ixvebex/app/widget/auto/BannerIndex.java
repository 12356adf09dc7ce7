/*
 * Custom LinearLayout that paints its own page indicator: a row of evenly spaced rounded bars in a
 * translucent paint, and on top a bar that grows from the left edge in a solid paint and follows
 * the scroll. As a ViewPager listener, onPageScrolled turns the page index and the pixel offset
 * into a progress value in view pixels. setProgress stores that value and invalidates the view,
 * and onDraw reads dotCount, progress and progressLimit to paint both layers.
 */
package com.ixvebex.app.widget.auto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.ixvebex.app.R;
import com.ms.banner.Banner;

public class BannerIndex extends LinearLayout implements ViewPager.OnPageChangeListener {

    private Banner banner;
    private int progress = 0;
    private int progressLimit;
    private Paint progressPaint;
    private RectF progressRect;

    private int dotCount = 0;
    private int dotWidth = 25;
    private float dotSpacing = 20f;
    private Paint dotPaint;
    private RectF dotRect;
    private float cornerRadius = 5f;

    public BannerIndex(Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as the style attribute so the two-argument path also reaches initDrawing
        // through the three-argument constructor.
        this(context, attrs, -1);
    }

    public BannerIndex(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawing(context);
    }

    private void initDrawing(Context context) {
        // 带进度的进度条
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.white));

        // 圆点(不带进度)
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(ContextCompat.getColor(context, R.color.alph_white));

        progressRect = new RectF(0, 0, 0, 0);
        // The view has no height yet at construction, so onDraw resets the bottom on every frame
        // while top stays 0.
        dotRect = new RectF(0, 0, 0, getHeight());

        // These overwrite the field defaults, so dot geometry always comes from SizeUtils.dp2px rather than
        // the initializers.
        dotWidth = SizeUtils.dp2px(8.5F);
        dotSpacing = SizeUtils.dp2px(5.5F);

    }

    private void setProgress(int progress) {
        // With no bars to draw, the value is dropped and no redraw is requested.
        if (dotCount == 0) return;
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制圆点
        for (int x = 0; x < dotCount; x++) {
            // Each bar's left edge is its index times one bar plus one gap; with width 25 and
            // spacing 20, bar 2 spans 90 to 115.
            float left = x * (dotWidth + dotSpacing);
            dotRect.left = left;
            dotRect.right = (left + dotWidth);
            dotRect.bottom = (getHeight());
            canvas.drawRoundRect(dotRect, cornerRadius, cornerRadius, dotPaint);
        }

        // 绘制进度条(矩形)
        progressRect.left = 0;
        // Caps the filled bar's right edge at progressLimit so it cannot grow past that width.
        if (progress > progressLimit) {
            progressRect.right = progressLimit;
        } else {
            progressRect.right = (progress);
        }
        progressRect.top = (0);
        progressRect.bottom = getHeight();

        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scaling by dotSpacing over the banner width means one full page of swipe moves the
        // progress by exactly one gap.
        float onePageProgress = dotSpacing / banner.getWidth();// 页面每滑动一个像素对应的进度

        // The base value is the right edge of bar `position`; with width 25 and spacing 20,
        // position 1 gives 2*25+20 = 70, the end of bar 1 (45 to 70). A full swipe adds 20,
        // reaching 90, the start of bar 2.
        int progress = (int) ((position + 1) * dotWidth + dotSpacing * position + positionOffsetPixels * onePageProgress);
        setProgress(progress);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
