/*
 * Sends a dialog button press to the callback stored on the message it came from, chosen by the
 * message's subtype and the pressed button. Single-button messages react only to POSITIVE,
 * confirmation messages to POSITIVE and NEGATIVE, and custom messages to all three buttons.
 */
package com.telvarix.android.core.presentation.common

interface MessageActionListener : MessageDialog.Listener {
    override fun doAction(message: Message2, buttonType: MessageDialog.ButtonType) {
        when (message) {
            is Message2.InformationMessage -> {
                // Other button types are ignored here, and a null buttonAction makes the press do
                // nothing.
                if (buttonType == MessageDialog.ButtonType.POSITIVE) {
                    message.buttonAction?.invoke()
                }
            }

            is Message2.ConfirmationMessage -> {
                // NEUTRAL falls into the empty else branch, so it does nothing for a confirmation
                // message.
                when (buttonType) {
                    MessageDialog.ButtonType.POSITIVE -> {
                        message.positiveButtonAction?.invoke()
                    }

                    MessageDialog.ButtonType.NEGATIVE -> {
                        message.negativeButtonAction?.invoke()
                    }

                    else -> {}
                }
            }

            is Message2.EmoneyButtonMessage -> {
                if (buttonType == MessageDialog.ButtonType.POSITIVE) {
                    message.buttonAction?.invoke()
                }
            }

            is Message2.CustomMessage -> {
                when (buttonType) {
                    MessageDialog.ButtonType.POSITIVE -> {
                        message.positiveButtonAction?.invoke()
                    }

                    MessageDialog.ButtonType.NEGATIVE -> {
                        message.negativeButtonAction?.invoke()
                    }

                    MessageDialog.ButtonType.NEUTRAL -> {
                        message.neutralButtonAction?.invoke()
                    }
                }
            }

            is Message2.ProcessingMessage -> Unit
        }
    }
}
