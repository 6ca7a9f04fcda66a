/*
 * Holds immutable screen state whose defaults describe a screen with no status, events, message or
 * precondition error, outside sandbox mode.
 */
package com.telvarix.android.core.presentation.qrcode

import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.viewmodel.Resource

public data class QRCodePaymentUiState(
    val status: Resource<PaymentStatus>? = null,
    val events: List<PaymentEvent> = emptyList(),
    val message: Message2? = null,
    val preconditionError: PreconditionError? = null,
    val isSandBox: Boolean = false
)
