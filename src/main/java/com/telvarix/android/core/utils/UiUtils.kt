/*
 * Stateless helpers that take a Context or View and read the theme's primary color, the screen
 * size class and orientation, or hide the soft keyboard.
 */
package com.telvarix.android.core.utils

import android.content.Context
import android.content.res.Configuration
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.appcompat.R
import androidx.core.content.ContextCompat
import kotlin.jvm.JvmStatic

/**
 * UI utility class.
 */
object UiUtils {
    
    @JvmStatic
    fun getPrimaryColor(context: Context) =
        ContextCompat.getColor(context, getPrimaryColorAttr(context))
    
    @ColorRes
    private fun getPrimaryColorAttr(context: Context) =
        resolveAttribute(R.attr.colorPrimary, context)
    
    /**
     * Smallest width does not change on rotation, so the result is the same in both orientations;
     * a 411dp-wide phone gives false.
     */
    @JvmStatic
    fun isTablet(context: Context) =
        context.resources.configuration.smallestScreenWidthDp >= 600
    
    fun hideKeyboard(sourceView: View?) {
        if (sourceView == null) return
        sourceView.context?.let {
            val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            if (imm != null) {
                // The token comes from the view's window, and focus is cleared only once an
                // InputMethodManager was obtained.
                imm.hideSoftInputFromWindow(sourceView.windowToken, 0)
                sourceView.clearFocus()
            }
        }
    }
    
    /**
     * Landscape and undefined orientations both return false.
     */
    fun isPortrait(context: Context) =
        Configuration.ORIENTATION_PORTRAIT == context.resources.configuration.orientation
    
    /**
     * Resolves the given theme attribute to the resource id it points to.
     */
    private fun resolveAttribute(@AttrRes idRes: Int, context: Context): Int {
        val typedValue = TypedValue()
        // Passing true follows attribute references through to the final resource.
        context.theme.resolveAttribute(idRes, typedValue, true)
        return typedValue.resourceId
    }
    
}
