package com.telvarix.android.storespaymentssdk

/**
 * Both methods pass back the requested identifier so each result can be matched to its request.
 */
interface TransactionLoadCallback {

    /**
     * Called if the STORES Payments SDK could load the transaction details with
     * the given identifier.
     */
    fun onTelvarixTransactionLoaded(
        transactionIdentifier: String,
        transactionHolder: TransactionHolder
    )

    /**
     * Called if the STORES Payments SDK could not load the transaction details with
     * the given identifier.
     */
    fun onTelvarixTransactionLoadFailed(
        transactionIdentifier: String,
        error: TransactionLoadError
    )
}
