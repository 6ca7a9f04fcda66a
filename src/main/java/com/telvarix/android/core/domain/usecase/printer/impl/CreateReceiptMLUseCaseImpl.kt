/*
 * Builds a receipt string from a PrintSource. It first loads the shop's receipt data from
 * ShopRepository, then chooses a ReceiptMLCreator method by the kind of source. Transaction
 * sources split on whether the payment was by credit card or by QR code. E-money and sample
 * sources each map to a single creator call.
 */
package com.telvarix.android.core.domain.usecase.printer.impl

import com.telvarix.android.core.domain.model.shop.ShopRepository
import com.telvarix.android.core.domain.usecase.printer.CreateReceiptMLUseCase
import com.telvarix.android.core.printer.service.PrintSource
import com.telvarix.android.core.utils.ReceiptMLCreator
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CreateReceiptMLUseCaseImpl @Inject constructor(
    private val shopRepository: ShopRepository,
    private val receiptMLCreator: ReceiptMLCreator
) : CreateReceiptMLUseCase {

    /**
     * Runs on Dispatchers.IO, so it can be called from the main thread; the value of the when
     * expression is the result.
     */
    override suspend fun invoke(printable: PrintSource): String? = withContext(Dispatchers.IO) {
        // Fetched once before branching and shared by every branch, the sample branch included.
        val receipt = shopRepository.getReceipt()
        when (printable) {
            is PrintSource.TransactionSource ->
                printable.transaction.updatedAt?.let {
                    if(printable.transaction.isCreditCardPayment) {
                        receiptMLCreator.createCardReceipt(
                            receipt,
                            printable.transaction,
                            it,
                            printable.isRefunded
                        )
                    } else {
                        receiptMLCreator.createQrCodeReceipt(
                            receipt,
                            printable.transaction,
                            it,
                            printable.isRefunded
                        )
                    }
                }
            is PrintSource.EmoneySource -> {
                // Passes the payment list with the refund-unconfirmed and reissue flags; no
                // timestamp check applies here.
                receiptMLCreator.createEmoneyReceipt(
                    receipt,
                    printable.payments,
                    printable.isRefundUnconfirmed,
                    printable.isReissue
                )
            }
            is PrintSource.SampleSource ->
                receiptMLCreator.createSampleReceipt(receipt)
        }
    }
}
