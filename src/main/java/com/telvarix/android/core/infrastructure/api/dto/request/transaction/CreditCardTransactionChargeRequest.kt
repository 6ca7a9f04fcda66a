/*
 * Builds a card charge request that carries either no signature or a Base64 signature image read
 * from a file path. signed() encodes and checks the file before the private constructor stores it,
 * while unsigned() leaves signature null.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.transaction

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import com.telvarix.android.core.Configuration
import com.telvarix.android.core.exception.TelvarixIllegalArgumentException
import com.telvarix.android.core.exception.TelvarixIllegalStateException
import com.telvarix.android.core.utils.BitmapUtils

class CreditCardTransactionChargeRequest private constructor(val signature: String? = null) : TransactionChargeRequest () {

    companion object {

        private const val BASE_64_PNG_PREFIX = "iVBORw"

        private fun createEncodedPngData(context: Context, path: String): String {
            // The limit is 256 shl 10 = 262144 bytes, or 1024 shl 10 = 1048576 bytes when
            // Configuration.isFlex() is true.
            val maxByteCount = if (Configuration.isFlex()) ImageSize.MAX_SIGNATURE_IMAGE_BYTE_COUNT_FOR_FLEX else ImageSize.MAX_SIGNATURE_IMAGE_BYTE_COUNT
            val imageUri = Uri.parse("file://$path")
            val base64EncodingData =
                BitmapUtils.encodeToBase64(context, imageUri, Bitmap.CompressFormat.PNG, maxByteCount)
                    ?: throw TelvarixIllegalStateException("Signature not found at location $path.")
            validateBase64EncodedPngData(base64EncodingData)
            return base64EncodingData
        }

        private fun validateBase64EncodedPngData(data: String?) {
            // Rejects strings of six or fewer characters and any that do not start with the prefix
            // constant.
            if (data != null && (data.length <= 6 || !data.startsWith(BASE_64_PNG_PREFIX))) {
                throw TelvarixIllegalArgumentException("Invalid signature.")
            }
        }

        @JvmStatic
        fun signed(
            context: Context,
            path: String
        ) = CreditCardTransactionChargeRequest(createEncodedPngData(context, path))

        @JvmStatic
        fun unsigned() = CreditCardTransactionChargeRequest()
    }

}
