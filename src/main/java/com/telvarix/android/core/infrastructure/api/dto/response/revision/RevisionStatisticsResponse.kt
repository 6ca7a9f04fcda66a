/*
 * Carries charge, refund and fee totals for revisions as plain non-null Int fields, with no
 * conversion to a domain model.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.revision

/**
 * No field is derived from another here, so the net values are taken exactly as received.
 */
class RevisionStatisticsResponse(val chargesWithPayableVolume: Int,
                                 val chargesFees: Int,
                                 val refundsWithPayableVolume: Int,
                                 val refundsFees: Int,
                                 val chargesWithoutPayableVolume: Int,
                                 val refundsWithoutPayableVolume: Int,
                                 val netChargesVolume: Int,
                                 val netTransactionFees: Int)
