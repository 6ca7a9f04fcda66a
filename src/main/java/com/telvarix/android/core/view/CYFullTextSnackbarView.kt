/*
 * Supplies the content view of a Material snackbar: it inflates FullTextSnackbarBinding into this
 * layout and fades the message in or out when the snackbar calls the ContentViewCallback methods.
 * On every measure pass it reads the message's line count and picks the Material vertical padding
 * for one line or for several lines. It applies that padding to the message and measures a second
 * time only when the padding actually changed, which updatePadding reports back to onMeasure.
 */
package com.telvarix.android.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.telvarix.android.core.databinding.FullTextSnackbarBinding
import com.google.android.material.R
import com.google.android.material.snackbar.ContentViewCallback

/**
 * Snackbar content view that adjusts the message padding for multi-line text
 */
class CYFullTextSnackbarView : LinearLayout, ContentViewCallback {

    //
    // INTERNAL ATTRIBUTES
    //
    private val binding: FullTextSnackbarBinding

    //
    // INITIALIZER
    //
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = FullTextSnackbarBinding.inflate(LayoutInflater.from(context), this)
    }

    //
    // INTERNAL FUNCTIONS
    //
    private fun updatePadding(messagePadTop: Int, messagePadBottom: Int): Boolean {
        // Returning false once the padding already matches keeps onMeasure from measuring twice on
        // every later pass.
        if (binding.message.paddingTop == messagePadTop && binding.message.paddingBottom == messagePadBottom) {
            return false
        }

        applyPadding(binding.message, messagePadTop, messagePadBottom)
        return true
    }

    private fun applyPadding(view: View, topPadding: Int, bottomPadding: Int) {
        // Only the top and bottom padding are replaced. The start/end or left/right values are
        // kept, depending on how the padding was set.
        if (view.isPaddingRelative) {
            view.setPaddingRelative(view.paddingStart, topPadding, view.paddingEnd, bottomPadding)
        } else {
            view.setPadding(view.paddingLeft, topPadding, view.paddingRight, bottomPadding)
        }
    }

    //
    // Callback
    //
    override fun animateContentIn(delay: Int, duration: Int) {
        // The alpha is set first so the fade always starts from fully transparent, whatever alpha
        // an earlier animation left behind.
        binding.message.alpha = 0f
        binding.message.animate().alpha(1f).setDuration(duration.toLong())
                .setStartDelay(delay.toLong()).start()
    }

    override fun animateContentOut(delay: Int, duration: Int) {
        binding.message.alpha = 1f
        binding.message.animate().alpha(0f).setDuration(duration.toLong())
                .setStartDelay(delay.toLong()).start()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val multiLineVPadding = resources.getDimensionPixelSize(R.dimen.design_snackbar_padding_vertical_2lines)
        val singleLineVPadding = resources.getDimensionPixelSize(R.dimen.design_snackbar_padding_vertical)
        val messagePadTop: Int
        val messagePadBottom: Int

        // This reads the layout from the first measure pass. For example, a message that wraps
        // onto two lines gets the two-line padding on both top and bottom.
        if (binding.message.layout.lineCount > 1) {
            // Multi-line
            messagePadTop = multiLineVPadding
            messagePadBottom = multiLineVPadding
        } else {
            // Single-line
            messagePadTop = singleLineVPadding
            messagePadBottom = singleLineVPadding
        }

        // The new padding changes the message height, so the view is measured again to include it.
        if (updatePadding(messagePadTop, messagePadBottom)) {
            // Padding changed, so measure again
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    companion object {
        const val DEFAULT_PADDING = 8
    }

}
