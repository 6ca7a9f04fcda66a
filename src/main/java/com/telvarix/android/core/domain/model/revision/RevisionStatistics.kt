package com.telvarix.android.core.domain.model.revision

/**
 * Revision totals over a period, as the server computes them.
 */
data class RevisionStatistics(
    val chargesWithPayableVolume: Int,
    val chargesFees: Int,
    val refundsWithPayableVolume: Int,
    val refundsFees: Int,
    val chargesWithoutPayableVolume: Int,
    val refundsWithoutPayableVolume: Int,
    val netChargesVolume: Int,
    val netTransactionFees: Int
)
