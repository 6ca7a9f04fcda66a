package com.telvarix.android.core.domain.usecase.transaction

import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.Location
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransientLineItem
import com.telvarix.android.core.domain.usecase.UseCase
import com.telvarix.android.core.emv.response.result.ContactlessTransactionCardMode

interface CreateTransactionUseCase : UseCase {

    /**
     * cardMode is the only optional input, and the credit-card implementation forwards null as-is.
     * Terminal model and serial are null when no terminal is known.
     */
    suspend fun createTransaction(
        location: Location,
        lineItems: List<TransientLineItem>,
        financingType: FinancingType,
        cardMode: ContactlessTransactionCardMode?,
        terminalModel: String?,
        terminalSerial: String?,
    ): Result<Transaction>
}
