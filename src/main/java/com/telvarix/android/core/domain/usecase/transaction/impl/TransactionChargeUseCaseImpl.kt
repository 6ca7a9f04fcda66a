/*
 * Charges a transaction, sending a signed request when a signature file path is given and an
 * unsigned one otherwise, then deletes that signature file. Each call to uploadSignature records
 * the transaction identifier and whether it was signed, and isSignatureRequired later reads that
 * back. Terminal details are held as mutable state, but only the model can be assigned directly;
 * the OS and MPI versions change only through their setter methods.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import android.content.Context

import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.TransactionCharge
import com.telvarix.android.core.domain.model.transaction.TransactionProcessRepository
import com.telvarix.android.core.domain.usecase.transaction.UploadSignatureUseCase
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.CreditCardTransactionChargeRequest
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import com.telvarix.android.core.utils.Logger2

import java.io.File

import javax.inject.Inject

class TransactionChargeUseCaseImpl @Inject constructor(
    @ForApplication private val context: Context,
    private val repository: TransactionProcessRepository,
    private val useCaseHandler: UseCaseHandler,
) : UploadSignatureUseCase {
    override var terminalModel: String? = null
    override var terminalOsVersion: String? = null
        private set
    override var terminalMpiVersion: String? = null
        private set

    override var transactionIdentifier: String? = null
        private set
    /**
     * This is null until uploadSignature or setSigned runs, so isSignatureRequired returns null
     * before any charge is attempted.
     */
    private var signed: Boolean? = null

    override fun setTransactionIdentifier(transactionIdentifier: String?) {
        this.transactionIdentifier = transactionIdentifier
    }

    override fun setTerminalOsVersion(osVersion: String?) {
        this.terminalOsVersion = osVersion
    }

    override fun setTerminalMpiVersion(mpiVersion: String?) {
        this.terminalMpiVersion = mpiVersion
    }

    override val isSignatureRequired: Boolean? get() = this.signed

    fun setSigned(signed: Boolean?) {
        this.signed = signed
    }

    override suspend fun uploadSignature(
        transactionIdentifier: String,
        shopIdentifier: String,
        signaturePath: String?
    )
        : Result<TransactionCharge> =
        useCaseHandler.handleApiResult(this) {
            // These are set before the request is built, so the stored identifier and signed flag
            // describe this attempt even if the charge call throws.
            setTransactionIdentifier(transactionIdentifier)
            setSigned(signaturePath != null)

            val request =
                if (signaturePath != null) {
                    CreditCardTransactionChargeRequest.signed(
                        context,
                        signaturePath
                    )
                } else {
                    CreditCardTransactionChargeRequest.unsigned()
                }
            // Deletion runs only after charge returns; if the charge throws, the signature file
            // stays on disk. A failed delete is only logged and does not change the result.
            Result.success(repository.charge(transactionIdentifier, request).also {
                // Once the upload is finished, we delete the file
                signaturePath?.let {
                    val file = File(it)
                    if (!file.delete()) {
                        Logger2.logDebug("Failed to delete file " + file.name + ".")
                    }
                }
            })
        }
}
