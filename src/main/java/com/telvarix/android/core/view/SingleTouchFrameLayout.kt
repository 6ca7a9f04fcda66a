/*
 * Frame layout that intercepts any touch event with more than one pointer down, so its children
 * only get single-finger gestures.
 */
package com.telvarix.android.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

internal class SingleTouchFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return event.pointerCount > 1 || super.onInterceptTouchEvent(event)
    }
}
