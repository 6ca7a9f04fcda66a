/*
 * Wraps an AmountLimitationState for the QR code panel, copying its blocking flag once and
 * delegating the message to it.
 */
package com.telvarix.android.core.presentation.checkout

import android.content.Context

data class QRCodePaymentPanelState(
    val amountLimitationState: AmountLimitationState
) {
    val blocking = amountLimitationState.blocking

    fun getMessage(context: Context): String? {
        return amountLimitationState.getMessage(context)
    }
}
