package com.telvarix.android.core.presentation.checkout

/**
 * Event of the receipt screen asking for the Flex reader to be reconnected.
 */
data object FlexReconnectRequest
