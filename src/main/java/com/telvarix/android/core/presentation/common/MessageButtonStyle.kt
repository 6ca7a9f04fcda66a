package com.telvarix.android.core.presentation.common

/**
 * Colour of a message dialog button: NEUTRAL is the theme colour, DANGER marks a destructive choice.
 */
enum class MessageButtonStyle {
    NEUTRAL,
    DANGER
}
