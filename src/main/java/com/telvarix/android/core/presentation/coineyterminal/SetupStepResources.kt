/*
 * Holds the string resources and graphic for one setup page, as consumed by
 * SetupPagerAdapter.getItem.
 */
package com.telvarix.android.core.presentation.coineyterminal

import androidx.annotation.StringRes

internal data class TerminalSetupStepResources(
        @StringRes val stepResId: Int,
        @StringRes val titleResId: Int,
        @StringRes val descriptionResId: Int,
        val graphicResource: GraphicResource
)
