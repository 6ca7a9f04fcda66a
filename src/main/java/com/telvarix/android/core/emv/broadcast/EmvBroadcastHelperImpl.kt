/*
 * Sends intents through the shared broadcast manager; sendError wraps an error type in an intent
 * before sending it.
 */
package com.telvarix.android.core.emv.broadcast

import android.content.Intent
import com.telvarix.android.core.factory.BroadcastManagerHolder
import javax.inject.Inject

class EmvBroadcastHelperImpl @Inject constructor() : EmvBroadcastHelper {

    override fun sendIntent(intent: Intent) {
        BroadcastManagerHolder.instance.send(intent)
    }

    override fun sendError(errorType: EmvBroadcast.ErrorType) {
        // Goes through sendIntent, so any change to how intents are sent also applies to error
        // broadcasts.
        Intent("com.telvarix.core.emv.error")
            .putExtra("com.telvarix.core.emv.extra.error_type", errorType)
            .also {
                sendIntent(it)
            }
    }
}
