/*
 * Carries abort data as a string. The secondary constructor Base64-encodes raw bytes with DEFAULT
 * flags, which insert line breaks.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.transaction

import android.util.Base64

data class TransactionAbortRequest(val data: String) {

    constructor(byteData: ByteArray) : this(Base64.encodeToString(byteData, Base64.DEFAULT))

}
