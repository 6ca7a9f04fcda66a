package com.telvarix.android.core.presentation.common

import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.service.isMaintenance

/**
 * Represents various types of messages that may be presented to the user in the application.
 * Messages can cover information, errors, confirmations, or processing states.
 */
sealed interface Message2 {
    /**
     * The factories set this from System.nanoTime() when the caller passes a null id. Pass an
     * explicit id when the same message must be recognised again later.
     */
    val id: String
    /**
     * This is true only when at least one button callback is set. A button with a label but no
     * callback does not count.
     */
    val hasActions: Boolean

    /**
     * Represents an information message dialog.
     * This type of message provides general information to the user.
     *
     * @property id The unique identifier for the information message.
     * @property icon The optional icon to display with the information message.
     * @property title The title of the information message.
     * @property detail The detailed message content.
     * @property buttonTitleId The resource id of the title of the button in the message dialog.
     * @property buttonStyle The style of the button.
     * @property buttonAction The action triggered when the button is clicked.
     */
    @ConsistentCopyVisibility
    data class InformationMessage internal constructor(
        override val id: String,
        val icon: MessageIcon?,
        val title: UiText,
        val detail: MessageText,
        val buttonTitleId: Int?,
        val buttonStyle: MessageButtonStyle = MessageButtonStyle.NEUTRAL,
        val buttonAction: (() -> Unit)? = null
    ) : Message2 {
        /**
         * The default OK label from createInformationMessage still gives a visible button, but
         * without buttonAction this stays false.
         */
        override val hasActions: Boolean
            get() = buttonAction != null
    }

    /**
     * Represents an emoney button message dialog.
     */
    @ConsistentCopyVisibility
    data class EmoneyButtonMessage internal constructor(
        override val id: String,
        val title: UiText,
        val detail: MessageText,
        val buttonId: Int,
        val buttonTitle: String,
        val buttonAction: (() -> Unit)? = null,
        val buttonStyle: MessageButtonStyle = MessageButtonStyle.NEUTRAL
    ) : Message2 {
        override val hasActions: Boolean
            get() = buttonAction != null
    }

    /**
     * Represents a confirmation dialog message.
     * This type of message has positive and negative buttons to confirm or decline an action.
     *
     * @property id Unique identifier for the confirmation message.
     * @property icon The icon associated with the confirmation message.
     * @property title The title displayed in the confirmation message.
     * @property detail The detailed message content providing additional information to the user.
     * @property positiveLabel Label for the positive button.
     * @property positiveButtonStyle Style configuration for the positive button.
     * @property positiveButtonAction Action triggered when the positive button is clicked.
     * @property negativeLabel Label for the negative button.
     * @property negativeButtonStyle Style configuration for the negative button.
     * @property negativeButtonAction Action triggered when the negative button is clicked.
     * @property navigationButtonStyle Style configuration for the navigation button.
     * @property navigationButtonAction Action triggered when the navigation button is clicked.
     */
    @ConsistentCopyVisibility
    data class ConfirmationMessage internal constructor(
        override val id: String,
        val icon: MessageIcon?,
        val title: UiText,
        val detail: MessageText,
        val isDestructive: Boolean = false,
        val positiveLabel: StringResource,
        val positiveButtonStyle: MessageButtonStyle = MessageButtonStyle.NEUTRAL,
        val positiveButtonAction: (() -> Unit)? = null,
        val negativeLabel: StringResource,
        val negativeButtonStyle: MessageButtonStyle = MessageButtonStyle.NEUTRAL,
        val negativeButtonAction: (() -> Unit)? = null,
        val navigationButtonStyle: NavigationButtonStyle = NavigationButtonStyle.none(),
        val navigationButtonAction: (() -> Unit)? = null,
    ) : Message2 {
        /**
         * The navigation button action is left out on purpose. A message whose only callback is
         * navigationButtonAction reports no actions.
         */
        override val hasActions: Boolean
            get() = positiveButtonAction != null || negativeButtonAction != null
    }

    /**
     * Represents a processing message dialog.
     */
    @ConsistentCopyVisibility
    data class ProcessingMessage internal constructor(
        override val id: String,
        val icon: MessageIcon? = null,
        val title: UiText,
        val detail: MessageText? = null,
        val buttonTitleId: Int? = null,
        val buttonStyle: MessageButtonStyle = MessageButtonStyle.NEUTRAL,
        val buttonAction: (() -> Unit)? = null,
    ) : Message2 {
        /**
         * Detail and button title default to null here, so a processing message can have just an
         * id and a title.
         */
        override val hasActions: Boolean
            get() = buttonAction != null
    }

    /**
     * Represents a custom message object.
     */
    @ConsistentCopyVisibility
    data class CustomMessage internal constructor(
        override val id: String,
        val icon: MessageIcon?,
        val title: UiText,
        val detail: MessageText,
        val positiveLabel: StringResource,
        val positiveButtonAction: (() -> Unit)? = null,
        val negativeLabel: StringResource,
        val negativeButtonAction: (() -> Unit)? = null,
        val neutralLabel: StringResource,
        val neutralButtonAction: (() -> Unit)? = null,
        val isDestructive: Boolean = false,
        val isCancellable: Boolean = false,
    ) : Message2 {
        /**
         * All three callbacks count here, including the neutral one, unlike ConfirmationMessage,
         * which ignores its third button.
         */
        override val hasActions: Boolean
            get() = positiveButtonAction != null || negativeButtonAction != null || neutralButtonAction != null
    }


    companion object MessageFactory {

        /**
         * Creates an [InformationMessage] instance, given the icon, title, and detail.
         *
         * @param id                :ID of the message.
         * @param icon              Icon of the (optional) error icon
         * @param title             Title text
         * @param detail            Message detail
         * @param buttonTitleId     Button label resource id
         * @param buttonAction      Button action.
         * @return An [InformationMessage] instance.
         */
        fun createInformationMessage(
            id: String? = null,
            icon: MessageIcon = MessageIcon.default,
            title: UiText,
            detail: MessageText,
            buttonTitleId: Int = R.string.cy__label_ok,
            buttonAction: (() -> Unit)? = null,
            buttonStyle: MessageButtonStyle = MessageButtonStyle.NEUTRAL
        ) = InformationMessage(
            id = id ?: System.nanoTime().toString(),
            icon = icon,
            title = title,
            detail = detail,
            buttonTitleId = buttonTitleId,
            buttonAction = buttonAction,
            buttonStyle = buttonStyle
        )

        /**
         * Creates an [InformationMessage] instance, given the error, icon, title, and detail.
         *
         * @param error             The error to display the information message for.
         * @param id                :ID of the message.
         * @param buttonTitleId     Button label resource id
         * @param buttonAction      Button action.
         * @param icon              Icon of the (optional) error icon
         * @return An [InformationMessage] instance.
         */
        fun createInformationMessageFromError(
            error: Error,
            id: String? = null,
            buttonTitleId: Int = getDismissButtonLabelId(error),
            buttonAction: (() -> Unit)? = null,
            icon: MessageIcon = MessageIcon.default,
            buttonStyle: MessageButtonStyle? = null
        ): InformationMessage {
            // Title and detail always come from the error and cannot be overridden here. Callers
            // who need custom text should use createInformationMessage directly.
            val (title, detail) = mapErrorToTitleAndDetail(error)
            // The id is forwarded even when it is null, so the id generation in
            // createInformationMessage applies. A null buttonStyle becomes NEUTRAL.
            return createInformationMessage(
                id = id,
                icon = icon,
                title = title,
                detail = detail,
                buttonTitleId = buttonTitleId,
                buttonAction = buttonAction,
                buttonStyle = buttonStyle ?: MessageButtonStyle.NEUTRAL
            )
        }

        /**
         * Maps an [Error] to a pair of [UiText] and [MessageText].
         *
         * @param error The error to map.
         * @return A pair of [UiText] and [MessageText].
         */
        fun mapErrorToTitleAndDetail(error: Error): Pair<UiText, MessageText> {

            // A server-supplied text in either field takes priority over the type mapping. The
            // missing counterpart becomes empty text rather than a resource. For example, a title
            // with a null body shows that title over an empty detail.
            return if (!error.messageTitle.isNullOrEmpty() || !error.messageBody.isNullOrEmpty()) {
                Pair(
                    UiText.Text(error.messageTitle ?: ""),
                    MessageText.PlainText(error.messageBody ?: "")
                )
            } else {

                // Without a message from the error, pick resources by the error type.
                when (error.type) {
                    // No internet connection.
                    "no_network_connection" -> {
                        Pair(
                            UiText.Res(R.string.cy__error_title_no_internet),
                            MessageText.ResourceText(R.string.cy__error_msg_no_internet),
                        )
                    }

                    // Request timed out.
                    "request_timeout" -> {
                        // A timeout reuses the no-internet title and only swaps in its own body
                        // text.
                        Pair(
                            UiText.Res(R.string.cy__error_title_no_internet),
                            MessageText.ResourceText(R.string.cy__error_msg_network_timeout),
                        )

                    }

                    "request_server_error" -> {
                        Pair(
                            UiText.Res(R.string.cy__error_title_server_error),
                            MessageText.ResourceText(R.string.cy__error_msg_server_error),
                        )
                    }

                    "ssl_handshake_failed" -> {
                        Pair(
                            UiText.Res(R.string.cy__error_title_ssl_network_error),
                            MessageText.ResourceText(R.string.cy__error_msg_ssl_network_error),
                        )
                    }

                    // Generic error.
                    else -> {
                        Pair(
                            UiText.Res(R.string.cy__error_title_unknown_network_error),
                            MessageText.ResourceText(R.string.cy__error_msg_unknown_network_error),
                        )
                    }
                }
            }
        }

        /**
         * Returns the resource id of the dismiss button label for the given error.
         */
        fun getDismissButtonLabelId(error: Error): Int {
            // Maintenance errors get a "close" label and every other error gets "OK". This
            // function runs as a default argument value, so an explicit buttonTitleId from the
            // caller skips it.
            return if (error.isMaintenance()) R.string.cy__label_close else R.string.cy__label_ok
        }

        /**
         * Information message built from an [Error]; the same as [createInformationMessageFromError].
         */
        fun fromError(error: Error, id: String? = null, action: (() -> Unit)? = null): InformationMessage =
            createInformationMessageFromError(error = error, id = id, buttonAction = action)

        fun Information(
            id: String,
            icon: MessageIcon?,
            title: UiText,
            detail: MessageText,
            buttonTitleId: Int?,
            action: (() -> Unit)? = null
        ) = InformationMessage(id, icon, title, detail, buttonTitleId, buttonAction = action)

        fun Confirmation(
            id: String,
            icon: MessageIcon?,
            title: UiText,
            detail: MessageText,
            isDestructive: Boolean,
            okLabel: StringResource,
            okAction: (() -> Unit)? = null,
            cancelLabel: StringResource,
            cancelAction: (() -> Unit)? = null
        ) = ConfirmationMessage(
            id, icon, title, detail, isDestructive,
            positiveLabel = okLabel, positiveButtonAction = okAction,
            negativeLabel = cancelLabel, negativeButtonAction = cancelAction
        )

        fun EmoneyButton(
            id: String,
            title: UiText,
            detail: MessageText,
            buttonId: Int,
            buttonTitle: String,
            action: (() -> Unit)? = null
        ) = EmoneyButtonMessage(id, title, detail, buttonId, buttonTitle, action)

        /**
         * Creates a [ConfirmationMessage] instance.
         *
         * @param error The error to create the confirmation message for.
         * @param id The unique identifier for the confirmation message. If null, one is generated from the current time.
         * @param positiveLabel The label for the positive button.
         * @param positiveButtonAction The action to be executed when the positive button is clicked.
         * @param negativeLabel The label for the negative button.
         * @param negativeButtonAction The action to be executed when the negative button is clicked.
         * @param navigationButtonStyle The style of the navigation button.
         * @param navigationButtonAction The action to be executed when the navigation button is clicked.
         * @return A [ConfirmationMessage] instance representing the confirmation message.
         */
        fun createConfirmationMessage(
            error: Error,
            id: String? = null,
            positiveLabel: StringResource,
            positiveButtonAction: (() -> Unit)? = null,
            negativeLabel: StringResource,
            negativeButtonAction: (() -> Unit)? = null,
            navigationButtonStyle: NavigationButtonStyle = NavigationButtonStyle.none(),
            navigationButtonAction: (() -> Unit)? = null
        ): ConfirmationMessage {
            // The same error mapping as the information message is used here, so one error gives
            // the same title and body in both kinds of dialog.
            val (title, detail) = mapErrorToTitleAndDetail(error)

            // This factory always uses the default icon. It never sets isDestructive or either
            // button style, so they stay false and NEUTRAL. Callers needing those must build the
            // message inside the module.
            return ConfirmationMessage(
                id = id ?: System.nanoTime().toString(),
                icon = MessageIcon.default,
                title = title,
                detail = detail,
                positiveLabel = positiveLabel,
                positiveButtonAction = positiveButtonAction,
                negativeLabel = negativeLabel,
                negativeButtonAction = negativeButtonAction,
                navigationButtonStyle = navigationButtonStyle,
                navigationButtonAction = navigationButtonAction
            )
        }
    }
}
