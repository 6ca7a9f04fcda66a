package com.telvarix.android.core.domain.model.transaction

/**
 * The server's answer to a decide request: Base64 data to feed back to the terminal.
 */
data class DecideResult(val response: String)
