package com.telvarix.android.core.infrastructure.api.dto.response.emoney

/**
 * Query result wrapper; each payment converts through its own toModel.
 */
internal class QueriedEmoneyPaymentsResponse(val payments: List<EmoneyPaymentsResponse>)
