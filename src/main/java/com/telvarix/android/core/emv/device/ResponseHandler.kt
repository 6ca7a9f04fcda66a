package com.telvarix.android.core.emv.device

import com.telvarix.android.core.emv.response.EmvResponse

/**
 * Receives the solicited response to one command. [label] names the command in diagnostics.
 * After [cancel] the response is dropped.
 */
class ResponseHandler(
    val label: String,
    private val callback: (EmvResponse) -> Unit
) {
    @Volatile
    private var cancelled = false

    fun deliver(response: EmvResponse) {
        if (!cancelled) callback(response)
    }

    fun cancel() {
        cancelled = true
    }
}
