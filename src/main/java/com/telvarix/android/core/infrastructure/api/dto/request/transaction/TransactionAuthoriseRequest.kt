/*
 * Pairs Base64-encoded bytes with an authorizeType string. The private constructor leaves the
 * three nested subclasses as the only kinds, fixing the type to "arqc", "tc" or "magstripe".
 */
package com.telvarix.android.core.infrastructure.api.dto.request.transaction

sealed class TransactionAuthoriseRequest private constructor(
    val data: String,
    val authorizeType: String
) {

    class WithARQC(data: ByteArray) : TransactionAuthoriseRequest(data.encode(), "arqc")

    class WithTC(data: ByteArray) : TransactionAuthoriseRequest(data.encode(), "tc")

    class WithMagstripe(data: ByteArray) : TransactionAuthoriseRequest(data.encode(), "magstripe")

}
