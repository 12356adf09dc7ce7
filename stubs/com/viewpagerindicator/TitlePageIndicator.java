// Stands in for Android-ViewPagerIndicator (com.viewpagerindicator.TitlePageIndicator; only an
// apklib is served): shows the current page's title of a ViewPager in the middle, with the
// neighbours' titles at the sides; tapping a side title turns to that page.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class TitlePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private ViewPager viewPager;
    private int currentPage;

    public TitlePageIndicator(Context context) {
        this(context, null);
    }

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitlePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(15f * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFF33B5E5);
        linePaint.setStrokeWidth(2f * density);
    }

    /**
     * Unlike the library, no IllegalStateException is thrown for a pager without an adapter.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        currentPage = pager.getCurrentItem();
        invalidate();
    }

    private CharSequence title(int i) {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null || i < 0 || i >= adapter.getCount()) {
            return null;
        }
        CharSequence t = adapter.getPageTitle(i);
        return t == null ? "" : t;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (textPaint.getTextSize() * 2.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        float third = getWidth() / 3f;
        for (int d = -1; d <= 1; d++) {
            CharSequence t = title(currentPage + d);
            if (t == null) {
                continue;
            }
            textPaint.setColor(d == 0 ? Color.WHITE : 0xAAFFFFFF);
            textPaint.setFakeBoldText(d == 0);
            String text = t.toString();
            float max = third - 8f * density;
            while (text.length() > 1 && textPaint.measureText(text) > max) {
                text = text.substring(0, text.length() - 1);
            }
            canvas.drawText(text, third * (1.5f + d), baseline, textPaint);
        }
        canvas.drawLine(third, getHeight() - density, third * 2, getHeight() - density, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewPager == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float third = getWidth() / 3f;
            if (event.getX() < third && title(currentPage - 1) != null) {
                viewPager.setCurrentItem(currentPage - 1);
            } else if (event.getX() > third * 2 && title(currentPage + 1) != null) {
                viewPager.setCurrentItem(currentPage + 1);
            }
        }
        return true;
    }

    /**
     * Empty here, so titles jump on onPageSelected; the library's indicator slides them along with
     * the pager's scroll offset.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
