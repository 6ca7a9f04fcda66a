/*
 * Holds the send-receipt screen state; hasEmailAddress is recomputed from emailAddress whenever a
 * copy is constructed.
 */
package com.telvarix.android.core.presentation.sendreceipt

import com.telvarix.android.core.presentation.common.Message

data class SendReceiptUiState(
    val emailAddress: String = "",
    val message: Message? = null,
    val sendReceiptCompleted: Boolean = false,
) {
    val hasEmailAddress: Boolean = emailAddress.isNotEmpty()
}
