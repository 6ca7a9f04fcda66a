package com.telvarix.android.core.printer.service

import android.content.Context

/**
 * Generic Printer Specification
 */
interface PrinterDriver {

    /**
     * Returns whether a printer is currently connected
     * @return true or false depending on the current connection status
     */
    val isConnected: Boolean

    /** Name shown to the user and used in analytics. */
    val displayName: String

    /**
     * Print a string of data
     * This method suspends the execution until printing operation is finished
     * @param context the operation context
     * @param data the data template to print
     */
    suspend fun print(context: Context, data: String): PrintResult

    /**
     * Print a receipt, first doing any preparation the printer needs (such as reading its paper
     * width); by default the same as [print].
     */
    suspend fun printReceipt(context: Context, data: String): PrintResult = print(context, data)

}
