/*
 * Maps each terminal state to a status icon, holding one drawable for the Flex reader and one for
 * the M010 series.
 */
package com.telvarix.android.core.presentation.common

import androidx.annotation.DrawableRes
import com.telvarix.android.core.R

/**
 * Terminal status icon, in its Flex and M010 series forms.
 */
internal enum class TerminalStatusIconState(
    @DrawableRes private val flexIconRes: Int,
    @DrawableRes private val m010IconRes: Int
) {
    DISCONNECT(R.drawable.st__icon_flex_disconnect, R.drawable.st__icon_m010_disconnect),
    INITIALISING(R.drawable.st__icon_flex_initializing, R.drawable.st__icon_m010_initializing),
    ONLINE(R.drawable.st__icon_flex_online, R.drawable.st__icon_m010_online),
    UPDATE(R.drawable.st__icon_flex_update, R.drawable.st__icon_m010_update);

    /**
     * For example, ONLINE with isM010 false gives st__icon_flex_online, and with true gives
     * st__icon_m010_online.
     */
    @DrawableRes
    fun getIconRes(isM010: Boolean): Int = if (isM010) m010IconRes else flexIconRes
}
