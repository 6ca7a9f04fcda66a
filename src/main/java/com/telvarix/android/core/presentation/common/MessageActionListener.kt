package com.telvarix.android.core.presentation.common

internal interface MessageActionListener : MessageDialog.Listener {
    /**
     * Routes a dialog button tap to the matching action on the message. Actions are nullable, so a
     * button without one does nothing, and ProcessingMessage ignores every tap.
     */
    override fun Message2.doAction(buttonType: MessageDialog.ButtonType) {
        when (this) {
            is Message2.InformationMessage -> {
                // Information and e-money messages react only to the positive button.
                if (buttonType == MessageDialog.ButtonType.POSITIVE) {
                    this.buttonAction?.invoke()
                }
            }

            is Message2.ConfirmationMessage -> {
                // A neutral tap is ignored here; only CustomMessage handles all three buttons.
                when (buttonType) {
                    MessageDialog.ButtonType.POSITIVE -> {
                        this.positiveButtonAction?.invoke()
                    }

                    MessageDialog.ButtonType.NEGATIVE -> {
                        this.negativeButtonAction?.invoke()
                    }

                    else -> {}
                }
            }

            is Message2.EmoneyButtonMessage -> {
                if (buttonType == MessageDialog.ButtonType.POSITIVE) {
                    this.buttonAction?.invoke()
                }
            }

            is Message2.CustomMessage -> {
                when (buttonType) {
                    MessageDialog.ButtonType.POSITIVE -> {
                        this.positiveButtonAction?.invoke()
                    }

                    MessageDialog.ButtonType.NEGATIVE -> {
                        this.negativeButtonAction?.invoke()
                    }

                    MessageDialog.ButtonType.NEUTRAL -> {
                        this.neutralButtonAction?.invoke()
                    }
                }
            }

            is Message2.ProcessingMessage -> Unit
        }
    }
}
