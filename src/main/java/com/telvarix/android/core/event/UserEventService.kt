/*
 * Turns app happenings into named analytics events, each with an optional property map, and sends
 * them through AnalyticsTracker. These cover the terminal tutorial and connection, transactions,
 * QR code and e-money payments, and refunds. Most methods pick one fixed event name, from an enum
 * value or directly, and make a single trackEvent call. The completed-transaction path also stores
 * a timestamp as a user property and asks TransactionTracker for a running count that triggers
 * milestone events. The class keeps no state of its own; the transaction count is the only shared
 * state, and each completed-transaction report advances it.
 */
package com.telvarix.android.core.event

import com.telvarix.android.core.analytics.AnalyticsTracker
import com.telvarix.android.core.analytics.TransactionTracker
import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.domain.model.PaymentMethod
import javax.inject.Inject
import org.joda.time.DateTime

/**
 * Both collaborators come in through the constructor. Every method here reports and returns
 * nothing, so callers never get a result back to check.
 */
@UserSessionScope
class UserEventService @Inject constructor(
    private val analytics: AnalyticsTracker,
    private val transactionTracker: TransactionTracker
) {
    // button click
    fun trackButtonClicked(type: ButtonClickedEvent.Type) {
        // Only TERMINAL_INFORMATION_PURCHASE sends an event. The else branch drops every other
        // button type without a trace, so a new type sends nothing until it gets its own branch
        // here.
        when (type) {
            ButtonClickedEvent.Type.TERMINAL_INFORMATION_PURCHASE -> {
                analytics.trackEvent("TerminalInfoPurchaseLinkClicked")
            }
            else -> {}
        }
    }

    // terminal tutorial
    fun trackTerminalTutorial(type: TerminalTutorialEvent.Type) {
        // Each listed tutorial type sends exactly one fixed event name with no properties.
        when (type) {
            TerminalTutorialEvent.Type.CARD_SWIPED -> {
                analytics.trackEvent("CreditCardSwipePracticeCompleted")
            }
            TerminalTutorialEvent.Type.HELP_CLICKED -> {
                analytics.trackEvent("TerminalTutorialHelpClicked")
            }
            TerminalTutorialEvent.Type.HELP_OFFER_ACCEPTED -> {
                analytics.trackEvent("TerminalTutorialHelpDialogAccepted")
            }
            TerminalTutorialEvent.Type.HELP_OFFER_REFUSED -> {
                analytics.trackEvent("TerminalTutorialHelpDialogCancelled")
            }
            TerminalTutorialEvent.Type.ICC_READ -> {
                analytics.trackEvent("CreditCardICPracticeCompleted")
            }
            TerminalTutorialEvent.Type.PAIRING_BEGAN -> {
                analytics.trackEvent("TerminalTutorialPairingBegan")
            }
            TerminalTutorialEvent.Type.PAIRING_COMPLETE -> {
                analytics.trackEvent("TerminalTutorialPairingComplete")
            }
            TerminalTutorialEvent.Type.PAIRING_FAILED -> {
                analytics.trackEvent("TerminalTutorialPairingFailed")
            }
            TerminalTutorialEvent.Type.PAIRING_MODE_ON -> {
                analytics.trackEvent("TerminalTutorialPairingModeOn")
            }
            TerminalTutorialEvent.Type.POWERED_ON -> {
                analytics.trackEvent("TerminalTutorialPoweredOn")
            }
            TerminalTutorialEvent.Type.STARTED_PRACTICE -> {
                analytics.trackEvent("TerminalTutorialStartedPractice")
            }
            // screen
            TerminalTutorialEvent.Type.SHOW_POWERED_ON_SCREEN -> {
                analytics.trackEvent("TerminalTutorialShowPoweredOnScreen")
            }
            TerminalTutorialEvent.Type.SHOW_PAIRING_MODE_ON_SCREEN -> {
                analytics.trackEvent("TerminalTutorialShowPairingModeOnScreen")
            }
            TerminalTutorialEvent.Type.SHOW_PAIRING_BEGAN_SCREEN -> {
                analytics.trackEvent("TerminalTutorialShowPairingBeganScreen")
            }
            TerminalTutorialEvent.Type.SHOW_PAIRING_COMPLETE_SCREEN -> {
                analytics.trackEvent("TerminalTutorialShowPairingCompleteScreen")
            }
        }
    }
    /**
     * Both outcomes attach deviceCount under the key "Device Count". For example, a selection with
     * deviceCount 3 sends TerminalTutorialSearchDialogTerminalSelected with {"Device Count": 3}.
     */
    fun trackTerminalSearchDialogEvent(type: TerminalSearchDialogEvent.Type, deviceCount: Int) {
        when (type) {
            TerminalSearchDialogEvent.Type.SEARCH_DIALOG_TERMINAL_SELECTED -> {
                analytics.trackEvent(
                    "TerminalTutorialSearchDialogTerminalSelected",
                    mapOf("Device Count" to deviceCount)
                )
            }
            TerminalSearchDialogEvent.Type.SEARCH_DIALOG_CANCEL -> {
                analytics.trackEvent(
                    "TerminalTutorialSearchDialogCancelled",
                    mapOf("Device Count" to deviceCount)
                )
            }
        }
    }

    // transaction
    fun trackTransactionEvent(type: TransactionEvent.Type) {
        // Completed credit card and WeChat Pay transactions go through trackLastTransactionAt, so
        // they update the shared count. The two magstripe fallback types only send an event, and
        // the else branch ignores any other type.
        when (type) {
            TransactionEvent.Type.CREDIT_CARD_TRANSACTION_COMPLETED -> {
                // The time is taken when this method runs, using Joda's default time zone, and not
                // from any data about the transaction itself.
                val time = DateTime.now()
                trackLastTransactionAt(time, "LastCreditCardTransactionAt")
            }
            TransactionEvent.Type.CREDIT_CARD_TRANSACTION_MAGSTRIPE_FALLBACK_OFFERED -> {
                analytics.trackEvent("CreditCardTransactionMagstripeFallbackOffered")
            }
            TransactionEvent.Type.CREDIT_CARD_TRANSACTION_MAGSTRIPE_FALLBACK_USED -> {
                analytics.trackEvent("CreditCardTransactionMagstripeFallbackUsed")
            }
            TransactionEvent.Type.WECHAT_PAY_TRANSACTION_COMPLETED -> {
                val time = DateTime.now()
                trackLastTransactionAt(time, "LastWeChatPayTransactionAt")
            }
            else -> {}
        }
    }
    /**
     * Also public, so a caller that has its own completion time can pass it directly. Whatever
     * name the caller gives becomes the user property key. Every call adds one to a single count
     * shared by all payment methods, so calling this twice for one transaction moves the
     * milestones forward.
     */
    fun trackLastTransactionAt(transactionCompletedAt: DateTime, lastTransactionAtPropertyName: String) {
        analytics.setUserProperty(lastTransactionAtPropertyName, transactionCompletedAt)

        // milestone events on the 1st, 10th and 100th transaction
        val transactionCount = transactionTracker.incrementTransactionCount()
        // Only exact counts send a milestone event. For example, the call that raises the count
        // from 9 to 10 sends Application10thTransactionCompleted, and the call that makes it 11
        // sends nothing. A count that never equals 1, 10 or 100 sends no milestone.
        when (transactionCount) {
            1 -> {
                analytics.trackEvent("ApplicationFirstTransactionCompleted")
            }
            10 -> {
                analytics.trackEvent("Application10thTransactionCompleted")
            }
            100 -> {
                analytics.trackEvent("Application100thTransactionCompleted")
            }
        }
    }

    // QR code payment
    fun trackQrCodePaymentCancelled() {
        analytics.trackEvent("QRCodePaymentCancelled")
    }

    /**
     * A WeChat Pay charge produces two events: the WeChat-specific one first, then the generic QR
     * code one. Any other brand produces only the generic one.
     */
    fun trackQrCodeTransactionCharged(transactionIdentifier: String, isWechatPay: Boolean, brand: String?) {
        if (isWechatPay) {
            analytics.trackEvent("WeChatPayTransactionCharged")
        }
        // brand may be null, and a null brand goes into the map as a null value under "QRBrand".
        // Note that the QR code methods use the key "TransactionID" without a space, while the
        // e-money methods below use "Transaction ID".
        analytics.trackEvent("QRCodeTransactionCharged", mapOf("TransactionID" to transactionIdentifier, "QRBrand" to brand))
    }

    fun trackQrCodePollingStarted(transactionIdentifier: String, isWechatPay: Boolean) {
        // Unlike the charged, timeout and failed methods, the start of polling sends no
        // WeChat-specific event. The wallet type travels only as the isWechatPay property.
        analytics.trackEvent("QRCodePollingProcessStarted", mapOf("TransactionID" to transactionIdentifier, "isWechatPay" to isWechatPay))
    }

    fun trackQrCodePollingTimeout(transactionIdentifier: String, isWechatPay: Boolean) {
        if (isWechatPay) {
            analytics.trackEvent("WeChatPayTransactionPinEntryTimedOut")
        }
        // After the optional WeChat event, the generic timeout event is always sent, with the flag
        // included as a property.
        analytics.trackEvent("QRCodePollingProcessTimeout", mapOf("TransactionID" to transactionIdentifier, "isWechatPay" to isWechatPay))
    }

    fun trackQrCodePollingCancelled() {
        analytics.trackEvent("QRCodePollingProcessCancelled")
    }

    /**
     * isWechatPay defaults to false, so callers for other wallets can leave it out. All three
     * details are nullable and may go into the map as null. The generic failure event carries no
     * isWechatPay property, unlike the polling events.
     */
    fun trackQrCodeTransactionFailed(
        transactionIdentifier: String?,
        errorCode: String?,
        errorDescription: String?,
        isWechatPay: Boolean = false
    ) {
        if (isWechatPay) {
            analytics.trackEvent("WeChatPayTransactionChargeFailed")
        }
        analytics.trackEvent("QRCodeTransactionFailed", mapOf("TransactionID" to transactionIdentifier, "ErrorCode" to errorCode, "ErrorDescription" to errorDescription))
    }

    // payment selected
    fun trackPaymentSelected(type: PaymentSelectedEvent.Type) {
        // Only credit card and WeChat Pay selections send an event. The else branch drops every
        // other type.
        when (type) {
            PaymentSelectedEvent.Type.CREDIT_CARD_SELECTED -> {
                analytics.trackEvent("CreditCardPaymentSelected")
            }
            PaymentSelectedEvent.Type.WECHAT_PAY_SELECTED -> {
                analytics.trackEvent("WeChatPaymentSelected")
            }
            else -> {}
        }
    }
    /**
     * The property value is the text the caller passes, sent unchanged under "Financing Type".
     */
    fun trackFinancingMethodChanged(localisedDescription: String) {
        analytics.trackEvent("CreditCardCheckoutFinancingMethodChanged", mapOf("Financing Type" to localisedDescription))
    }

    // refund
    fun trackRefundSucceeded(transactionIdentifier: String, paymentMethod: PaymentMethod?, qrCodeBrand: String?) {
        // The credit card and WeChat Pay branches send only a fixed name, with no transaction ID
        // or brand. Only QR_CODE attaches details. A null method, or any method not listed, sends
        // nothing.
        when (paymentMethod) {
            PaymentMethod.CREDIT_CARD -> analytics.trackEvent("CreditCardTransactionRefunded")
            PaymentMethod.WECHAT_PAY -> analytics.trackEvent("WeChatPayTransactionRefunded")
            // paymentMethod is nullable, but inside this branch it has matched QR_CODE. Kotlin
            // smart-casts it to non-null, so .tag needs no null check.
            PaymentMethod.QR_CODE -> analytics.trackEvent("RefundSucceeded", mapOf("TransactionID" to transactionIdentifier, "Method" to paymentMethod.tag, "QRBrand" to qrCodeBrand))
            else -> {}
        }
    }
    fun trackRefundFailed(
        transactionIdentifier: String,
        paymentMethod: PaymentMethod?,
        qrCodeBrand: String?,
        errorCode: String?,
        errorDescription: String?
    ) {
        // Error code and description are recorded only for QR code refunds. For credit card and
        // WeChat Pay failures they are dropped, and only the event name is sent.
        when (paymentMethod) {
            PaymentMethod.CREDIT_CARD -> analytics.trackEvent("CreditCardTransactionRefundFailed")
            PaymentMethod.WECHAT_PAY -> analytics.trackEvent("WeChatPayTransactionRefundFailed")
            PaymentMethod.QR_CODE -> analytics.trackEvent("RefundFailed", mapOf("TransactionID" to transactionIdentifier, "Method" to paymentMethod.tag, "QRBrand" to qrCodeBrand, "ErrorCode" to errorCode, "ErrorDescription" to errorDescription))
            else -> {}
        }
    }

    /**
     * Each of the two checkout types sends one fixed event with no properties.
     */
    fun trackCreditCardCheckout(type: CreditCardCheckoutEvent.Type) {
        when (type) {
            CreditCardCheckoutEvent.Type.HELP_CLICKED -> {
                analytics.trackEvent("CreditCardCheckoutHelpLinkClicked")
            }
            CreditCardCheckoutEvent.Type.CONNECT_TO_TERMINAL_CLICKED -> {
                analytics.trackEvent("CreditCardCheckoutTutorialClicked")
            }
        }
    }
    fun trackTerminalNotConnectedOnPayment(
        type: TerminalConnectionOnPayment.Type,
        method: TerminalConnectionOnPayment.Method
    ) {
        // Only NOT_CONNECTED sends an event, and method.value records which payment method the
        // terminal was missing for.
        when (type) {
            TerminalConnectionOnPayment.Type.NOT_CONNECTED -> {
                analytics.trackEvent("TerminalNotConnectedOnPayment", mapOf("Method" to method.value))
            }
        }
    }

    /**
     * connectedTelvarixDevices defaults to null. Only SCAN_CONNECTED_TERMINAL reads it, so a scan
     * reported without a list sends "ConnectedAccessories" as null, and every other step ignores
     * the argument.
     */
    fun trackTerminalConnectionFlow(
        step: TerminalConnectionFlowEvent.Step,
        connectedTelvarixDevices: List<String>? = null
    ) {
        when (step) {
            TerminalConnectionFlowEvent.Step.TERMINAL_CONNECTION_ENABLED -> {
                analytics.trackEvent("TerminalConnectionEnabled")
            }
            TerminalConnectionFlowEvent.Step.TERMINAL_CONNECTION_DISABLED -> {
                analytics.trackEvent("TerminalConnectionDisabled")
            }
            TerminalConnectionFlowEvent.Step.SCAN_CONNECTED_TERMINAL -> {
                analytics.trackEvent("ScanConnectedTerminal", mapOf("ConnectedAccessories" to connectedTelvarixDevices))
            }
            TerminalConnectionFlowEvent.Step.OPEN_TERMINAL_SESSION -> {
                analytics.trackEvent("OpenTerminalSession")
            }
            TerminalConnectionFlowEvent.Step.CLOSE_TERMINAL_SESSION -> {
                analytics.trackEvent("CloseTerminalSession")
            }
            TerminalConnectionFlowEvent.Step.TERMINAL_INITIALISATION_START -> {
                analytics.trackEvent("TerminalInitialisationStart")
            }
            TerminalConnectionFlowEvent.Step.TERMINAL_CONNECTED -> {
                analytics.trackEvent("TerminalConnected")
            }
            TerminalConnectionFlowEvent.Step.TERMINAL_INITIALISATION_FAILED -> {
                analytics.trackEvent("TerminalInitialisationFailed")
            }
        }
    }

    fun trackEmoneyInitializationSucceed(terminalId: String, brands: List<String>) {
        analytics.trackEvent("EmoneyInitializationSucceed", mapOf("TerminalID" to terminalId, "Brands" to brands))
    }

    /**
     * This method and the next both send EmoneyInitializationFailed but with different property
     * keys and types. This one sends an Int under "TFPS ERROR CODE" together with the terminal ID.
     * The next sends a nullable String under "Error Code" with no terminal ID.
     */
    fun trackEmoneyInitializationFailedWithCode(terminalId: String, errorCode: Int) {
        analytics.trackEvent("EmoneyInitializationFailed", mapOf("TerminalID" to terminalId, "TFPS ERROR CODE" to errorCode))
    }

    fun trackEmoneyInitializationFailed(apiErrorCode: String?) {
        analytics.trackEvent("EmoneyInitializationFailed", mapOf("Error Code" to apiErrorCode))
    }

    fun trackEmoneyInitializationStarted(terminalId: String) {
        analytics.trackEvent("EmoneyInitializationStarted", mapOf("TerminalID" to terminalId))
    }

    fun trackEmoneyPaymentCancelled(brand: String) {
        analytics.trackEvent("EmoneyPaymentCancelled", mapOf("Brand" to brand))
    }

    /**
     * The terminal serial number is sent alongside the ID under "Serial", which
     * trackThincaPaymentInstantiated does not do.
     */
    fun trackThincaPaymentInstantiateFailed(terminalId: String, terminalSerialNumber: String) {
        analytics.trackEvent("EmoneyThincaPaymentInstantiateFailed", mapOf("TerminalID" to terminalId, "Serial" to terminalSerialNumber))
    }

    /**
     * The event name sent differs from the method name. Analytics data is matched by this string,
     * so renaming the method leaves the data unchanged.
     */
    fun trackThincaPaymentInstantiated(terminalId: String) {
        analytics.trackEvent("EmoneyThincaPaymentInstantiate", mapOf("TerminalID" to terminalId))
    }

    fun trackRevokeCertificatesSucceeded(terminalId: String) {
        analytics.trackEvent("RevokeCertificatesSucceeded", mapOf("TerminalID" to terminalId))
    }

    /**
     * Every tapped button shares the one event name "ButtonTapped", and type.value and className
     * are what tell taps apart. Unlike trackButtonClicked, no type is dropped here.
     */
    fun trackButtonTapped(className: String, type: ButtonTappedEvent.Type) {
        analytics.trackEvent("ButtonTapped", mapOf("button" to type.value, "class" to className))
    }

    fun trackEmoneyPaymentRetryStatusUpdate(brand: String, identifier: String) {
        analytics.trackEvent("EmoneyPaymentRetryStatusUpdate", mapOf("Brand" to brand, "Transaction ID" to identifier))
    }

    fun trackEmoneyRefundSucceeded(brand: String, identifier: String) {
        analytics.trackEvent("EmoneyRefundSucceeded", mapOf("Brand" to brand, "Transaction ID" to identifier))
    }

    fun trackEmoneyRefundFailed(brand: String, errorDescription: String?, identifier: String) {
        // errorDescription may be null and is then sent as a null value, while brand and
        // identifier are always present.
        analytics.trackEvent("EmoneyRefundFailed", mapOf("Brand" to brand, "Error Description" to errorDescription, "Transaction ID" to identifier))
    }

    fun trackStartEmoneyRefundProcessFailed(brand: String, reason: EmoneyEvent.StartEmoneyRefundProcessFailedReason, identifier: String) {
        // The reason is sent as reason.value, not as the enum's name.
        analytics.trackEvent("StartEmoneyRefundProcessFailed", mapOf("Brand" to brand, "Reason" to reason.value, "Transaction ID" to identifier))
    }

    fun trackEmoneyRefundFinished(brand: String, errorCode: Int, identifier: String) {
        // This uses the key "Error Code" with an Int, while trackEmoneyInitializationFailed uses
        // the same key with a String.
        analytics.trackEvent("EmoneyRefundFinished", mapOf("Brand" to brand, "Error Code" to errorCode, "Transaction ID" to identifier))
    }

    fun trackThincaPaymentResult(function: String, errorCode: Int, brand: String) {
        // The keys "function" and "error" are lowercase, unlike most keys in this class. Queries
        // on this event must match that spelling.
        analytics.trackEvent("EmoneyThincaPaymentResult", mapOf("function" to function, "error" to errorCode, "Brand" to brand))
    }

    fun trackRevokeCertificatesFailed(terminalId: String, statusCode: Int?) {
        // statusCode is nullable, for a failure that has no status to report, and is then sent as
        // null.
        analytics.trackEvent("RevokeCertificatesFailed", mapOf("TerminalID" to terminalId, "Status Code" to statusCode))
    }

    fun trackThincaPaymentFinish(function: String, brand: String) {
        analytics.trackEvent("EmoneyThincaPaymentFinish", mapOf("function" to function, "Brand" to brand))
    }

    fun trackEmoneyConfirmPaymentFailed(amount: Int) {
        // The amount is the only property here, sent as an Int, with no brand or transaction ID.
        analytics.trackEvent("EmoneyConfirmPaymentStatusFailed", mapOf("Amount" to amount))
    }

    fun trackEmoneyConfirmPaymentSucceeded(amount: Int) {
        analytics.trackEvent("EmoneyConfirmPaymentStatusSucceeded", mapOf("Amount" to amount))
    }

    fun trackEmoneyConfirmPaymentError(errorCode: Int, statusCode: Int?, exceptionClass: String) {
        // The exception is recorded by class name as a String, and the exception object is not
        // passed along. statusCode may be null.
        analytics.trackEvent("EmoneyConfirmPaymentStatusError", mapOf("TFPS ERROR CODE" to errorCode, "Status Code" to statusCode, "Exception Class" to exceptionClass))
    }

    fun trackEmoneyPaymentCompleted(brand: String, identifier: String) {
        analytics.trackEvent("EmoneyPaymentCompleted", mapOf("Brand" to brand, "Transaction ID" to identifier))
    }

    fun trackEmoneyPaymentSuccessError(
        errorCode: Int,
        statusCode: Int?,
        exceptionClass: String,
        brand: String,
        identifier: String
    ) {
        // This sends the same five properties as trackEmoneyPaymentFailedError and differs only in
        // event name, so keep the two maps aligned when changing either.
        analytics.trackEvent("EmoneyPaymentSuccessError", mapOf("TFPS ERROR CODE" to errorCode, "Status Code" to statusCode, "Exception Class" to exceptionClass, "Brand" to brand, "Transaction ID" to identifier))
    }

    fun trackEmoneyPaymentFailedError(
        errorCode: Int,
        statusCode: Int?,
        exceptionClass: String,
        brand: String,
        identifier: String
    ) {
        analytics.trackEvent("EmoneyPaymentFailedError", mapOf("TFPS ERROR CODE" to errorCode, "Status Code" to statusCode, "Exception Class" to exceptionClass, "Brand" to brand, "Transaction ID" to identifier))
    }

    fun trackClaimCertificate(terminalId: String) {
        analytics.trackEvent("ClaimCertificate", mapOf("TerminalID" to terminalId))
    }

    fun trackEmoneyPaymentStartCancelled(brand: String) {
        // The sent name "EmoneyPaymentStartCancelProcess" does not follow the method name. Only
        // the brand is attached.
        analytics.trackEvent("EmoneyPaymentStartCancelProcess", mapOf("Brand" to brand))
    }

    fun trackEmoneyPaymentFailed(errorCode: Int, brand: String, identifier: String) {
        // This carries the same error code, brand and ID as trackEmoneyPaymentFailedError but no
        // status code or exception class.
        analytics.trackEvent("EmoneyPaymentFailed",
        mapOf("TFPS ERROR CODE" to errorCode, "Brand" to brand, "Transaction ID" to identifier))
    }
}
