package com.telvarix.android.storespaymentssdk

/**
 * Errors reach the caller through onFailure as a PrinterDockError, not as thrown exceptions.
 */
interface PrinterDockCallback<T> {
    /**
     * The query succeeded.
     * @param result The queried result
     */
    fun onSuccess(result: T)

    /**
     * The query failed.
     * @param error The error of the action
     */
    fun onFailure(error: PrinterDockError)
}
