package com.telvarix.android.core.transaction.data

/**
 * What the TLV data of a [TransactionData] is for.
 */
enum class TransactionRequest {
    ARQC,
    MAGSTRIPE,
    FAIL
}
