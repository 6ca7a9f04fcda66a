/*
 * Holds an email address, thincaDealNumber and executedAt string, all as non-null strings.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.transaction

data class SendRefundAlarmReceiptRequest(
    val email: String,
    val thincaDealNumber: String,
    val executedAt: String
)
