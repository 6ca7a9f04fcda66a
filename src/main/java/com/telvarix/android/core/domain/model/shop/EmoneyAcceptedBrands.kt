package com.telvarix.android.core.domain.model.shop

import com.telvarix.android.core.domain.model.transaction.EmoneyBrand

/**
 * Represents a brand accepted by a shop with a set of authorised minimum and maximum transaction amounts
 *
 * the minimum transaction amount can have null value.
 */
data class EmoneyAcceptedBrands(
    val brand: EmoneyBrand,
    override val minimumTransactionAmount: Int?,
    override val maximumTransactionAmount: Int,
    val shopIdentifier: String
) : AmountLimitation
