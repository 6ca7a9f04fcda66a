/*
 * Models the outcome of one P2PE setup step as a sealed hierarchy, where each case carries the
 * fields that step reports, and turns any case into a one-line log string. Every case exposes sw2.
 * Most cases take it directly, SubmitForRki derives it from statusCode, and NoActiveStep and
 * ReadP2PEFileIsEmpty always report null. describe() matches exhaustively over all cases, so
 * adding a case requires a new branch there.
 */
package com.telvarix.android.core.emv.processor

import com.telvarix.android.core.domain.model.error.Error

sealed class P2peStepResult {
    /**
     * sw2 is computed from statusCode instead of being stored, so the two values can never
     * disagree.
     */
    data class SubmitForRki(val error: Error, val statusCode: Int?) : P2peStepResult() {
        override val sw2: Int? get() = statusCode
    }
    data class InitialiseP2PE(override val sw2: Int?) : P2peStepResult()
    data class CheckP2PEStatus(val detail: String? = null, override val sw2: Int? = null) : P2peStepResult()
    data object NoActiveStep : P2peStepResult() {
        override val sw2: Int? get() = null
    }
    data class ReadP2PEFileIsEmpty(val emptyFileNames: Set<String>) : P2peStepResult() {
        override val sw2: Int? get() = null
    }
    data class ReadP2PEFile(val detail: String? = null, override val sw2: Int? = null) : P2peStepResult()
    data class TransferP2PEFile(val detail: String? = null, override val sw2: Int? = null) : P2peStepResult()
    data class ImportP2PEFile(override val sw2: Int?) : P2peStepResult()
    data class ProcessRkiResponse(val detail: String? = null, override val sw2: Int? = null) : P2peStepResult()

    /** Status word 2 of the failed step, or the HTTP status code for [SubmitForRki]. */
    abstract val sw2: Int?

    fun describe(): String = when (this) {
        is P2peStepResult.CheckP2PEStatus -> {
            var s = "checkP2PEStatus: ${detail ?: "no detail"}"
            // The hex has no padding or prefix case: an sw2 of 106 prints as (sw2=0x6a), and an
            // sw2 of 0 prints as (sw2=0x0).
            if (sw2 != null) s += " (sw2=0x${sw2!!.toString(16)})"
            s
        }
        is P2peStepResult.ImportP2PEFile ->
            "importP2PEFile: sw2=${sw2?.let { "0x" + it.toString(16) } ?: "null"}"

        is P2peStepResult.InitialiseP2PE ->
            "initialiseP2PE: sw2=${sw2?.let { "0x" + it.toString(16) } ?: "null"}"

        /**
         * NoActiveStep is a singleton object, so it matches by equality without an is check.
         */
        P2peStepResult.NoActiveStep ->
            "noActiveStep"

        is P2peStepResult.ProcessRkiResponse -> {
            var s = "processRkiResponse: ${detail ?: "no detail"}"
            if (sw2 != null) s += " (sw2=0x${sw2!!.toString(16)})"
            s
        }

        is P2peStepResult.ReadP2PEFile -> {
            var s = "readP2PEFile: ${detail ?: "no detail"}"
            if (sw2 != null) s += " (sw2=0x${sw2!!.toString(16)})"
            s
        }

        is P2peStepResult.ReadP2PEFileIsEmpty ->
            "readP2PEFileIsEmpty: ${emptyFileNames.joinToString()}"

        is P2peStepResult.SubmitForRki -> {
            var s = "submitForRki: code=${error.code ?: "null"}, title=${error.messageTitle ?: "null"}, detail=${error.messageBody ?: "null"}"
            // Unlike the sw2 branches, statusCode prints in decimal: 404 gives (statusCode=404).
            if (statusCode != null) s += " (statusCode=$statusCode)"
            s
        }

        is P2peStepResult.TransferP2PEFile -> {
            var s = "transferP2PEFile: ${detail ?: "no detail"}"
            if (sw2 != null) s += " (sw2=0x${sw2!!.toString(16)})"
            s
        }
    }
}
