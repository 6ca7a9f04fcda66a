/*
 * Reports the outcome of an e-money payment; every field except errorCode may be null.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.emoney

data class EmoneyPaymentPatchRequest(
        val thincaDealNumber: String?,
        val initialCardBalance: Int?,
        val finalCardBalance: Int?,
        val cardNumber: String?,
        val sprwid: String?,
        val errorCode: String,
        val approvalCode: String?
)
