/*
 * Holds two drawable ids, one for the application and one for the Flex build, and picks one each
 * time iconId is read, based on Configuration.isFlex().
 */
package com.telvarix.android.core.presentation.common

import androidx.annotation.DrawableRes
import com.telvarix.android.core.Configuration
import com.telvarix.android.core.R

data class MessageIcon(
    @DrawableRes val iconIdForApplication: Int,
    @DrawableRes val iconIdForFlex: Int
) {
    constructor(@DrawableRes iconId: Int) : this(iconId, iconId)

    val iconId: Int
        get() = if (Configuration.isFlex()) iconIdForFlex else iconIdForApplication

    companion object {
        /**
         * Only WARNING uses a different drawable for Flex; error points to this same instance.
         */
        val WARNING = MessageIcon(R.drawable.st__dialog_icon_circle_ng, R.drawable.ic_triangle_exclamation)
        val default = MessageIcon(R.drawable.st__dialog_icon_circle_ng, R.drawable.st__dialog_icon_circle_ng)
        val circleBoth = MessageIcon(R.drawable.st__dialog_icon_circle_ng)
        val error = WARNING
    }
}
