/*
 * Turns a failed connection into a dialog message. A null error gives a retry prompt, a
 * serial-number or maintenance error gives a close-only notice, and any other error offers both
 * retry and close.
 */
package com.telvarix.android.core.presentation.common

import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.service.isMaintenance

object ErrorMessageFactory {
    internal fun createErrorMessage(
        id: String,
        error: Error?,
        requestFlexReconnect: () -> Unit,
        screenClose: () -> Unit
    ): Message2 = when {
        // With no Error there is no server text to show, so fixed initialization-error strings are
        // used and the single button retries.
        error == null -> {
            Message2.InformationMessage(
                id,
                MessageIcon.default,
                UiText.Res(R.string.cy__error_title_flex_initialization_error),
                MessageText.ResourceText(R.string.cy__error_msg_flex_initialization_error),
                R.string.cy__label_retry,
                buttonAction = requestFlexReconnect
            )
        }
        isInvalidSerialNumberError(error) || error.isMaintenance() -> {
            Message2.MessageFactory.createInformationMessageFromError(
                error, id, R.string.cy__label_close, screenClose
            )
        }
        else -> {
            Message2.MessageFactory.createConfirmationMessage(
                error, id,
                StringResource.ResId(R.string.cy__label_retry), requestFlexReconnect,
                StringResource.ResId(R.string.cy__label_close), screenClose
            )
        }
    }

    /**
     * The code must match this string exactly; any other code falls through to the retry-or-close
     * branch.
     */
    private fun isInvalidSerialNumberError(error: Error): Boolean =
        error.code == "emv.invalid_terminal_serial_number"
}
