/*
 * Interface for sending broadcast intents and typed EMV error broadcasts.
 */
package com.telvarix.android.core.emv.broadcast

import android.content.Intent

interface EmvBroadcastHelper {

    fun sendIntent(intent: Intent)
    fun sendError(errorType: EmvBroadcast.ErrorType)
}
