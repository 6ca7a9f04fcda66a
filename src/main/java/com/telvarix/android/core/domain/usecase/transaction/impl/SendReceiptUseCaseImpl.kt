/*
 * Sends a receipt for a payment to an email address, picking the repository call by the kind of
 * receipt requested. Transaction and QR-code receipts go to the transaction repository, and
 * e-money receipts go to the e-money payments repository. Refund-alarm receipts use a separate
 * e-money call that also needs a deal number and a formatted timestamp. Every call runs on the IO
 * dispatcher inside the use-case handler, and a success result follows once the chosen call
 * returns. An auto-send flag is also kept in memory on the instance.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.sendreceipt.SendReceiptType
import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository
import com.telvarix.android.core.domain.model.transaction.TransactionRepository
import com.telvarix.android.core.domain.usecase.transaction.SendReceiptUseCase
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import com.telvarix.android.core.utils.DateFormatUtils
import com.telvarix.android.core.utils.coroutines.DispatcherProvider
import javax.inject.Inject
import kotlinx.coroutines.withContext

class SendReceiptUseCaseImpl @Inject constructor(
    private val transactionRepository: TransactionRepository,
    private val emoneyPaymentsRepository: EmoneyPaymentsRepository,
    private val useCaseHandler: UseCaseHandler,
    private val dispatchersProvider: DispatcherProvider
) : SendReceiptUseCase {
    /**
     * Backs isAutoSendReceipt. It starts false and lives only in this instance, so nothing here
     * saves it or reads it back later.
     */
    private var enabled: Boolean = false
    override var isAutoSendReceipt: Boolean
        get() = enabled
        set(value) {
            enabled = value
        }

    override suspend fun sendReceipt(sendReceiptType: SendReceiptType, email: String): Result<Unit> {
        return useCaseHandler.handleApiResult(this) {
            withContext(dispatchersProvider.io()) {
                when (sendReceiptType) {
                    is SendReceiptType.Transaction -> {
                        transactionRepository.sendReceipt(
                            sendReceiptType.transactionIdentifier,
                            email
                        )
                    }

                    is SendReceiptType.Emoney -> {
                        emoneyPaymentsRepository.sendReceipt(
                            sendReceiptType.transactionIdentifier,
                            email
                        )
                    }

                    is SendReceiptType.QRCode -> {
                        // QR-code receipts take the same transaction repository call as plain
                        // transactions and differ only in the receipt type.
                        transactionRepository.sendReceipt(
                            sendReceiptType.transactionIdentifier,
                            email
                        )
                    }

                    is SendReceiptType.RefundAlarm -> {
                        // requireNotNull throws IllegalArgumentException when the deal number or
                        // the unconfirmed time is missing, so no refund-alarm request is made for
                        // that payment.
                        val thincaDealNumber = requireNotNull(sendReceiptType.emoneyPayments.thincaDealNumber)
                        val unconfirmedAt = requireNotNull(sendReceiptType.emoneyPayments.unconfirmedAt)
                        val formattedDate =
                            DateFormatUtils.formatDateTime(unconfirmedAt)
                        // Passes the payment's own identifier, while the other branches take
                        // transactionIdentifier from the receipt type.
                        emoneyPaymentsRepository.sendRefundAlarmReceipt(
                            sendReceiptType.emoneyPayments.identifier,
                            email,
                            thincaDealNumber,
                            formattedDate
                        )
                    }
                }
                // Reached only if the branch's repository call returns without throwing, and
                // whatever that call returns is discarded.
                Result.success(Unit)
            }
        }
    }
}
