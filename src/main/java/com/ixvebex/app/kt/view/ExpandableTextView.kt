package com.ixvebex.app.kt.view

import android.content.Context
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

/**
 * A comment text that shows at most [COLLAPSED_LINES] lines until tapped; tapping toggles between
 * the shortened and the whole text and tells the listener. The state is kept by the caller so a
 * recycled row can be put back as the user left it.
 */
class ExpandableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    interface ExpandListener {
        fun onExpanded(view: ExpandableTextView?)
        fun onCollapsed(view: ExpandableTextView?)
    }

    /** [STATE_SHRINK] or [STATE_EXPAND]. */
    var expandState = STATE_SHRINK
        private set

    private var expandListener: ExpandListener? = null
    /**
     * While false, taps do nothing and the whole text shows.
     */
    private var expandable = false

    init {
        setOnClickListener {
            if (!expandable) return@setOnClickListener
            if (expandState == STATE_SHRINK) {
                expandState = STATE_EXPAND
                // The lines change before the listener is told, so it sees the new height.
                applyState()
                expandListener?.onExpanded(this)
            } else {
                expandState = STATE_SHRINK
                applyState()
                expandListener?.onCollapsed(this)
            }
        }
    }

    fun setExpandListener(listener: ExpandListener?) {
        expandListener = listener
    }

    /**
     * Shows [content] in [state]. [width] is the width the text is laid out in; with 0 it is not
     * known yet, and the text is treated as longer than the collapsed lines.
     */
    fun setContent(content: CharSequence?, width: Int, state: Int) {
        val text = content ?: ""
        // Set without telling the listener, since the caller restores a state it already knows.
        expandState = state
        // For example, width 1080 with 32 px padding on each side leaves 1016 px for the text.
        val textWidth = width - paddingLeft - paddingRight
        // An unknown width (0, or padding larger than the width) counts as expandable, so the text
        // starts cut to three lines with an ellipsis.
        expandable = textWidth <= 0 || lineCount(text, textWidth) > COLLAPSED_LINES
        setText(text)
        applyState()
    }

    private fun applyState() {
        if (expandable && expandState == STATE_SHRINK) {
            maxLines = COLLAPSED_LINES
            ellipsize = TextUtils.TruncateAt.END
        } else {
            maxLines = Int.MAX_VALUE
            ellipsize = null
        }
    }

    private fun lineCount(text: CharSequence, width: Int): Int {
        // The two APIs take the spacing in opposite order: setLineSpacing(add, mult) here, (mult,
        // add) in the old constructor below.
        val layout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
                .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
                .build()
        } else {
            @Suppress("DEPRECATION")
            StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false)
        }
        // Measured with the view's own paint and spacing, so the count matches what is drawn.
        return layout.lineCount
    }

    companion object {
        const val STATE_SHRINK = 0
        const val STATE_EXPAND = 1
        private const val COLLAPSED_LINES = 3
    }
}
