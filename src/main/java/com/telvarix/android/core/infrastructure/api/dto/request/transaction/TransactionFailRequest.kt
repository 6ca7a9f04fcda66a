/*
 * Wraps AAC bytes as a Base64 string for a failed transaction. create() checks and encodes raw
 * bytes, while the public constructor takes a string as is.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.transaction

import android.util.Base64

import com.telvarix.android.core.exception.TelvarixIllegalArgumentException

import java.util.Objects

data class TransactionFailRequest(val aacData: String) {

    companion object {

        fun create(aacData: ByteArray): TransactionFailRequest {
            // An empty array is rejected before encoding, so create() never yields an empty
            // aacData.
            if (aacData.isEmpty()) {
                throw TelvarixIllegalArgumentException("AAC data is empty.")
            }
            return TransactionFailRequest(
                Objects.requireNonNull(Base64.encodeToString(aacData, Base64.DEFAULT))
            )
        }

    }

}
