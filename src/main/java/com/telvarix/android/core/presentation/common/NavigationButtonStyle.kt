package com.telvarix.android.core.presentation.common

/**
 * Whether a message shows a navigation (back) button besides its own buttons.
 */
enum class NavigationButtonStyle {
    NONE,
    BACK;

    companion object {
        fun none(): NavigationButtonStyle = NONE
    }
}
