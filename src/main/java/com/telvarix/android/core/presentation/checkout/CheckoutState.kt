/*
 * Models the checkout screen's state for four payment kinds (credit card, e-money, QR code and
 * WeChat Pay) as one sealed hierarchy. All four kinds share the amount, printer, printing,
 * receipt-email, message, auto-close and finish-button fields. Callers change state through
 * update, which dispatches on the concrete subtype and calls its data-class copy, keeping each
 * field whose argument is null. Each subtype derives its receipt-sending type from its own
 * identifier. The nested FinishButtonState and PrinterStatus types each pair a display
 * StringResource with a flag, enabled or connected, and isFinishable reads the connected flag.
 */
package com.telvarix.android.core.presentation.checkout

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.telvarix.android.core.R
import com.telvarix.android.core.database.legacy.`object`.CardBrand
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.sendreceipt.SendReceiptType
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.QRCodeBrand
import com.telvarix.android.core.presentation.common.Message
import com.telvarix.android.core.presentation.common.StringResource
import com.telvarix.android.core.presentation.decorator.FinancingTypeDecorator

sealed interface CheckoutState {

    val amount: Int
    /**
     * Set through update's printerStatus argument; its connected flag alone decides the printer
     * half of isFinishable.
     */
    val printerState: PrinterStatus
    val isFinished: Boolean
    val isPrinting: Boolean
    val sendReceiptEmail: Boolean
    val message: Message?
    val isAutoCloseEnabled: Boolean
    /**
     * Every subtype starts with Waiting, so the button stays disabled until a caller passes
     * another state through update.
     */
    val finishButtonState: FinishButtonState

    // Finishing requires a connected printer that is not currently printing
    val isFinishable: Boolean get() = printerState.connected && !isPrinting
    val sendReceiptType: SendReceiptType
    /**
     * Only EmoneyState takes this from its constructor (default false) and changes it through
     * update; the other three subtypes fix it at true, so update's canFinish argument has no
     * effect on them.
     */
    val canFinish: Boolean

    /**
     * A null argument means keep the current value, except for message, whose default is the
     * current message. For example, update(isPrinting = true) keeps an existing message M, while
     * update(message = null) clears it. The printerStatus argument feeds the printerState field.
     */
    fun update(
        canFinish: Boolean? = null,
        isFinished: Boolean? = null,
        sendReceiptEmail: Boolean? = null,
        printerStatus: PrinterStatus? = null,
        isPrinting: Boolean? = null,
        message: Message? = this.message,
        isAutoCloseEnabled: Boolean? = null,
        finishButtonState: FinishButtonState? = null,
    ): CheckoutState {
        // The when needs no else because the interface is sealed, so adding a subtype fails to
        // compile until it gets a branch here. Each copy keeps fields that update cannot reach,
        // such as identifier, amount and brand.
        return when (this) {
            is CreditCardState -> copy(
                isFinished = isFinished ?: this.isFinished,
                sendReceiptEmail = sendReceiptEmail ?: this.sendReceiptEmail,
                printerState = printerStatus ?: this.printerState,
                isPrinting = isPrinting ?: this.isPrinting,
                message = message,
                isAutoCloseEnabled = isAutoCloseEnabled ?: this.isAutoCloseEnabled,
                finishButtonState = finishButtonState ?: this.finishButtonState,
            )
            is EmoneyState -> copy(
                canFinish = canFinish ?: this.canFinish,
                isFinished = isFinished ?: this.isFinished,
                sendReceiptEmail = sendReceiptEmail ?: this.sendReceiptEmail,
                printerState = printerStatus ?: this.printerState,
                isPrinting = isPrinting ?: this.isPrinting,
                message = message,
                isAutoCloseEnabled = isAutoCloseEnabled ?: this.isAutoCloseEnabled,
                finishButtonState = finishButtonState ?: this.finishButtonState,
            )
            is WeChatPayState -> copy(
                isFinished = isFinished ?: this.isFinished,
                sendReceiptEmail = sendReceiptEmail ?: this.sendReceiptEmail,
                printerState = printerStatus ?: this.printerState,
                isPrinting = isPrinting ?: this.isPrinting,
                message = message,
                isAutoCloseEnabled = isAutoCloseEnabled ?: this.isAutoCloseEnabled,
                finishButtonState = finishButtonState ?: this.finishButtonState,
            )
            is QrCodeState -> copy(
                isFinished = isFinished ?: this.isFinished,
                sendReceiptEmail = sendReceiptEmail ?: this.sendReceiptEmail,
                printerState = printerStatus ?: this.printerState,
                isPrinting = isPrinting ?: this.isPrinting,
                message = message,
                isAutoCloseEnabled = isAutoCloseEnabled ?: this.isAutoCloseEnabled,
                finishButtonState = finishButtonState ?: this.finishButtonState,
            )
        }
    }

    // Credit Card Payment
    data class CreditCardState(
        val identifier: String,
        override val amount: Int,
        val cardBrand: CardBrand,
        val financingType: FinancingType?,
        val receiptPrintPermitted: Boolean,
        override val isFinished: Boolean = false,
        override val sendReceiptEmail: Boolean = false,
        override val printerState: PrinterStatus,
        override val isPrinting: Boolean = false,
        override val message: Message? = null,
        override val isAutoCloseEnabled: Boolean = false,
        override val finishButtonState: FinishButtonState = FinishButtonState.Waiting,
    ) : CheckoutState {
        /**
         * Body properties are not constructor parameters, so they are left out of equals,
         * hashCode, toString and copy's arguments; copy rebuilds them from the unchanged
         * identifier.
         */
        override val sendReceiptType: SendReceiptType = SendReceiptType.Transaction(identifier)
        override val canFinish: Boolean = true

        // Computed properties
        val issuerIconResId: Int
            /**
             * The getter runs on each access. DINERS and DINERS_CLUB share one icon, and any brand
             * not listed falls to the unknown-issuer icon.
             */
            @DrawableRes
            get() = when (cardBrand) {
                CardBrand.AMEX -> R.drawable.cy__icon_brand_card_amex_issuer
                CardBrand.DINERS, CardBrand.DINERS_CLUB -> R.drawable.cy__icon_brand_card_diners_issuer
                CardBrand.DISCOVER -> R.drawable.cy__icon_brand_card_discover_issuer
                CardBrand.JCB -> R.drawable.cy__icon_brand_card_jcb_issuer
                CardBrand.MASTER -> R.drawable.cy__icon_brand_card_master_issuer
                CardBrand.VISA -> R.drawable.cy__icon_brand_card_visa_issuer
                else -> R.drawable.cy__icon_brand_unknown_issuer
            }

        /**
         * Returns null when financingType is null, so a caller can omit the line. Otherwise the
         * decorator's localised financing name is placed into the receipt format string.
         */
        fun getPaymentInformation(context: Context): String? {
            return financingType?.let { type ->
                val decorator = FinancingTypeDecorator(type)
                context.getString(
                    R.string.cy__receipt_payment_information_format,
                    decorator.getLocalisedString(context),
                )
            }
        }
    }

    // Emoney Payment
    data class EmoneyState(
        val identifier: String,
        override val amount: Int,
        val finalCardBalance: Int,
        val emoneyBrand: EmoneyBrand,
        val receiptPrintPermitted: Boolean,
        override val canFinish: Boolean = false,
        override val isFinished: Boolean = false,
        override val sendReceiptEmail: Boolean = false,
        override val printerState: PrinterStatus,
        override val isPrinting: Boolean = false,
        override val message: Message? = null,
        override val isAutoCloseEnabled: Boolean = false,
        override val finishButtonState: FinishButtonState = FinishButtonState.Waiting,
    ) : CheckoutState {
        /**
         * E-money uses its own receipt type, unlike the QR-based subtypes below.
         */
        override val sendReceiptType: SendReceiptType = SendReceiptType.Emoney(identifier)

        // Computed properties
        val brandNameResId: Int
            /**
             * TRANSPORT and UNKNOWN are mapped to receipt-specific strings; every other brand
             * supplies its own textResId.
             */
            @StringRes get() = when (emoneyBrand) {
                EmoneyBrand.TRANSPORT -> R.string.cy__receipt_transport_brand_name
                EmoneyBrand.UNKNOWN -> R.string.cy__brand_unknown
                else -> emoneyBrand.textResId
            }

        /**
         * Unlike brandNameResId, this is read once when the state is constructed, including on
         * each copy.
         */
        @DrawableRes
        val imageResId: Int = emoneyBrand.imageResIdSquare
    }

    // QR Code Payment
    data class QrCodeState(
        val identifier: String,
        override val amount: Int,
        val qrCodeBrand: QRCodeBrand,
        val receiptPrintPermitted: Boolean,
        override val isFinished: Boolean = false,
        override val sendReceiptEmail: Boolean = false,
        override val printerState: PrinterStatus,
        override val isPrinting: Boolean = false,
        override val message: Message? = null,
        override val isAutoCloseEnabled: Boolean = false,
        override val finishButtonState: FinishButtonState = FinishButtonState.Waiting,
    ) : CheckoutState {
        /**
         * The same receipt type is used by WeChatPayState, so the two differ here only by
         * identifier.
         */
        override val sendReceiptType: SendReceiptType = SendReceiptType.QRCode(identifier)
        override val canFinish: Boolean = true

        @DrawableRes
        val imageResIdLarge: Int = qrCodeBrand.imageResIdSquareLarge

        /**
         * Resolves the brand's official name against the given context on each call, so the text
         * follows the current locale.
         */
        fun getOfficialName(context: Context): String {
            return context.getString(qrCodeBrand.officialNameId)
        }
    }

    // WeChat Pay Payment
    data class WeChatPayState(
        val identifier: String,
        override val amount: Int,
        val receiptPrintPermitted: Boolean,
        override val isFinished: Boolean = false,
        override val sendReceiptEmail: Boolean = false,
        override val printerState: PrinterStatus,
        override val isPrinting: Boolean = false,
        override val message: Message? = null,
        override val isAutoCloseEnabled: Boolean = false,
        override val finishButtonState: FinishButtonState = FinishButtonState.Waiting,
    ) : CheckoutState {
        /**
         * This shares SendReceiptType.QRCode with QrCodeState instead of having a separate receipt
         * type.
         */
        override val sendReceiptType: SendReceiptType = SendReceiptType.QRCode(identifier)
        override val canFinish: Boolean = true

        @DrawableRes
        val imageResId: Int = R.drawable.cy__icon_brand_qr_code_wechat_pay_square_large

        @StringRes
        val nameResId: Int = R.string.cy__payment_method_wechat_pay
    }

    // Finish button states
    sealed interface FinishButtonState {
        /**
         * The label is a StringResource, resolved against a context when drawn rather than when
         * the state is built.
         */
        val message: StringResource
        val enabled: Boolean

        /**
         * This is the default for all four subtypes; its button is disabled.
         */
        data object Waiting : FinishButtonState {
            override val message = StringResource.ResId(R.string.cy__please_wait)
            override val enabled: Boolean = false
            override fun toString() = "Waiting"
        }

        /**
         * Each countdown tick needs a new instance passed through update. For example,
         * AutoClosingFinishButton(5) renders the countdown string with 5. Equality compares
         * remaining only, so two instances with the same count are equal.
         */
        data class AutoClosingFinishButton(val remaining: Int) : FinishButtonState {
            /**
             * Complex holds a function of Context, so the countdown text is built when shown,
             * using this instance's remaining value.
             */
            override val message = StringResource.Complex { formatCountdown(it) }
            override val enabled: Boolean = true

            /**
             * The remaining value is the single format argument of the countdown string.
             */
            private fun formatCountdown(context: Context): String {
                return context.getString(R.string.cy__receipt_auto_close_countdown, remaining)
            }
        }

        /**
         * Enabled like the auto-closing state, but it shows a plain close label with no countdown.
         */
        data object ReadyFinishButton : FinishButtonState {
            override val message = StringResource.ResId(R.string.cy__label_close)
            override val enabled: Boolean = true
            /**
             * The short label differs from the object's name, so logs show "Ready".
             */
            override fun toString() = "Ready"
        }
    }

    // Printer connection states
    sealed interface PrinterStatus {
        /**
         * Shown to the user as the printer line; only ConnectedPrinter can supply literal text.
         */
        val message: StringResource
        val connected: Boolean

        /**
         * Searching, Connecting, NotFound and Disconnected all report connected false, so
         * isFinishable is false while any of them is current; they differ only in label and
         * toString.
         */
        data object SearchingPrinter : PrinterStatus {
            override val message = StringResource.ResId(R.string.cy__device_searching)
            override val connected: Boolean = false
            override fun toString() = "Search"
        }

        data object ConnectingPrinter : PrinterStatus {
            override val message = StringResource.ResId(R.string.cy__receipt_printer_connecting)
            override val connected: Boolean = false
            override fun toString() = "Connecting"
        }

        data object NotFoundPrinter : PrinterStatus {
            override val message = StringResource.ResId(R.string.cy__device_not_found)
            override val connected: Boolean = false
            override fun toString() = "NotFound"
        }

        data object DisconnectedPrinter : PrinterStatus {
            override val message = StringResource.ResId(R.string.cy__receipt_printer_not_connected)
            override val connected: Boolean = false
            override fun toString() = "Disconnected"
        }

        /**
         * This is the only status with connected true. For example, ConnectedPrinter(null) or
         * ConnectedPrinter("") shows the generic unknown label, while
         * ConnectedPrinter("Printer-A") shows "Printer-A" as literal text.
         */
        data class ConnectedPrinter(val deviceName: String?) : PrinterStatus {
            override val message: StringResource = if (deviceName.isNullOrEmpty()) {
                StringResource.ResId(R.string.cy__unknown)
            } else {
                StringResource.Text(deviceName)
            }
            override val connected: Boolean = true
        }
    }
}
