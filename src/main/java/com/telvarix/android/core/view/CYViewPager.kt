package com.telvarix.android.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CYViewPager : ViewPager {

    //
    // H E L P E R S
    //
    private var canGoBack: Boolean = true
    private var canGoForward: Boolean = true
    private var lastTouchX: Float = 0.0f

    //
    // I N I T I A L I Z E R S
    //
    /**
     * Traditional
     */
    constructor(context: Context) : super(context)

    /**
     * Inflater
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    //
    // I N T E R N A L    F U N C T I O N S
    //
    /**
     * This helper function returns true (return value to onTouchEvent) if the touch onEvent is eligible for
     * processing. Otherwise, return false.
     */
    private fun shouldInterceptTouch(ev: MotionEvent): Boolean {
        // Returning false blocks the drag both in interception and in onTouchEvent, so the pager
        // never starts or continues that swipe.
        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // Save location of first touch
                lastTouchX = ev.x
            }
            MotionEvent.ACTION_MOVE -> {
                // Get the x coordinate while moving along screen
                val movingX = ev.x

                // A finger moving right pages back and a finger moving left pages forward. Equal x
                // is neither, so it is allowed.
                val movingRight = lastTouchX < movingX
                val movingLeft = lastTouchX > movingX

                // Check if moving right and can go back
                if (movingRight && !canGoBack) {
                    // Movement to the right is not allowed
                    return false
                }

                // Check if moving left and can go forward
                if (movingLeft && !canGoForward) {
                    // Movement to the left is not allowed
                    return false
                }
            }
        }
        return true
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return shouldInterceptTouch(ev) && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return shouldInterceptTouch(ev) && super.onTouchEvent(ev)
    }

    /**
     * Control whether user can navigate back or not
     */
    fun setCanGoBack(canGoBack: Boolean) {
        this.canGoBack = canGoBack
    }

    /**
     * Control whether user can navigate forward or not
     */
    fun setCanGoForward(canGoForward: Boolean) {
        this.canGoForward = canGoForward
    }

}
