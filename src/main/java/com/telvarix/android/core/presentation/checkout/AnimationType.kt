package com.telvarix.android.core.presentation.checkout

/**
 * Card animation of the connection status view: IC inserts the card, CL taps it.
 */
enum class AnimationType {
    IC,
    CL
}
