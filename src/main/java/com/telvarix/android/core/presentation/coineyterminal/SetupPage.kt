package com.telvarix.android.core.presentation.coineyterminal

/**
 * The steps of the card-reader pairing pager. The Flex flow has no PAIRING_MODE_ON page.
 */
internal enum class SetupPage {
    POWER_ON,
    PAIRING_MODE_ON,
    PAIRING_BEGAN,
    PAIRING_COMPLETE,
}
