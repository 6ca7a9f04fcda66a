/*
 * Turns a shop Receipt plus card, QR-code or e-money payment data into a markup string rooted at a
 * receipt element, holding title, text, total and ruler elements for a printed slip. The public
 * create methods choose what to show (signed totals, brand labels, dates, codes) from Transaction
 * or EmoneyPayments and pass it to private builder functions in the companion object. Each builder
 * opens a StringBuilder with newBuilder and appends the shop header, a title block, a total
 * between rulers, detail rows and the note and footer through StringBuilder extensions. It then
 * closes the root with finishReceipt, so both ends must run once. The only shared state is the
 * application Context, used for string resources and date formatting.
 */
package com.telvarix.android.core.utils

import android.content.Context
import com.telvarix.android.core.R
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.domain.model.shop.Receipt
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.presentation.decorator.FinancingTypeDecorator
import org.joda.time.DateTime
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds only the application Context, so one instance can serve every receipt; each create call
 * builds a fresh StringBuilder and keeps nothing between calls.
 */
@Singleton
open class ReceiptMLCreator @Inject constructor(
    @ForApplication private val context: Context
) {
    /**
     * transactionDate becomes the charge date row, while the header timestamp comes from
     * currentTime(). A refund flips the sign of the amount through signedAmount, and
     * buildCardReceipt reads that sign to pick the refund total label.
     */
    fun createCardReceipt(
        receipt: Receipt,
        transaction: Transaction,
        transactionDate: DateTime,
        isRefunded: Boolean
    ): String {
        // Brand, masked number and PIN warning stay null or false for payments that are not credit
        // card, so buildCardReceipt drops the brand row and the warning for them.
        var cardBrand: String? = null
        var cardSuffix: String? = null
        var showPinNoSignatureWarning = false
        if (transaction.isCreditCardPayment) {
            // Uppercasing with Locale.US keeps the brand text independent of the device locale,
            // which matters for letters such as i in a Turkish locale.
            cardBrand = transaction.cardBrandAsEnum.brandName.uppercase(Locale.US)
            cardSuffix = String.format(context.getString(R.string.cy__text_card_number_format), transaction.cardSuffix)
            // Only an explicit true PIN check together with an explicit false signature flag turns
            // the warning on; a null in either property leaves it off, because null == true and
            // null == false are both false.
            showPinNoSignatureWarning = transaction.pinVerified == true && transaction.signatureReceived == false
        }
        return ReceiptBuilder.buildCardReceipt(
            context = context,
            receipt = receipt,
            paymentMethod = transaction.paymentMethodAsEnum,
            totalWithSign = ReceiptBuilder.signedAmount(transaction, isRefunded),
            transactionDate = transactionDate,
            cardBrand = cardBrand,
            cardSuffix = cardSuffix,
            financingType = transaction.financingTypeAsEnum,
            approvalCode = transaction.approvalCode,
            transactionIdentifier = transaction.humanReadableIdentifier,
            applicationLabel = transaction.applicationLabel,
            applicationIdentifier = transaction.applicationIdentifier,
            transactionMode = transaction.transactionMode,
            showPinNoSignatureWarning = showPinNoSignatureWarning,
            currentDateTime = currentTime()
        )
    }

    /**
     * The total label is chosen here rather than in the builder: refund wording when isRefunded,
     * otherwise the QR purchase wording. The amount gets the same sign flip as card receipts.
     */
    fun createQrCodeReceipt(
        receipt: Receipt,
        transaction: Transaction,
        chargeDate: DateTime,
        isRefunded: Boolean
    ): String {
        val label = if (isRefunded) {
            context.getString(R.string.cy__receipt_receipt_refund_total)
        } else {
            context.getString(R.string.cy__receipt_qr_code_purchase_total)
        }

        // WeChat Pay has its own name resource; every other QR payment takes its resource id from
        // the brand enum's officialNameId.
        val brand = if (transaction.isWechatPayPayment) {
            context.getString(R.string.cy__payment_method_wechat_pay)
        } else {
            context.getString(transaction.qrCodeBrandAsEnum.officialNameId)
        }

        return ReceiptBuilder.buildQrCodeReceipt(
            context = context,
            receipt = receipt,
            paymentMethod = transaction.paymentMethodAsEnum,
            totalWithSign = ReceiptBuilder.signedAmount(transaction, isRefunded),
            chargeDate = chargeDate,
            label = label,
            qrCodeBrand = brand,
            transactionIdentifier = transaction.humanReadableIdentifier,
            currentDateTime = currentTime()
        )
    }

    /**
     * Picks balance, charge date and deal number from the payment's state flags, then dispatches
     * on brand. TRANSPORT and UNKNOWN get the balance-style slip, ID gets the purchase slip with
     * unconfirmed, refund and reissue variants, and QUICPAY gets its own layout. The when is used
     * as an expression over a non-null enum, so a new EmoneyBrand value will not compile until it
     * is handled here.
     */
    fun createEmoneyReceipt(
        receipt: Receipt,
        emoneyPayments: EmoneyPayments,
        isRefundUnconfirmed: Boolean,
        isReissue: Boolean
    ): String {
        // Unconfirmed payments show the balance before the charge
        val finalCardBalance = if (emoneyPayments.isUnconfirmed) {
            emoneyPayments.initialCardBalance
        } else {
            emoneyPayments.finalCardBalance
        }
        // Order matters: an unconfirmed payment uses unconfirmedAt even if it is also flagged
        // refunded. A payment without that date prints the current time.
        val chargeDate = when {
            emoneyPayments.isUnconfirmed -> emoneyPayments.unconfirmedAt
            emoneyPayments.isRefunded -> emoneyPayments.refundedAt
            else -> emoneyPayments.succeededAt
        } ?: currentTime()
        // Holds the deal number to print: the refund deal number for refunded payments, otherwise
        // the original one. It is passed as thincaDealNumber to the ID and QUICPAY slips, while
        // their sprwid argument comes straight from emoneyPayments.sprwid.
        val sprwid = if (emoneyPayments.isRefunded) {
            emoneyPayments.refundedThincaDealNumber
        } else {
            emoneyPayments.thincaDealNumber
        }
        return when (emoneyPayments.brand) {
            // A null balance prints as 0. For an unconfirmed payment the value is the initial card
            // balance, and the builder labels it as such; for example, initialCardBalance 1000
            // prints 1000.0 under the initial balance label.
            EmoneyBrand.TRANSPORT, EmoneyBrand.UNKNOWN -> ReceiptBuilder.buildUnconfirmedReceipt(
                context = context,
                receipt = receipt,
                isUnconfirmed = emoneyPayments.isUnconfirmed,
                amount = emoneyPayments.amount,
                balance = finalCardBalance ?: 0,
                chargeDate = chargeDate,
                transactionIdentifier = emoneyPayments.humanReadableIdentifier,
                cardNumberForCustomer = emoneyPayments.cardNumberForCustomer,
                sprwid = emoneyPayments.sprwid,
                thincaDealNumber = emoneyPayments.thincaDealNumber,
                currentDateTime = currentTime()
            )
            // For refunds the approval code comes from refundedApprovalCode. The builder prints it
            // only for confirmed payments, and only when it is non-empty.
            EmoneyBrand.ID -> ReceiptBuilder.buildEmoneyPurchaseReceipt(
                context = context,
                receipt = receipt,
                isUnconfirmed = emoneyPayments.isUnconfirmed,
                amount = emoneyPayments.amount,
                chargeDate = chargeDate,
                transactionIdentifier = emoneyPayments.humanReadableIdentifier,
                cardNumberForCustomer = emoneyPayments.cardNumberForCustomer,
                approvalCode = if (emoneyPayments.isRefunded) {
                    emoneyPayments.refundedApprovalCode
                } else {
                    emoneyPayments.approvalCode
                },
                sprwid = emoneyPayments.sprwid,
                thincaDealNumber = sprwid,
                currentDateTime = currentTime(),
                isRefunded = emoneyPayments.isRefunded,
                isRefundUnconfirmed = isRefundUnconfirmed,
                isReissue = isReissue
            )
            // Both approval codes pass through StringUtils.emptyToHyphen before reaching
            // appendRow, which drops rows whose value is null or empty. No unconfirmed flag is
            // passed, so this slip has a single layout apart from refunds.
            EmoneyBrand.QUICPAY -> ReceiptBuilder.buildQuicpayReceipt(
                context = context,
                receipt = receipt,
                amount = emoneyPayments.amount,
                chargeDate = chargeDate,
                transactionIdentifier = emoneyPayments.humanReadableIdentifier,
                cardNumberForCustomer = emoneyPayments.cardNumberForCustomer,
                sprwid = emoneyPayments.sprwid,
                thincaDealNumber = sprwid,
                currentDateTime = currentTime(),
                approvalCode = if (emoneyPayments.isRefunded) {
                    StringUtils.emptyToHyphen(emoneyPayments.refundedApprovalCode)
                } else {
                    StringUtils.emptyToHyphen(emoneyPayments.approvalCode)
                },
                isRefunded = emoneyPayments.isRefunded
            )
        }
    }

    /**
     * Produces a preview slip from fixed values. The positive total 5120.0 selects the purchase
     * label, the PIN warning is forced on, and both the charge date and the header timestamp are
     * the current time.
     */
    fun createSampleReceipt(receipt: Receipt): String {
        return ReceiptBuilder.buildCardReceipt(
            context = context,
            receipt = receipt,
            paymentMethod = PaymentMethod.CREDIT_CARD,
            totalWithSign = 5120.0,
            transactionDate = currentTime(),
            cardBrand = "VISA",
            cardSuffix = "•••• •••• •••• 1234",
            financingType = FinancingType.ONE_INSTALLMENT,
            approvalCode = "123456",
            transactionIdentifier = "ABCD-1234",
            applicationLabel = "VISACREDIT",
            applicationIdentifier = "A0000000012345",
            transactionMode = "IC",
            showPinNoSignatureWarning = true,
            currentDateTime = currentTime()
        )
    }

    /**
     * Open, so a subclass can supply a fixed clock; every create method reads the header timestamp
     * through this call, and the e-money method also reads it for missing charge dates.
     */
    open fun currentTime(): DateTime = DateTime.now()

    /**
     * The functions here are private to the companion, but the outer class can still call them as
     * ReceiptBuilder.x, because Kotlin gives a class access to its companion's private members.
     */
    companion object ReceiptBuilder {
        // Emits, in order: shop header, payment-method title, print timestamp, total between
        // rulers, charge date, card, financing, approval and transaction rows, a ruler, the
        // application line, an optional PIN warning, then note and footer. A refund of 1000
        // arrives as -1000.0 and gets the refund label.
        private fun buildCardReceipt(
            context: Context,
            receipt: Receipt,
            paymentMethod: PaymentMethod?,
            totalWithSign: Double,
            transactionDate: DateTime,
            cardBrand: String?,
            cardSuffix: String?,
            financingType: FinancingType?,
            approvalCode: String?,
            transactionIdentifier: String,
            applicationLabel: String?,
            applicationIdentifier: String?,
            transactionMode: String?,
            showPinNoSignatureWarning: Boolean,
            currentDateTime: DateTime
        ): String {
            // newBuilder writes the opening root tag; finishReceipt below must append the closing
            // one before the string is returned.
            val builder = newBuilder()
            with(builder) {
                appendName(receipt.shopName)
                appendBlankLine()
                appendAddress(receipt.address)
                appendPhoneNumber(receipt.phoneNumber)
                appendEmail(receipt.email)
                appendBlankLine()
                appendPaymentMethodTitle(context, paymentMethod)
                appendDateTime(context, currentDateTime)
                appendRuler()
                // The refund label follows only the sign of the amount. A refunded amount of 0
                // becomes -0.0, and -0.0 < 0.0 is false, so that case prints the purchase label.
                appendTotal(context, totalWithSign, totalWithSign < 0.0)
                appendRuler()
                appendChargeDateRow(context, transactionDate)
                appendCardBrandAndNumber(cardBrand, cardSuffix)
                appendFinancingType(context, financingType)
                appendApprovalCode(context, approvalCode)
                appendTransactionCode(context, transactionIdentifier)
                appendRuler()
                appendApplication(applicationLabel, transactionMode, applicationIdentifier)
                if (showPinNoSignatureWarning) {
                    appendBlankLine()
                    appendPinWarning(context)
                }
                appendBlankLine()
                appendReceiptNote(receipt)
                appendReceiptFooter(receipt)
            }
            return builder.finishReceipt()
        }

        // Compared with the card slip, this layout has no financing, approval or application rows
        // and no PIN warning. The brand row is skipped when the brand is null or empty.
        private fun buildQrCodeReceipt(
            context: Context,
            receipt: Receipt,
            paymentMethod: PaymentMethod?,
            totalWithSign: Double,
            chargeDate: DateTime,
            label: String,
            qrCodeBrand: String?,
            transactionIdentifier: String,
            currentDateTime: DateTime
        ): String {
            val builder = newBuilder()
            with(builder) {
                appendName(receipt.shopName)
                appendBlankLine()
                appendAddress(receipt.address)
                appendPhoneNumber(receipt.phoneNumber)
                appendEmail(receipt.email)
                appendBlankLine()
                appendPaymentMethodTitle(context, paymentMethod)
                appendDateTime(context, currentDateTime)
                appendRuler()
                // The caller's label is printed unchanged, so the refund wording here depends on
                // createQrCodeReceipt, not on the sign of the total.
                appendLabeledTotal(label, totalWithSign)
                appendRuler()
                appendChargeDateRow(context, chargeDate)
                appendBrandRow(context, qrCodeBrand)
                appendTransactionCode(context, transactionIdentifier)
                appendRuler()
                appendBlankLine()
                appendReceiptNote(receipt)
                appendReceiptFooter(receipt)
            }
            return builder.finishReceipt()
        }

        // Prints a customer message (reissue wording when isReissue) and a type title that differs
        // for unconfirmed payments. An unconfirmed payment gets a titled block and a total that
        // may be negated for an unconfirmed refund, with no ruler after it. A confirmed one gets a
        // purchase or refund total between rulers, plus the transaction code and approval rows.
        private fun buildEmoneyPurchaseReceipt(
            context: Context,
            receipt: Receipt,
            isUnconfirmed: Boolean,
            amount: Int,
            chargeDate: DateTime,
            transactionIdentifier: String,
            cardNumberForCustomer: String?,
            approvalCode: String?,
            sprwid: String?,
            thincaDealNumber: String?,
            currentDateTime: DateTime,
            isRefunded: Boolean,
            isRefundUnconfirmed: Boolean,
            isReissue: Boolean
        ): String {
            val builder = newBuilder()
            with(builder) {
                appendName(receipt.shopName)
                appendBlankLine()
                appendAddress(receipt.address)
                appendPhoneNumber(receipt.phoneNumber)
                appendEmail(receipt.email)
                appendBlankLine()
                if (isReissue) {
                    appendText(context.getString(R.string.cy__receipt_for_customer_message_reissue))
                } else {
                    appendText(context.getString(R.string.cy__receipt_for_customer_message))
                }
                if (isUnconfirmed) {
                    appendText(context.getString(R.string.cy__receipt_type_id_unconfirmed))
                } else {
                    appendText(context.getString(R.string.cy__receipt_id_title))
                }
                appendDateTime(context, currentDateTime)
                // The unconfirmed title and total label both switch on isRefundUnconfirmed, so an
                // unconfirmed refund gets its own wording in both places.
                if (isUnconfirmed) {
                    appendRuler()
                    appendTitle(
                        context.getString(
                            if (isRefundUnconfirmed) R.string.cy__receipt_id_refund_unconfirmed_title
                            else R.string.cy__receipt_id_unconfirmed_title
                        )
                    )
                    appendRuler()
                    val totalLabel = context.getString(
                        if (isRefundUnconfirmed) R.string.cy__receipt_id_refund_unconfirmed_total_title
                        else R.string.cy__receipt_id_unconfirmed_total_title
                    )
                    val total = amount.toDouble()
                    // amount is an Int converted to Double; for example, 500 with
                    // isRefundUnconfirmed prints -500.0, and without it prints 500.0.
                    appendTotalLine(totalLabel, if (isRefundUnconfirmed) -total else total)
                } else {
                    appendRuler()
                    val totalLabel = if (isRefunded) {
                        context.getString(R.string.cy__receipt_receipt_refund_total)
                    } else {
                        context.getString(R.string.cy__receipt_id_purchase_total)
                    }
                    val total = amount.toDouble()
                    // Refunds print negated; for example, a refunded amount of 800 shows -800.0
                    // under the refund total label.
                    appendLabeledTotal(totalLabel, if (isRefunded) -total else total)
                    appendRuler()
                }
                appendChargeDate(context.getString(R.string.cy__receipt_e_money_charge_date), chargeDate, context)
                if (!isUnconfirmed) {
                    appendRow(context.getString(R.string.cy__receipt_transaction_code), transactionIdentifier)
                }
                appendRow(context.getString(R.string.cy__receipt_e_money_card_number), cardNumberForCustomer)
                // The approval row is omitted both for unconfirmed payments and for a missing
                // code, even though appendRow already skips empty values.
                if (!isUnconfirmed && !approvalCode.isNullOrEmpty()) {
                    appendRow(context.getString(R.string.cy__receipt_approval_code), approvalCode)
                }
                appendRow(context.getString(R.string.cy__receipt_id_sprwid), sprwid)
                appendRow(context.getString(R.string.cy__receipt_e_money_deal_number), thincaDealNumber)
                appendRuler()
                appendBlankLine()
                appendReceiptNote(receipt)
                appendReceiptFooter(receipt)
            }
            return builder.finishReceipt()
        }

        // Serves both confirmed and unconfirmed payments of the balance-style brands. An
        // unconfirmed slip starts with its warning title and message above the shop header, shows
        // the initial balance before the amount, has no print timestamp and ends after the detail
        // rows. A confirmed slip adds an e-money title and timestamp, then shows the amount before
        // the final balance. The amount is never negated here.
        private fun buildUnconfirmedReceipt(
            context: Context,
            receipt: Receipt,
            isUnconfirmed: Boolean,
            amount: Int,
            balance: Int,
            chargeDate: DateTime,
            transactionIdentifier: String,
            cardNumberForCustomer: String?,
            sprwid: String?,
            thincaDealNumber: String?,
            currentDateTime: DateTime
        ): String {
            val builder = newBuilder()
            with(builder) {
                if (isUnconfirmed) {
                    appendText(context.getString(R.string.cy__receipt_e_money_unconfirmed_title))
                    appendText(context.getString(R.string.cy__receipt_e_money_unconfirmed_message))
                    appendRuler()
                }
                appendName(receipt.shopName)
                appendBlankLine()
                appendAddress(receipt.address)
                appendPhoneNumber(receipt.phoneNumber)
                appendEmail(receipt.email)
                if (isUnconfirmed) {
                    appendRuler()
                    appendLabeledTotal(
                        context.getString(R.string.cy__receipt_e_money_initial_balance),
                        balance.toDouble()
                    )
                    appendLabeledTotal(
                        context.getString(R.string.cy__receipt_e_money_purchase_total),
                        amount.toDouble()
                    )
                } else {
                    appendBlankLine()
                    appendText(context.getString(R.string.cy__receipt_e_money_title))
                    appendDateTime(context, currentDateTime)
                    appendRuler()
                    appendLabeledTotal(
                        context.getString(R.string.cy__receipt_e_money_purchase_total),
                        amount.toDouble()
                    )
                    appendLabeledTotal(
                        context.getString(R.string.cy__receipt_e_money_final_balance),
                        balance.toDouble()
                    )
                }
                appendRuler()
                appendChargeDate(context.getString(R.string.cy__receipt_e_money_charge_date), chargeDate, context)
                appendRow(context.getString(R.string.cy__receipt_transaction_code), transactionIdentifier)
                appendRow(context.getString(R.string.cy__receipt_e_money_card_number), cardNumberForCustomer)
                appendRow(context.getString(R.string.cy__receipt_e_money_sprwid), sprwid)
                appendRow(context.getString(R.string.cy__receipt_e_money_deal_number), thincaDealNumber)
                // The unconfirmed slip ends without the shop's note and footer
                if (!isUnconfirmed) {
                    appendRuler()
                    appendBlankLine()
                    appendReceiptNote(receipt)
                    appendReceiptFooter(receipt)
                }
            }
            return builder.finishReceipt()
        }

        // Always uses the customer message and the QUICPAY title. A refund prints the refund label
        // and a negated total; otherwise the label is the brand-suffix resource formatted with the
        // QUICPAY brand name.
        private fun buildQuicpayReceipt(
            context: Context,
            receipt: Receipt,
            amount: Int,
            chargeDate: DateTime,
            transactionIdentifier: String,
            cardNumberForCustomer: String?,
            sprwid: String?,
            thincaDealNumber: String?,
            currentDateTime: DateTime,
            approvalCode: String?,
            isRefunded: Boolean
        ): String {
            val builder = newBuilder()
            with(builder) {
                appendName(receipt.shopName)
                appendBlankLine()
                appendAddress(receipt.address)
                appendPhoneNumber(receipt.phoneNumber)
                appendEmail(receipt.email)
                appendBlankLine()
                appendText(context.getString(R.string.cy__receipt_for_customer_message))
                appendText(context.getString(R.string.cy__receipt_quicpay_title))
                appendDateTime(context, currentDateTime)
                appendRuler()
                val totalLabel = if (isRefunded) {
                    context.getString(R.string.cy__receipt_receipt_refund_total)
                } else {
                    // getString with a format argument inserts the localized QUICPAY name into the
                    // suffix resource.
                    context.getString(
                        R.string.cy__emoney_payment_emoney_brand_suffix,
                        context.getString(EmoneyBrand.QUICPAY.textResId)
                    )
                }
                val total = amount.toDouble()
                appendLabeledTotal(totalLabel, if (isRefunded) -total else total)
                appendRuler()
                appendChargeDate(context.getString(R.string.cy__receipt_e_money_charge_date), chargeDate, context)
                appendRow(context.getString(R.string.cy__receipt_transaction_code), transactionIdentifier)
                appendRow(context.getString(R.string.cy__receipt_e_money_card_number), cardNumberForCustomer)
                appendRow(context.getString(R.string.cy__receipt_approval_code), approvalCode)
                appendRow(context.getString(R.string.cy__receipt_quicpay_sprwid), sprwid)
                appendRow(context.getString(R.string.cy__receipt_e_money_deal_number), thincaDealNumber)
                appendRuler()
                appendBlankLine()
                appendReceiptNote(receipt)
                appendReceiptFooter(receipt)
            }
            return builder.finishReceipt()
        }

        // Negates the transaction amount for refunds; for example, amount 1200 with isRefunded
        // gives -1200.0, and the card builder reads that sign to choose its label.
        private fun signedAmount(transaction: Transaction, isRefunded: Boolean): Double {
            val sign = if (isRefunded) -1.0 else 1.0
            return transaction.amount * sign
        }

        // 1024 is only the initial capacity; the StringBuilder grows as needed for longer
        // receipts.
        private fun newBuilder(): StringBuilder {
            return StringBuilder(1024).append("<receipt>\n")
        }

        // Must be the last call on a builder; anything appended afterwards would land outside the
        // root element.
        private fun StringBuilder.finishReceipt(): String {
            return append("</receipt>\n").toString()
        }

        // Drops the whole row when the title is empty or the value is null or empty, so optional
        // fields vanish instead of printing a bare label. Both parts are XML-escaped and printed
        // right-aligned at size 16.
        private fun StringBuilder.appendRow(title: String, value: String?) {
            if (title.isNotEmpty() && !value.isNullOrEmpty()) {
                append("<text label=\"")
                    .append(StringUtils.escapeXml(title))
                    .append("\" align=\"right\" font-size=\"16\">")
                    .append(StringUtils.escapeXml(value))
                    .append("</text>\n")
            }
        }

        // Always emits the element. The Double is appended through StringBuilder.append, so it
        // prints in Kotlin's default form, such as 5120.0 or -1000.0, with no currency formatting
        // here.
        private fun StringBuilder.appendLabeledTotal(title: String, total: Double) {
            append("<total label=\"")
                .append(StringUtils.escapeXml(title))
                .append("\" spacing=\"10\" font-size=\"25\">")
                .append(total)
                .append("</total>\n")
        }

        // Writes exactly the same markup as appendLabeledTotal; here it is called only for the
        // unconfirmed ID total.
        private fun StringBuilder.appendTotalLine(title: String, total: Double) {
            append("<total label=\"")
                .append(StringUtils.escapeXml(title))
                .append("\" spacing=\"10\" font-size=\"25\">")
                .append(total)
                .append("</total>\n")
        }

        // Formats the date with the charge date format resource under the transaction charge date
        // label; the row disappears only if the formatted text is empty.
        private fun StringBuilder.appendChargeDateRow(context: Context, dateTime: DateTime) {
            appendRow(
                context.getString(R.string.cy__receipt_transaction_charge_date_label),
                StringUtils.escapeXml(
                    DateFormatUtils.formatLocalized(context, dateTime, R.string.cy__receipt_transaction_charge_date_format)
                )
            )
        }

        // A null or empty brand emits nothing, so no brand row appears.
        private fun StringBuilder.appendBrandRow(context: Context, qrCodeBrand: String?) {
            if (!qrCodeBrand.isNullOrEmpty()) {
                appendRow(context.getString(R.string.cy__receipt_brand), qrCodeBrand)
            }
        }

        // Prints receipt.url centered after a blank line; nothing at all, not even the blank line,
        // when the receipt is null or the url is null or empty.
        private fun StringBuilder.appendReceiptFooter(receipt: Receipt?) {
            if (receipt != null && !receipt.url.isNullOrEmpty()) {
                appendBlankLine()
                append("<text align=\"center\" font-size=\"22\">")
                    .append(StringUtils.escapeXml(receipt.url))
                    .append("</text>\n")
            }
        }

        // An empty identifier emits no row.
        private fun StringBuilder.appendTransactionCode(context: Context, transactionIdentifier: String) {
            if (transactionIdentifier.isNotEmpty()) {
                appendRow(
                    context.getString(R.string.cy__receipt_transaction_code),
                    transactionIdentifier
                )
            }
        }

        // Unlike appendName this always emits, using size 27 and spacing 15; it is used for the
        // unconfirmed ID heading.
        private fun StringBuilder.appendTitle(text: String) {
            append("<title font-size=\"27\" spacing=\"15\">")
                .append(StringUtils.escapeXml(text))
                .append("</title>\n")
        }

        // One centered header line at size 22, skipped when the phone number is null or empty.
        private fun StringBuilder.appendPhoneNumber(phoneNumber: String?) {
            if (!phoneNumber.isNullOrEmpty()) {
                append("<text align=\"center\" font-size=\"22\">")
                    .append(StringUtils.escapeXml(phoneNumber))
                    .append("</text>\n")
            }
        }

        // The shop name is the first element on most slips; a null or empty name leaves that slip
        // starting with the blank line that follows.
        private fun StringBuilder.appendName(text: String?) {
            if (!text.isNullOrEmpty()) {
                append("<title font-size=\"24\" spacing=\"20\">")
                    .append(StringUtils.escapeXml(text))
                    .append("</title>\n")
            }
        }

        // Emits a centered element even for empty text, unlike the header helpers that skip empty
        // values.
        private fun StringBuilder.appendText(text: String) {
            append("<text align=\"center\">")
                .append(StringUtils.escapeXml(text))
                .append("</text>\n")
        }

        // Same output as appendChargeDateRow but with a caller-chosen label; every e-money slip
        // passes the e-money charge date label.
        private fun StringBuilder.appendChargeDate(label: String, dateTime: DateTime, context: Context) {
            appendRow(
                label,
                StringUtils.escapeXml(
                    DateFormatUtils.formatLocalized(context, dateTime, R.string.cy__receipt_transaction_charge_date_format)
                )
            )
        }

        // A text element whose only content is a newline, used as vertical spacing between blocks.
        private fun StringBuilder.appendBlankLine() {
            append("<text>\n</text>\n")
        }

        // Every call here relies on the default spacing of 10.
        private fun StringBuilder.appendRuler(spacing: Int = 10) {
            append("<ruler spacing=\"").append(spacing).append("\"/>\n")
        }

        // One centered header line at size 22, skipped when the address is null or empty.
        private fun StringBuilder.appendAddress(address: String?) {
            if (!address.isNullOrEmpty()) {
                append("<text align=\"center\" font-size=\"22\">")
                    .append(StringUtils.escapeXml(address))
                    .append("</text>\n")
            }
        }

        // One centered header line at size 22, skipped when the email is null or empty.
        private fun StringBuilder.appendEmail(email: String?) {
            if (!email.isNullOrEmpty()) {
                append("<text align=\"center\" font-size=\"22\">")
                    .append(StringUtils.escapeXml(email))
                    .append("</text>\n")
            }
        }

        // WECHAT_PAY and QR_CODE get the QR title; every other method, including null, gets the
        // credit card title.
        private fun StringBuilder.appendPaymentMethodTitle(context: Context, paymentMethod: PaymentMethod?) {
            appendText(
                context.getString(
                    when (paymentMethod) {
                        PaymentMethod.WECHAT_PAY, PaymentMethod.QR_CODE -> R.string.cy__receipt_qr_code_title
                        else -> R.string.cy__receipt_credit_card_title
                    }
                )
            )
        }

        // Prints the print timestamp, not the charge date, using the date-time format resource
        // with spacing 10.
        private fun StringBuilder.appendDateTime(context: Context, currentDateTime: DateTime) {
            append("<text align=\"center\" spacing=\"10\">")
                .append(StringUtils.escapeXml(DateFormatUtils.formatLocalized(context, currentDateTime, R.string.cy__text_date_time)))
                .append("</text>\n")
        }

        // The caller decides isRefund; buildCardReceipt passes totalWithSign < 0.0.
        private fun StringBuilder.appendTotal(context: Context, total: Double, isRefund: Boolean) {
            appendLabeledTotal(
                context.getString(
                    if (isRefund) R.string.cy__receipt_receipt_refund_total else R.string.cy__receipt_purchase_total
                ),
                total
            )
        }

        // The row needs both a brand and a suffix; the brand becomes the row label and the masked
        // number its value. emptyToHyphen runs only after both have passed the non-empty check.
        private fun StringBuilder.appendCardBrandAndNumber(cardBrand: String?, cardSuffix: String?) {
            if (!cardBrand.isNullOrEmpty() && !cardSuffix.isNullOrEmpty()) {
                appendRow(
                    StringUtils.emptyToHyphen(cardBrand),
                    StringUtils.emptyToHyphen(cardSuffix)
                )
            }
        }

        // A null financing type goes through StringUtils.emptyToHyphen(null) instead of the
        // decorator; appendRow then prints the result unless it is empty.
        private fun StringBuilder.appendFinancingType(context: Context, financingType: FinancingType?) {
            val localized = financingType?.let { FinancingTypeDecorator(it).getLocalisedString(context) }
                ?: StringUtils.emptyToHyphen(null)
            appendRow(context.getString(R.string.cy__receipt_financing_type), localized)
        }

        // Uppercasing with Locale.US keeps the code independent of the device locale; null or
        // empty codes emit nothing.
        private fun StringBuilder.appendApprovalCode(context: Context, approvalCode: String?) {
            if (!approvalCode.isNullOrEmpty()) {
                appendRow(
                    context.getString(R.string.cy__receipt_approval_code),
                    approvalCode.uppercase(Locale.US)
                )
            }
        }

        // Needs all three values, otherwise prints nothing. A label of at most 10 characters
        // shares one row with "identifier (mode)"; a longer label and the value each go on their
        // own left-aligned line. The sample label VISACREDIT has exactly 10 characters, so it
        // prints as a single row with A0000000012345 (IC).
        private fun StringBuilder.appendApplication(
            applicationLabel: String?,
            transactionMode: String?,
            applicationIdentifier: String?
        ) {
            if (!applicationIdentifier.isNullOrEmpty() && !applicationLabel.isNullOrEmpty() && !transactionMode.isNullOrEmpty()) {
                // These escaped copies are used only by the two-line branch; the single-row branch
                // passes raw text because appendRow escapes it itself.
                val value = StringUtils.escapeXml("$applicationIdentifier ($transactionMode)")
                val label = StringUtils.escapeXml(applicationLabel)
                if (applicationLabel.length <= 10) {
                    appendRow(applicationLabel, "$applicationIdentifier ($transactionMode)")
                } else {
                    append("<text align=\"left\" font-size=\"16\">").append(label).append("</text>\n")
                    append("<text align=\"left\" font-size=\"16\">").append(value).append("</text>\n")
                }
            }
        }

        // Prints the PIN-without-signature warning resource centered; buildCardReceipt calls this
        // only when showPinNoSignatureWarning is true.
        private fun StringBuilder.appendPinWarning(context: Context) {
            append("<text align=\"center\">")
                .append(context.getString(R.string.cy__receipt_pin_no_signature_warning))
                .append("</text>\n")
        }

        // Prints receipt.comment centered; nothing when the receipt is null or the comment is null
        // or empty.
        private fun StringBuilder.appendReceiptNote(receipt: Receipt?) {
            if (receipt != null && !receipt.comment.isNullOrEmpty()) {
                append("<text align=\"center\">")
                    .append(StringUtils.escapeXml(receipt.comment))
                    .append("</text>\n")
            }
        }
    }
}
