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
    fun isConnected(): Boolean

    /**
     * Print a string of data
     * This method suspends the execution until printing operation is finished
     * @param context the operation context
     * @param data the data template to print
     */
    suspend fun print(context: Context, data: String): PrintResult

}
