/*
 * Each image is named by the file name that display and spool commands send to the terminal, so
 * the file must already be stored on the device. DisplayCommand puts fileName into an image
 * element. MiuraMpi takes the name as a plain string.
 */
package com.telvarix.android.core.emv.command

/**
 * Images stored on the terminal, by file name.
 */
enum class EmvImage(val fileName: String) {
    /**
     * Card brand logos.
     */
    AMEX("amex.png"),
    DINERS("diners.png"),
    DISCOVER("discover.png"),
    JCB("jcb.png"),
    MASTER("master.png"),
    VISA("visa.png"),
    ID("id.png"),
    QUICPAY("quicpay.png"),
    TRANSPORT("transport.png"),
    FELICA_ICON("felica_icon.png"),
    ICC_READ_ERROR("icc_read_error.png"),
    PROCESSING_TRANSACTION("processing_transaction.png"),
    READING_ICC("reading_icc.png"),
    READY_FOR_TRANSACTION("ready_for_transaction.png"),
    SIGNATURE_REQUIRED("signature_required.png"),
    TRANSACTION_CANCELLED("transaction_cancelled.png"),
    TRANSACTION_CHARGED("transaction_charged.png"),
    TRANSACTION_COMPLETE("transaction_complete.png"),
    UNSUPPORTED_CARD("unsupported_card.png"),
    USER_ACTION_REQUIRED("user_action_required.png"),
    WARNING_ICON("warning_icon.png"),
    /**
     * The FLEX_ entries are icons and NFC LED states used on Flex screens.
     */
    FLEX_CHECK_CIRCLE_ICON("flex_check_circle_icon.png"),
    FLEX_NFC_DISABLE_LED_BLUE("flex_nfc_disable_led_blue.png"),
    FLEX_NFC_LED_BLUE("flex_nfc_led_blue.png"),
    FLEX_NFC_LED_OFF("flex_nfc_led_off.png"),
    FLEX_NFC_LED_RED("flex_nfc_led_red.png"),
    FLEX_SIGN_ICON("flex_sign_icon.png"),
    FLEX_WARNING_ICON("flex_warning_icon.png")
}
