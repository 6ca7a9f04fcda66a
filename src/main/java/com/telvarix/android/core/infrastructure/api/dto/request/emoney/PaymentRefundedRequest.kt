/*
 * Carries the deal number and approval code for a refund; both may be null.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.emoney

data class PaymentRefundedRequest(
    val thincaDealNumber: String?,
    val approvalCode: String?
)
