package com.telvarix.android.core.presentation.creditcardpayment

import com.telvarix.android.core.domain.model.FinancingType

/**
 * Financing types prepared for display.
 */
data class FinancingTypeDisplayData(
    val commonFinancingTypes: List<FinancingType>,
    val installmentFinancingTypes: List<FinancingType>,
)
