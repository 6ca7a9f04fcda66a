/*
 * Caps this LinearLayoutCompat's measured width and height at the bounded_width and bounded_height
 * values of the BoundedFrameLayout styleable. The constructors fix both bounds once, and onMeasure
 * then shrinks any incoming measure spec whose size is larger than its bound, keeping the parent's
 * mode, before the base class measures the children. A bound of zero, which is what the
 * one-argument constructor and the editor preview get, leaves that axis unbounded.
 */
package com.telvarix.android.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.telvarix.android.core.R

/**
 * This is a LinearLayout with bounded width and/or height
 */
class BoundedLinearLayout : LinearLayoutCompat {

    //
    // EXTERNAL ATTRIBUTES
    //
    private val boundedWidth: Int
    private val boundedHeight: Int

    //
    // INITIALIZERS
    //
    constructor(c: Context) : super(c) {
        boundedWidth = 0
        boundedHeight = 0
    }

    constructor(c: Context, attrs: AttributeSet?) : super(c, attrs) {

        // In the editor preview the attributes are not read and both bounds stay zero.
        if (!isInEditMode) {
            // Load utils attributes
            val a = c.obtainStyledAttributes(attrs, R.styleable.BoundedFrameLayout)
            val maxWidthId = R.styleable.BoundedFrameLayout_bounded_width
            val maxHeightId = R.styleable.BoundedFrameLayout_bounded_height

            // Bounded dimensions
            this.boundedWidth = a.getDimensionPixelSize(maxWidthId, 0)
            this.boundedHeight = a.getDimensionPixelSize(maxHeightId, 0)

            // Clear
            a.recycle()
        } else {
            boundedWidth = 0
            boundedHeight = 0
        }

    }

    //
    // INTERNAL FUNCTIONS
    //
    /**
     * Override measurements
     */
    override fun onMeasure(origWidth: Int, origHeight: Int) {

        // Process screen width
        val widthSize = View.MeasureSpec.getSize(origWidth)
        var width = origWidth
        // A bound applies only when it is positive and strictly smaller than the offered size. For
        // example, a bound of 300 with a spec size of 500 becomes 300 in the same mode, while a
        // bound of 600 leaves the spec untouched. An UNSPECIFIED spec of size 0 gives an empty
        // range, so it is never changed.
        if (boundedWidth in 1..(widthSize - 1)) {
            val widthMode = View.MeasureSpec.getMode(origWidth)
            width = View.MeasureSpec.makeMeasureSpec(boundedWidth, widthMode)
        }

        // Process screen height
        val heightSize = View.MeasureSpec.getSize(origHeight)
        var height = origHeight
        if (boundedHeight in 1..(heightSize - 1)) {
            val heightMode = View.MeasureSpec.getMode(origHeight)
            height = View.MeasureSpec.makeMeasureSpec(boundedHeight, heightMode)
        }

        // Process
        super.onMeasure(width, height)
    }

}
