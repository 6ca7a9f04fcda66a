package com.telvarix.android.core.domain.usecase.transaction

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.TransactionCharge
import com.telvarix.android.core.domain.usecase.UseCase

interface UploadSignatureUseCase : UseCase {

    val terminalModel: String?
    val terminalMpiVersion: String?
    val terminalOsVersion: String?
    /**
     * Unlike the other terminal fields, the serial is writable.
     */
    val terminalSerial: String?

    fun setTerminalSerial(terminalSerial: String?)

    fun setSignaturePath(path: String?)

    fun setTransactionIdentifier(identifier: String?)

    /**
     * Nullable, so callers must handle a third state besides required and not required.
     */
    val isSignatureRequired: Boolean?

    suspend fun uploadSignature(
        transactionIdentifier: String,
        shopIdentifier: String,
        signaturePath: String?
    ): Result<TransactionCharge>

}
