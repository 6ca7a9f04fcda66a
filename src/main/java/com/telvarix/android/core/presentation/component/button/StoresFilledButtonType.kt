package com.telvarix.android.core.presentation.component.button

/**
 * Background colour of a [StoresFilledButton].
 */
enum class StoresFilledButtonType {
    POSITIVE,
    NEGATIVE,
    PRIMARY
}
