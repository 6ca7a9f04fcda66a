/*
 * After the first global layout, sets the view's layout width to a fraction of the display width
 * chosen by device type and orientation, then unregisters itself so it runs only once.
 */
package com.telvarix.android.core.view

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import com.telvarix.android.core.utils.UiUtils

internal class WidthListener(private val view: View) : ViewTreeObserver.OnGlobalLayoutListener {

    fun getWidthFraction(context: Context): Float {
        val isPortrait = UiUtils.isPortrait(context)
        
        return if (UiUtils.isTablet(context)) {
            if (isPortrait) {
                0.75f
            } else {
                0.55f
            }
        } else {
            if (isPortrait) {
                0.85f
            } else {
                0.7f
            }
        }
    }

    override fun onGlobalLayout() {
        val params = view.layoutParams
        val context = view.context

        val width = getWidthFraction(context)
        val displayMetrics = view.resources.displayMetrics

        // For example, a phone in portrait with a 1080 pixel wide display gets 0.85 × 1080 = 918
        // pixels.
        params.width = (width * displayMetrics.widthPixels).toInt()

        view.layoutParams = params
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
