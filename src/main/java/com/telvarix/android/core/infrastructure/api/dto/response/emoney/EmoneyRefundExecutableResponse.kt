/*
 * Carries the API's answer on whether an e-money refund can be executed.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.emoney

data class EmoneyRefundExecutableResponse(
    val isExecutable: Boolean
)
