/*
 * Holds the analytics event types as enums, each nested in a holder object of its own. Some enums
 * also carry a lowercase string value beside the entry name. The holders share no state, and
 * nothing here calls anything.
 */
package com.telvarix.android.core.event

/*
 * Analytics event types tracked by [UserEventService].
 */

object ButtonClickedEvent {
    enum class Type {
        TERMINAL_INFORMATION_PURCHASE,
        RECEIPT_SEND_EMAIL_RECEIPT
    }
}

object ButtonTappedEvent {
    /**
     * Each value is the lowercase snake_case form of the entry name, so PRINT_RECEIPT gives
     * print_receipt.
     */
    enum class Type(val value: String) {
        BACK("back"),
        CANCEL("cancel"),
        DONE("done"),
        PRINT_RECEIPT("print_receipt"),
        QR_CODE_BRANDS("qr_code_brands"),
        REFUND("refund"),
        SEND_RECEIPT("send_receipt")
    }
}

object TerminalTutorialEvent {
    enum class Type {
        CARD_SWIPED,
        HELP_CLICKED,
        HELP_OFFER_ACCEPTED,
        HELP_OFFER_REFUSED,
        ICC_READ,
        PAIRING_BEGAN,
        PAIRING_COMPLETE,
        PAIRING_FAILED,
        PAIRING_MODE_ON,
        POWERED_ON,
        STARTED_PRACTICE,
        SHOW_POWERED_ON_SCREEN,
        SHOW_PAIRING_MODE_ON_SCREEN,
        SHOW_PAIRING_BEGAN_SCREEN,
        SHOW_PAIRING_COMPLETE_SCREEN
    }
}

object TerminalSearchDialogEvent {
    enum class Type {
        SEARCH_DIALOG_TERMINAL_SELECTED,
        SEARCH_DIALOG_CANCEL
    }
}

object TransactionEvent {
    enum class Type {
        CREDIT_CARD_TRANSACTION_COMPLETED,
        CREDIT_CARD_TRANSACTION_MAGSTRIPE_FALLBACK_OFFERED,
        CREDIT_CARD_TRANSACTION_MAGSTRIPE_FALLBACK_USED,
        WECHAT_PAY_TRANSACTION_COMPLETED
    }
}

object PaymentSelectedEvent {
    enum class Type {
        CREDIT_CARD_SELECTED,
        WECHAT_PAY_SELECTED
    }
}

object CreditCardCheckoutEvent {
    enum class Type {
        HELP_CLICKED,
        CONNECT_TO_TERMINAL_CLICKED
    }
}

object TerminalConnectionOnPayment {
    enum class Type {
        NOT_CONNECTED
    }

    /**
     * Credit card is the only payment method with a string value here.
     */
    enum class Method(val value: String) {
        CREDIT_CARD("credit_card")
    }
}

object EmoneyEvent {
    /**
     * Each reason for a failed e-money refund start carries its snake_case string in value.
     */
    enum class StartEmoneyRefundProcessFailedReason(val value: String) {
        CREDENTIALS_ERROR("credentials_error"),
        TFPS_PAYMENT_INSTANCE_ERROR("tfps_payment_instance_error"),
        UNKNOWN_ERROR("unknown_error")
    }
}
