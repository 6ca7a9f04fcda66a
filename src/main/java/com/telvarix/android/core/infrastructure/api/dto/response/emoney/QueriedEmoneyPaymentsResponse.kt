/*
 * Wraps the list of e-money payment records returned by a payment query.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.emoney

class QueriedEmoneyPaymentsResponse(val payments: List<EmoneyPaymentsResponse>)
