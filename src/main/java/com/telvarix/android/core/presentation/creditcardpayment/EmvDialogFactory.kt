/*
 * Builds the Message2 values for card-reader and card-payment problems without showing them; each
 * caller passes the message id and the callback for the button. Most builders go through the
 * private information helpers. These make a single-button InformationMessage with the default icon
 * and an OK label unless told otherwise. getLocationWarningDialog builds the only two-button
 * ConfirmationMessage, and getErrorDialog hands its work to Message2's own conversion from an
 * Error. Several entry points share one text: declined authorisations, failed charges and failed
 * requests all produce the same declined message.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import androidx.annotation.StringRes
import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.emv.EmvDeviceModel
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.MessageIcon
import com.telvarix.android.core.presentation.common.MessageText
import com.telvarix.android.core.presentation.common.StringResource
import com.telvarix.android.core.presentation.common.UiText
import com.telvarix.android.core.transaction.event.AuthoriseEvent
import com.telvarix.android.core.transaction.event.ChargeTransactionEvent

/**
 * The messages the card payment screens show for reader and transaction events. Each takes the
 * message id and the action of its button.
 */
object EmvDialogFactory {

    /**
     * Core builder: the title is always a string resource, the detail can be any MessageText, and
     * the action runs from the single button; the icon and button label fall back to the default
     * icon and OK.
     */
    private fun information(
        id: String,
        @StringRes title: Int,
        detail: MessageText,
        action: () -> Unit,
        icon: MessageIcon = MessageIcon.default,
        @StringRes buttonTitleId: Int = R.string.cy__label_ok,
    ): Message2 = Message2.InformationMessage(id, icon, UiText.Res(title), detail, buttonTitleId, buttonAction = action)

    /**
     * Shortcut for the common case where both title and detail are plain string resources, keeping
     * the default icon and the OK button.
     */
    private fun information(id: String, @StringRes title: Int, @StringRes detail: Int, action: () -> Unit): Message2 =
        information(id, title, MessageText.ResourceText(detail), action)

    /**
     * The title and text come from the Error inside Message2; only the id and the callback are
     * supplied here.
     */
    fun getErrorDialog(error: Error, id: String, action: () -> Unit): Message2 =
        Message2.createInformationMessageFromError(error = error, id = id, buttonAction = action)

    /**
     * OK runs positiveAction and Cancel runs negativeAction, so the caller handles both outcomes.
     */
    fun getLocationWarningDialog(id: String, positiveAction: () -> Unit, negativeAction: () -> Unit): Message2 =
        Message2.ConfirmationMessage(
            id = id,
            icon = MessageIcon.default,
            title = UiText.Res(R.string.cy__payment_location_warning_title),
            detail = MessageText.ResourceText(R.string.cy__payment_location_warning_description),
            positiveLabel = StringResource.ResId(R.string.cy__label_ok),
            positiveButtonAction = positiveAction,
            negativeLabel = StringResource.ResId(R.string.cy__label_cancel),
            negativeButtonAction = negativeAction,
        )

    fun getAuthoriseDeclinedDialog(id: String, event: AuthoriseEvent.DeclinedWithArqc, action: () -> Unit): Message2 =
        getTransactionDeclinedDialog(id, action)

    fun getChargeFailedDialog(id: String, event: ChargeTransactionEvent.Failure, action: () -> Unit): Message2 =
        getTransactionDeclinedDialog(id, action)

    /**
     * getAuthoriseDeclinedDialog, getChargeFailedDialog and getFailTransactionRequestDialog all
     * return this, so editing these texts changes all four cases.
     */
    fun getTransactionDeclinedDialog(id: String, action: () -> Unit): Message2 =
        information(id, R.string.cy__dialog_emv_transaction_declined_title, R.string.cy__dialog_emv_transaction_declined_description, action)

    fun getFailTransactionRequestDialog(id: String, action: () -> Unit): Message2 = getTransactionDeclinedDialog(id, action)

    fun getAbortDialog(id: String, action: () -> Unit): Message2 =
        information(id, R.string.cy__error_title_transaction_abort, R.string.cy__error_msg_transaction_abort, action)

    fun getCardNotInsertedDialog(id: String, action: () -> Unit): Message2 =
        information(id, R.string.cy__dialog_emv_no_card_in_slot_title, R.string.cy__dialog_emv_no_card_in_slot_description, action)

    /**
     * The icon shows the reader model that was connected last.
     */
    fun getDisconnectDialog(id: String, action: () -> Unit, lastDevice: EmvDeviceModel?): Message2 =
        information(
            id,
            R.string.cy__dialog_emv_disconnect_title,
            MessageText.ResourceText(R.string.cy__dialog_emv_disconnect_description),
            action,
            icon = MessageIcon(
                if (lastDevice is EmvDeviceModel.M010Series) R.drawable.st__dialog_icon_m010_disconnect else R.drawable.st__dialog_icon_flex_disconnect
            ),
        )

    fun getIccReadErrorDialog(id: String, action: () -> Unit): Message2 =
        information(id, R.string.cy__dialog_emv_icc_read_error_title, R.string.cy__dialog_emv_icc_read_error_description, action)

    fun getInvalidCardDialog(id: String, action: () -> Unit): Message2 =
        information(id, R.string.cy__dialog_emv_invalid_card_title, R.string.cy__dialog_emv_invalid_card_description, action)

    /**
     * The button gets a PIN-entry label instead of OK, and the icon shows the waiting-for-PIN
     * picture.
     */
    fun getPinEntryDialog(id: String, action: () -> Unit): Message2 =
        information(
            id,
            R.string.cy__dialog_emv_pin_entry_title,
            MessageText.ResourceText(R.string.cy__dialog_emv_pin_entry_description),
            action,
            icon = MessageIcon(R.drawable.st__dialog_icon_pin_waiting),
            buttonTitleId = R.string.cy__dialog_emv_pin_entry_positive,
        )

    fun getPinRetryLimitDialog(id: String, action: () -> Unit): Message2 =
        information(id, R.string.cy__dialog_emv_pin_retry_limit_exceeded_title, R.string.cy__dialog_emv_pin_retry_limit_exceeded_description, action)

    /**
     * Title only: EmptyText gives the message no detail text.
     */
    fun getRetryOperationDialog(id: String, action: () -> Unit): Message2 =
        information(id, R.string.cy__retry_operation, MessageText.EmptyText, action)

    /**
     * Shares the low-battery icon with getLowBatteryDialog, but its description is fixed and has
     * no percentage.
     */
    fun getBatteryChargeRequiredDialog(id: String, action: () -> Unit): Message2 =
        information(
            id,
            R.string.cy__error_title_battery_charge_required_for_flex,
            MessageText.ResourceText(R.string.cy__error_description_battery_charge_required),
            action,
            icon = MessageIcon(R.drawable.st__dialog_icon_low_battery),
        )

    /**
     * The percentage is formatted in only when a context resolves the text; for example 15 becomes
     * the format argument of cy__error_description_low_battery.
     */
    fun getLowBatteryDialog(id: String, batteryPercentage: Int, action: () -> Unit): Message2 =
        information(
            id,
            R.string.cy__error_title_low_battery_for_flex,
            MessageText.StringResourceText(
                StringResource.Complex { context -> context.getString(R.string.cy__error_description_low_battery, batteryPercentage) }
            ),
            action,
            icon = MessageIcon(R.drawable.st__dialog_icon_low_battery),
        )

    /**
     * Uses the general unknown network error texts rather than a reader-specific message.
     */
    fun getTransactionErrorDialog(id: String, action: () -> Unit): Message2 =
        information(id, R.string.cy__error_title_unknown_network_error, R.string.cy__error_msg_unknown_network_error, action)

    /**
     * isFlex changes only the description; the title stays the same.
     */
    fun getSwipeFailedDialog(id: String, isFlex: Boolean, action: () -> Unit): Message2 =
        information(
            id,
            R.string.cy__dialog_emv_swipe_failed_title,
            if (isFlex) R.string.cy__dialog_emv_swipe_failed_description_flex else R.string.cy__dialog_emv_swipe_failed_description,
            action
        )

    fun getEmvIncompatibleCardDialog(id: String, action: () -> Unit): Message2 =
        information(id, R.string.cy__dialog_emv_no_icc_detected_title, R.string.cy__dialog_emv_no_icc_detected_description, action)

    fun getSwipeIcCardErrorDialog(id: String, action: () -> Unit): Message2 =
        information(id, R.string.cy__dialog_emv_swipe_icc_card_error_title, R.string.cy__dialog_emv_swipe_icc_card_error_description, action)

    /**
     * magstripeFallbackOffered picks the with-fallback or the no-fallback description; the title
     * stays the same.
     */
    fun getUnsupportedCardDialog(id: String, action: () -> Unit, magstripeFallbackOffered: Boolean): Message2 =
        information(
            id,
            R.string.cy__dialog_emv_unsupported_card_title,
            if (magstripeFallbackOffered) {
                R.string.cy__dialog_emv_unsupported_card_with_fallback_description
            } else {
                R.string.cy__dialog_emv_unsupported_card_no_fallback_description
            },
            action
        )

    /**
     * Title only, like getRetryOperationDialog.
     */
    fun getTransactionCanceledDialog(id: String, action: () -> Unit): Message2 =
        information(id, R.string.cy__dialog_emv_transaction_canceled_title, MessageText.EmptyText, action)

    fun getTransactionTimeoutDialog(id: String, action: () -> Unit): Message2 =
        information(id, R.string.cy__dialog_emv_transaction_timeout_title, R.string.cy__dialog_emv_transaction_timeout_description, action)

    fun getTryAnotherInterfaceDialog(id: String, action: () -> Unit): Message2 =
        information(id, R.string.cy__dialog_emv_try_another_interface_title, R.string.cy__dialog_emv_try_another_interface_description, action)

    fun getHardwareErrorDialog(id: String, action: () -> Unit): Message2 =
        information(id, R.string.cy__dialog_emv_hardware_error_title, R.string.cy__dialog_emv_hardware_error_description, action)

    /**
     * The button reads Retry instead of OK, but it still runs the single action, so the caller
     * decides what a retry does.
     */
    fun getPoorConnectionDialog(id: String, action: () -> Unit): Message2 =
        information(
            id,
            R.string.cy__network_connection_poor_title,
            MessageText.ResourceText(R.string.cy__network_connection_poor_msg),
            action,
            buttonTitleId = R.string.cy__label_retry,
        )
}
