/*
 * Download failure that carries integer status and reason codes alongside its message.
 */
package com.telvarix.android.core.exception

class TelvarixDownloadException(message: String, val status: Int, val reason: Int) :
    TelvarixException(message)
