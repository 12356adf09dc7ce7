package com.ixvebex.app.widget.appraise;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvebex.library.image.ImageLoader;

import java.util.List;

/**
 * The pictures of a comment or appraisal: up to nine thumbnails in rows of three square cells.
 * Tapping one hands the tapped view, all shown thumbnail views (by index) and the full-size urls
 * to the callback, which opens them large.
 */
public class MessagePicturesLayout extends ViewGroup {

    private static final int COLUMNS = 3;
    private static final int MAX_COUNT = 9;

    public interface PicturesCallback {
        void onPicturesClick(ImageView imageView, SparseArray<ImageView> imageViews, List<String> urls);
    }

    private final int spacing;
    private final SparseArray<ImageView> imageViews = new SparseArray<>();
    private List<String> urls;
    private PicturesCallback callback;

    public MessagePicturesLayout(Context context) {
        this(context, null);
    }

    public MessagePicturesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setCallback(PicturesCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the thumbnails; urls are the full-size pictures in the same order.
     */
    public void setPictures(List<String> thumbnails, List<String> urls) {
        // Only the thumbnails are capped at MAX_COUNT. The url list is kept whole and handed to
        // the callback as given, so index i of a view matches index i of urls.
        this.urls = urls;
        removeAllViews();
        imageViews.clear();
        // With no thumbnails the layout stays empty and measures 0 high.
        if (thumbnails == null) {
            return;
        }
        for (int i = 0; i < thumbnails.size() && i < MAX_COUNT; i++) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // Reads the field at tap time, so after a later setPictures the callback
                        // gets the new urls.
                        callback.onPicturesClick(imageView, imageViews, MessagePicturesLayout.this.urls);
                    }
                }
            });
            // The key is the thumbnail's position, the same index the callback uses into urls.
            imageViews.put(i, imageView);
            addView(imageView);
            ImageLoader.with(getContext()).load(thumbnails.get(i), imageView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Three cells and two gaps share the width inside the padding. For example, 330 px wide
        // with no padding and 12 px spacing gives (330 - 24) / 3 = 102 px cells.
        int cell = cellSize(width);
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        // Five pictures make 2 rows, so the height is 2 cells + 1 spacing + vertical padding. With
        // none the height is 0, even with padding.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * spacing + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the same formula as onMeasure, so the cells are placed at the size the children
        // were measured to.
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + spacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + spacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    private int cellSize(int width) {
        // Clamped at 0 so that a width narrower than padding plus gaps never gives a negative
        // measure spec.
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - (COLUMNS - 1) * spacing) / COLUMNS);
    }
}
