package com.telvarix.android.core.transaction.data

/**
 * Data making up a transaction consisting of the TLV data,
 * an indication of whether a signature is required or not, and
 * the transaction request.
 *
 * Construct a new transaction data object using one of the "of"
 * methods to ensure validity of the data.
 */
data class TransactionData internal constructor(
    val request: TransactionRequest,
    val tlvData: ByteArray,
    val requireSignature: Boolean
) {

    // Compares the TLV data by content rather than by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TransactionData

        if (request != other.request) return false
        if (!tlvData.contentEquals(other.tlvData)) return false
        return requireSignature == other.requireSignature
    }

    /**
     * Hashes the TLV bytes by content to stay consistent with equals; equal data must give equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = request.hashCode()
        result = 31 * result + tlvData.contentHashCode()
        result = 31 * result + requireSignature.hashCode()
        return result
    }

    /**
     * Each factory stores the given array as is, without copying, so later writes to it change
     * this object's equality and hash.
     */
    companion object TransactionDataFactory {

        /**
         * Generates transaction data from ARQC cryptogram data.
         */
        @JvmStatic
        fun ofArqc(
            arqcData: ByteArray,
            requireSignature: Boolean
        ) = TransactionData(
            request = TransactionRequest.ARQC,
            tlvData = arqcData,
            requireSignature = requireSignature
        )

        /**
         * Generates transaction data from Magstripe data.
         */
        @JvmStatic
        fun ofMagstripe(
            magstripeData: ByteArray
        ) = TransactionData(
            request = TransactionRequest.MAGSTRIPE,
            tlvData = magstripeData,
            requireSignature = true
        )

        /**
         * Failure data never requires a signature, whatever the bytes hold.
         */
        @JvmStatic
        fun ofFail(
            accData: ByteArray
        ) = TransactionData(
            request = TransactionRequest.FAIL,
            tlvData = accData,
            requireSignature = false
        )
    }
}
