package com.telvarix.android.core.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.telvarix.android.core.R
import com.telvarix.android.core.utils.UiUtils
import com.google.android.material.snackbar.BaseTransientBottomBar

/**
 * A custom snackbar that uses a specific layout in order to be able to show texts of any size.
 */
class FullTextSnackbar(
    parent: ViewGroup, content: CYFullTextSnackbarView
) : BaseTransientBottomBar<FullTextSnackbar>(parent, content, content) {

    companion object {
        /**
         * Creates and returns an [FullTextSnackbar] referring a string resource.
         */
        @JvmStatic
        fun makeFromResource(view: View, @StringRes textId: Int, duration: Int): FullTextSnackbar {
            return make(view, view.resources.getString(textId), duration)
        }

        /**
         * Creates and returns a [FullTextSnackbar].
         */
        @JvmStatic
        fun make(view: View, text: CharSequence, duration: Int): FullTextSnackbar {
            // The layout is inflated before the parent is checked, so a view with no suitable
            // ancestor still inflates the content and only then fails with
            // IllegalArgumentException.
            return findSuitableParent(view).let { parentView ->
                val content = LayoutInflater.from(view.context).inflate(
                    R.layout.cy__layout_full_text_snackbar, parentView, false
                ) as CYFullTextSnackbarView
                content.findViewById<TextView>(R.id.cy__snackbar_message)!!.text = text
                FullTextSnackbar(
                    parentView ?: throw IllegalArgumentException("ParentViewGroup not provided."), content
                ).also {
                    it.duration = duration
                    // If we're on a tablet, limit our width to a fixed value
                    if (UiUtils.isTablet(it.context)) {
                        // This overrides the width of the snackbar's own layout params, so on
                        // tablets the bar keeps a fixed width instead of spanning the parent.
                        it.view.layoutParams.width = it.context.resources
                            .getDimensionPixelSize(R.dimen.cy__dialog_container_width)
                    }
                }
            }
        }

        /**
         * Walks up the view hierarchy and returns the first parent which is able to host an
         * [FullTextSnackbar], falling back to the last [FrameLayout] found on the way.
         */
        fun findSuitableParent(view: View?): ViewGroup? {
            // A CoordinatorLayout or the android.R.id.content frame ends the search at once. Any
            // other FrameLayout is only remembered, so the outermost one wins. A null view returns
            // null.
            var current = view
            var fallback: ViewGroup? = null
            do {
                if (current is CoordinatorLayout) {
                    return current
                }
                if (current is FrameLayout) {
                    if (current.id == android.R.id.content) {
                        return current
                    }
                    fallback = current
                }
                if (current != null) {
                    val parent = current.parent
                    // The walk stops when the parent is not a View, as at the root of the
                    // hierarchy.
                    current = if (parent is View) parent else null
                }
            } while (current != null)
            return fallback
        }
    }
}
