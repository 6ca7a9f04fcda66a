/*
 * Declares signature upload for a transaction together with terminal details and a transaction
 * identifier kept as properties; terminalModel is a public var, while the other three are
 * read-only and change only through their setters.
 */
package com.telvarix.android.core.domain.usecase.transaction

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.TransactionCharge
import com.telvarix.android.core.domain.usecase.UseCase

interface UploadSignatureUseCase : UseCase {

    var terminalModel: String?
    val terminalMpiVersion: String?
    val terminalOsVersion: String?
    val transactionIdentifier: String?

    fun setTerminalOsVersion(osVersion: String?)

    fun setTerminalMpiVersion(mpiVersion: String?)

    fun setTransactionIdentifier(identifier: String?)

    /**
     * Nullable, so callers must handle a third state besides true and false.
     */
    val isSignatureRequired: Boolean?

    suspend fun uploadSignature(
        transactionIdentifier: String,
        shopIdentifier: String,
        signaturePath: String?
    ): Result<TransactionCharge>

}
