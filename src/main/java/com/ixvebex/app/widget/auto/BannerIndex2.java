/*
 * Page indicator for a ViewPager that draws one grey rounded bar per page and a green bar one dot
 * wide, which slides across them as the pager scrolls. attachViewPager reads the page count and
 * hides the view for fewer than two pages. Otherwise it registers this view as the page-change
 * listener and resizes the view to fit the row. onPageScrolled then maps position and offset to a
 * pixel position for the green bar, and onDraw paints the bars from count and progress.
 */
package com.ixvebex.app.widget.auto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.ixvebex.app.R;

/**
 * 圆点
 */
public class BannerIndex2 extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private int progress = 0;
    private Paint progressPaint;
    private RectF progressRect;

    private int count = 0;
    private int dotWidth = 25;
    private float dotSpacing = 20f;
    private Paint dotPaint;
    private float cornerRadius = 5f;

    public BannerIndex2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BannerIndex2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawing(context);
    }

    /**
     * 绑定ViewPager
     *
     * @param viewPager
     */
    public void attachViewPager(ViewPager viewPager) {
        if (viewPager == null)
            return;
        // The pager's adapter has to be set before attaching; the count is read once here and not
        // updated if the adapter changes later.
        count = viewPager.getAdapter().getCount();

        // For zero or one page the view is hidden and no listener is added, so progress stays 0.
        if (count == 0 || count == 1) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        this.viewPager = viewPager;

        viewPager.addOnPageChangeListener(this);

        // Needs existing layout params, so the view must already be inflated or added to a parent
        // before attaching.
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Width of count bars plus the gaps between them: 3 pages with width 25 and spacing 20
        // give 75+40 = 115.
        lp.width = (int) (dotWidth * count + (count - 1) * dotSpacing);
        setLayoutParams(lp);
        invalidate();
    }

    private void initDrawing(Context context) {
        // 带进度的进度条
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.green));

        // 圆点(不带进度)
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(ContextCompat.getColor(context, R.color.home_index_grey));

        progressRect = new RectF(0, 0, 0, 0);

        dotWidth = SizeUtils.dp2px(8.5F);
        dotSpacing = SizeUtils.dp2px(5.5F);

    }

    private void setProgress(int progress) {
        if (count == 0)
            return;

        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制圆点
        for (int x = 0; x < count; x++) {
            float left = x * (dotWidth + dotSpacing);
            // A new rectangle is made for each bar on every frame.
            RectF dotRect = new RectF(left, 0, left + dotWidth, getHeight());
            canvas.drawRoundRect(dotRect, cornerRadius, cornerRadius, dotPaint);
        }

        // 绘制进度条(矩形)
        progressRect.left = progress - dotWidth;
        progressRect.right = progress;
        progressRect.top = 0;
        progressRect.bottom = getHeight();
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // One page of swipe should move the highlight by one bar plus one gap, onto the next bar.
        float pageWidth = dotWidth + (dotSpacing);
        float onePageProgress = pageWidth / viewPager.getWidth();// 页面每滑动一个像素对应的进度

        // With width 25 and spacing 20, position 0 with no offset gives 25, covering bar 0; a full
        // page of offset adds 45, giving 70, the right edge of bar 1.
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
