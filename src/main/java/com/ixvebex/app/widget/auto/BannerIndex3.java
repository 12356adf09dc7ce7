/*
 * Dot indicator for a horizontally paging RecyclerView that draws one grey rounded bar per item
 * and a green bar one dot wide on top of them. attachRecyclerView hides the view for fewer than
 * two items, and otherwise resets the scroll sum, installs a scroll listener and sizes the view to
 * fit the row. The listener adds each dx to scrollOffset and splits the total by the RecyclerView
 * width into a page index and an in-page offset. updateProgress turns these into the bar's right
 * edge in pixels, and onDraw paints from count and progress.
 */
package com.ixvebex.app.widget.auto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.ixvebex.app.R;

/**
 * 圆点
 */
public class BannerIndex3 extends LinearLayout {

    private RecyclerView recyclerView;
    private int progress = 0;
    private Paint progressPaint;
    private RectF progressRect;

    private int scrollOffset = 0;
    private int count = 0;
    private int dotWidth = 25;
    private float dotSpacing = 20f;
    private Paint dotPaint;
    private float cornerRadius = 5f;

    public BannerIndex3(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BannerIndex3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawing(context);
    }

    /**
     * 绑定RecyclerView
     *
     * @param recyclerView
     */
    public void attachRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null)
            return;
        // The adapter must already be set; the item count is read once at attach time.
        count = recyclerView.getAdapter().getItemCount();

        // For zero or one item the view is hidden and no scroll listener is installed.
        if (count == 0 || count == 1) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // scrollOffset is a running sum of dx since attach, so it starts from 0 and assumes the
        // list is at its first item when attached.
        scrollOffset = 0;

        this.recyclerView = recyclerView;

        // Removes every scroll listener on this RecyclerView, including any added elsewhere,
        // before adding this one.
        recyclerView.clearOnScrollListeners();
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                scrollOffset += dx;

                // Treats each page as one RecyclerView width: with width 1000 and a sum of 2300,
                // position is 2 and the in-page offset is 300.
                int position = scrollOffset / BannerIndex3.this.recyclerView.getWidth();
                int positionOffsetPixels = scrollOffset - position * BannerIndex3.this.recyclerView.getWidth();

                updateProgress(position, positionOffsetPixels);
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        ViewGroup.LayoutParams lp = getLayoutParams();
        // Width of all bars and the gaps between them, as in the ViewPager variant; the layout
        // params must already exist.
        lp.width = (int) (dotWidth * count + (count - 1) * dotSpacing);
        setLayoutParams(lp);
        invalidate();
    }

    private void initDrawing(Context context) {
        // 带进度的进度条
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.home_index_green));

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

    /**
     * Reads recyclerView, so it needs a prior successful attachRecyclerView call.
     */
    public void updateProgress(int position, int positionOffsetPixels) {
        float pageWidth = dotWidth + (dotSpacing);
        // Pixels of highlight travel per pixel of scroll, so one full page moves the highlight by
        // one bar plus one gap.
        float linePages = pageWidth / recyclerView.getWidth();
        float onePageProgress = linePages;// 页面每滑动一个像素对应的进度

        // With width 25, spacing 20, list width 1000, position 2 and offset 300: 75 + 40 +
        // 300*0.045 = 128.5, truncated to 128.
        int progress = (int) ((position + 1) * dotWidth + dotSpacing * position + positionOffsetPixels * onePageProgress);
        setProgress(progress);
    }
}
