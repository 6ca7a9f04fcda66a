/*
 * Turns a post-transaction response into a domain `Transaction`, adding the terminal serial and
 * model that the caller supplies separately from the response.
 */
package com.telvarix.android.core.infrastructure.repository.transaction

import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.emv.EmvDeviceModel
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.PostTransactionResponse

/**
 * `requireNotNull` throws `IllegalArgumentException` when `identifier` or `paymentMethod` is null.
 * The bare `null` arguments fill constructor parameters by position, so their order must match the
 * constructor. In `memo`, line-item memos are joined with "、" and a null memo becomes empty: memos
 * "A", null, "B" give "A、、B". A null `lineItems` gives a null memo.
 */
fun PostTransactionResponse.toTransaction(terminalSerial: String?, terminalModel: String?) = Transaction(
    identifier = requireNotNull(identifier),
    paymentMethod = requireNotNull(paymentMethod),
    latitude = latitude,
    longitude = longitude,
    null,
    amount = amount,
    createdAt = createdAt,
    updatedAt = updatedAt,
    null,
    null,
    null,
    financingType = financingType,
    numberOfInstallments = numberOfInstallments,
    null,
    null,
    null,
    null,
    null,
    null,
    null,
    null,
    memo = lineItems?.joinToString(separator = "、") { it.memo ?: "" },
    terminalSerial = terminalSerial,
    terminalModel = EmvDeviceModel.from(terminalModel)
)
