package com.telvarix.android.core.view

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Defers setRefreshing until the first layout so that the refresh indicator
 * is shown even when refreshing is requested before the view is laid out.
 */
class CYSwipeRefreshLayout : SwipeRefreshLayout {

    //
    // INTERNAL ATTRIBUTES
    //
    private var laidOut: Boolean = false
    /**
     * Holds the last setRefreshing value sent before the first layout. It defaults to false.
     */
    private var pendingRefreshing: Boolean = false

    //
    // INITIALIZERS
    //
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    //
    // PUBLIC FUNCTIONS
    //
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs only once. Later layouts leave the refreshing state alone.
        if (!laidOut) {
            laidOut = true
            super.setRefreshing(pendingRefreshing)
        }
    }

    /**
     * Before the first layout the value is only stored. onLayout then applies it after the
     * indicator has been laid out.
     */
    override fun setRefreshing(refreshing: Boolean) {
        if (laidOut) {
            super.setRefreshing(refreshing)
        } else {
            pendingRefreshing = refreshing
        }
    }

}
