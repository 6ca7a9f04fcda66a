/*
 * WebView that keeps a parent SwipeRefreshLayout disabled while its page is touched or scrolled
 * away from the top, so a downward drag scrolls the page instead of starting a refresh. A touch
 * down disables the layout, and lifting or cancelling the touch re-enables it. Any scroll off the
 * top disables it, and an upward overscroll clamped at the top re-enables it. Nothing changes
 * until setSwipeRefreshLayout has been called.
 */
package com.telvarix.android.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Fixes pull to refresh on WebViews, by disabling their parent swipe refresh layout.
 */
class SwipeRefreshableWebView : WebView {

    private var scrolledUp = false

    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Set swipe refresh layout.
     */
    fun setSwipeRefreshLayout(swipeRefreshLayout: SwipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        if (swipeRefreshLayout != null && clampedY && scrolledUp && this.scrollY == 0) {
            setSwipeRefreshEnabled(true)
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        if (swipeRefreshLayout != null && scrollY !== 0) {
            setSwipeRefreshEnabled(false)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.actionMasked

        if (swipeRefreshLayout != null) {
            when (action) {
                MotionEvent.ACTION_DOWN -> setSwipeRefreshEnabled(false)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> setSwipeRefreshEnabled(true)
            }
        }

        return super.onTouchEvent(event)
    }

    override fun overScrollBy(
        deltaX: Int,
        deltaY: Int,
        scrollX: Int,
        scrollY: Int,
        scrollRangeX: Int,
        scrollRangeY: Int,
        maxOverScrollX: Int,
        maxOverScrollY: Int,
        isTouchEvent: Boolean
    ): Boolean {
        // A negative deltaY means scrolling toward the top of the page; onOverScrolled reads this
        // flag to tell a pull past the top from one past the bottom.
        scrolledUp = deltaY < 0
        return super.overScrollBy(
            deltaX,
            deltaY,
            scrollX,
            scrollY,
            scrollRangeX,
            scrollRangeY,
            maxOverScrollX,
            maxOverScrollY,
            isTouchEvent
        )
    }

    private fun setSwipeRefreshEnabled(isEnabled: Boolean) {
        // While a refresh is running the enabled state is left alone, so touches cannot disable
        // the layout mid-refresh.
        if (swipeRefreshLayout != null && swipeRefreshLayout?.isRefreshing == false) {
            swipeRefreshLayout?.isEnabled = isEnabled
        }
    }
}
