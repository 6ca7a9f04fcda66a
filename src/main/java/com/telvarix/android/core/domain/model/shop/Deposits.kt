package com.telvarix.android.core.domain.model.shop

/**
 * Represents the deposit settings of a shop
 */
data class Deposits(val automaticDepositsEnabled: Boolean, val shopIdentifier: String)
