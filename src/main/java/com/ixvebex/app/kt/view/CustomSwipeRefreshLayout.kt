package com.ixvebex.app.kt.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

/**
 * A SwipeRefreshLayout that leaves sideways drags to its children (banners, tabs), so only a
 * downward pull refreshes.
 */
class CustomSwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    /**
     * Set once per gesture and cleared on each ACTION_DOWN.
     */
    private var sideways = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                sideways = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Once a gesture is judged sideways, it is never intercepted, even if it turns
                // vertical later.
                if (sideways) return false
                val dx = abs(ev.x - downX)
                // The drag must pass the touch slop and be wider than tall. For example, with a
                // slop of 16, dx 20 and dy 10 counts as sideways.
                if (dx > touchSlop && dx > abs(ev.y - downY)) {
                    sideways = true
                    return false
                }
            }
        }
        // ACTION_DOWN always reaches super, so the layout's own pull tracking starts.
        return super.onInterceptTouchEvent(ev)
    }
}
