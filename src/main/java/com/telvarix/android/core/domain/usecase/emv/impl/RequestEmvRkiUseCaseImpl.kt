package com.telvarix.android.core.domain.usecase.emv.impl

import android.util.Base64
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.emv.EmvRepository
import com.telvarix.android.core.domain.usecase.emv.RequestEmvRkiUseCase
import com.telvarix.android.core.infrastructure.api.dto.request.emv.EmvRkiRequest
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import com.google.gson.JsonObject
import javax.inject.Inject

/**
 * EMV Encryption Key refresh request on the EMV Terminal.
 *
 * @param emvRepository Repository for sending EMV information to the backend.
 * @param useCaseHandler Handler that runs the use case body.
 */
class RequestEmvRkiUseCaseImpl @Inject constructor(
    private val emvRepository: EmvRepository,
    private val useCaseHandler: UseCaseHandler,
) : RequestEmvRkiUseCase {

    /**
     * Request an encryption key refresh from the backend.
     *
     * @param manufacturer Terminal manufacturer
     * @param model Terminal model
     * @param serial Terminal serial number
     * @param bdkIndex BDK to use for encryption verification
     * @param productSigningCertificate Product signing certificate from `rkiGetRegsiterData` BBPOS call
     * @param terminalCertificate Terminal public key certificate from `rkiGetRegsiterData` BBPOS call
     * @param keyLoadingCertificate Signature from `rkiGetRegsiterData` BBPOS call
     * @param suggestedIksn Initial KSN to use, typically `this.bdkIndex` from `getTerminalSettings` BBPOS call
     */
    override suspend fun requestRki(
        manufacturer: String,
        model: String,
        serial: String,
        bdkIndex: Int,
        productSigningCertificate: ByteArray,
        terminalCertificate: ByteArray,
        keyLoadingCertificate: ByteArray,
        suggestedIksn: ByteArray
    ): Result<JsonObject> =
        useCaseHandler.handleApiResult(this) {
            // The Data arguments are positional, and the last four are all Strings. Reordering the
            // constructor parameters would swap fields with no compile error. NO_WRAP keeps each
            // Base64 value on one line. For example, 3 bytes become 4 characters.
            val request = EmvRkiRequest(
                manufacturer,
                model,
                serial,
                EmvRkiRequest.Data(
                    bdkIndex,
                    Base64.encodeToString(productSigningCertificate, Base64.NO_WRAP),
                    Base64.encodeToString(terminalCertificate, Base64.NO_WRAP),
                    Base64.encodeToString(keyLoadingCertificate, Base64.NO_WRAP),
                    Base64.encodeToString(suggestedIksn, Base64.NO_WRAP)
                )
            )
            // The backend response is returned as a JsonObject without being inspected.
            val response = emvRepository.rki(request)
            Result.success(response)
        }
}
