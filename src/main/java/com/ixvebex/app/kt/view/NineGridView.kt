package com.ixvebex.app.kt.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import com.ixvebex.library.image.ImageLoader
import gallery.ImagePreviewAdapter

/**
 * Up to nine thumbnails in rows of three square cells; tapping one hands its index to the adapter.
 */
class NineGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    /**
     * 4dp between cells, in both directions.
     */
    private val spacing = (4 * resources.displayMetrics.density).toInt()

    fun setAdapter(adapter: ImagePreviewAdapter) {
        // The views are rebuilt on every call. Pictures past the ninth are dropped.
        removeAllViews()
        adapter.imageInfo.take(MAX_COUNT).forEachIndexed { index, info ->
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            // take keeps the order, so the index is the picture's index in the adapter's list.
            imageView.setOnClickListener { adapter.onImageItemClick(index) }
            addView(imageView)
            ImageLoader.with(context).load(info.thumbnailUrl, imageView)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width is taken as given. The height is derived, and heightMeasureSpec is not used.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val cell = cellSize(width)
        val cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY)
        for (i in 0 until childCount) {
            getChildAt(i).measure(cellSpec, cellSpec)
        }
        // Ceiling division: 4 pictures make 2 rows, 9 make 3.
        val rows = (childCount + COLUMNS - 1) / COLUMNS
        // For example, at density 3 (spacing 12) with width 330 and no padding, the cell is (330 -
        // 24) / 3 = 102. Two rows are 2 * 102 + 12 = 216. An empty grid is 0 high, with no padding
        // added.
        val height = if (rows == 0) 0 else rows * cell + (rows - 1) * spacing + paddingTop + paddingBottom
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val cell = cellSize(r - l)
        for (i in 0 until childCount) {
            val left = paddingLeft + (i % COLUMNS) * (cell + spacing)
            val top = paddingTop + (i / COLUMNS) * (cell + spacing)
            getChildAt(i).layout(left, top, left + cell, top + cell)
        }
    }

    /**
     * Integer division leaves any remaining pixels at the right. Clamped at 0 so padding wider
     * than the view gives no negative cells.
     */
    private fun cellSize(width: Int): Int =
        ((width - paddingLeft - paddingRight - (COLUMNS - 1) * spacing) / COLUMNS).coerceAtLeast(0)

    companion object {
        private const val COLUMNS = 3
        private const val MAX_COUNT = 9
    }
}
