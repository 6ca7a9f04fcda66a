package com.telvarix.android.core.domain.usecase.emv

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.UseCase
import com.google.gson.JsonObject

/**
 * Handling EMV Encryption Key refresh requests on the EMV Terminal.
 */
interface RequestEmvRkiUseCase : UseCase {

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
    suspend fun requestRki(
        manufacturer: String,
        model: String,
        serial: String,
        bdkIndex: Int,
        productSigningCertificate: ByteArray,
        terminalCertificate: ByteArray,
        keyLoadingCertificate: ByteArray,
        suggestedIksn: ByteArray
    ): Result<JsonObject>
}
