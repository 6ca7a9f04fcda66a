/*
 * Adds an EmoneyClient helper that queries payments with one status across both the transport and
 * ID brands.
 */
package com.telvarix.android.core.infrastructure.api.client

import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.infrastructure.api.dto.response.emoney.QueriedEmoneyPaymentsResponse

suspend fun EmoneyClient.queryEmoneyPaymentsByStatus(
    status: EmoneyPayments.Status
): QueriedEmoneyPaymentsResponse {
    // brand is sent as one query parameter made of the TRANSPORT tag, a comma, then the ID tag,
    // and status is sent as the status's tag.
    return getEmoneyPayments(status.tag, EmoneyBrand.TRANSPORT.tag + "," + EmoneyBrand.ID.tag)
}
