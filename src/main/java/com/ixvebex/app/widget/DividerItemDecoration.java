/*
 * Draws a thin grey line after every child of a linear RecyclerView. getItemOffsets reserves
 * mItemSize pixels below each item (vertical) or to its right (horizontal), and onDraw paints a
 * rectangle into exactly that gap. Both use the orientation and size fixed by the constructor.
 */
package com.ixvebex.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private int mOrientation = LinearLayoutManager.VERTICAL;
    /**
     * Holds 1 until the constructor passes it as the unit to applyDimension. Because 1 is
     * COMPLEX_UNIT_DIP, divideSize is read as dp, and the result then replaces this field with the
     * pixel thickness.
     */
    private int mItemSize = 1;// 分割线宽度（0.5dp）
    private float divideSize = 0.5f;// 默认分割线尺寸
    private Paint mPaint;

    /**
     * 构造方法
     *
     * @param context     上下文
     * @param orientation 分割线方向
     */
    public DividerItemDecoration(Context context, int orientation) {
        this.mOrientation = orientation;
        // 如果传入的值有误，抛出异常
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        // 根据 divideSize 大小来设置Item的尺寸，默认大小为0.5dp
        mItemSize = (int) TypedValue.applyDimension(mItemSize, divideSize, context.getResources().getDisplayMetrics());
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 设置抗锯齿
        mPaint.setColor(Color.parseColor("#D8D8D8"));// 设置灰色
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 绘制分割线
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * 绘制横向 item 分割线
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each line starts below the child's bottom margin, where getItemOffsets left room,
            // and spans the parent's width inside its padding. The last child gets a line too.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mItemSize;
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
    }

    /**
     * 绘制纵向 item 分割线
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors drawVertical: the line starts after the right margin and spans the parent's
            // height inside its padding.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mItemSize;
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
    }

    /**
     * 设置分割线的偏移位置
     *
     * @param view 这里的view是每个Item的View, 不是整个RecyclerView
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mItemSize);
        } else {
            outRect.set(0, 0, mItemSize, 0);
        }
    }
}
